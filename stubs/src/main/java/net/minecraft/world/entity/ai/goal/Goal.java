// Stand-in for Minecraft's Goal: AI is not run by the stand-in game.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {}
