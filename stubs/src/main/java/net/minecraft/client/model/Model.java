// Stand-in for Minecraft's Model: something drawn from model parts (nothing is drawn).
package net.minecraft.client.model;

public abstract class Model {
}
