// Stand-in for Minecraft's ProfileResults: a profiler's results; the stand-in game profiles nothing.
package net.minecraft.util.profiling;

public interface ProfileResults {}
