// Stand-in for Minecraft's FrameTimer: frame times for the debug chart; the stand-in keeps none.
package net.minecraft.util;

public class FrameTimer {}
