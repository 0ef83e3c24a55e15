// Stand-in for Minecraft's Overlay: what covers the whole window while resources load; the stand-in shows none.
package net.minecraft.client.gui.screens;

public abstract class Overlay {}
