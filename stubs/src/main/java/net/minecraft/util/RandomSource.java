// Stand-in for Minecraft's RandomSource: the random source a sound instance is made with.
package net.minecraft.util;

public interface RandomSource {}
