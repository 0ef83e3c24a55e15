// Stand-in for Minecraft's ProfilerFiller: the stand-in game profiles nothing.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller EMPTY = new ProfilerFiller() {};

    /** push, pop, popPush */
    default void m_6180_(String name) {}
    default void m_7238_() {}
    default void m_6182_(String name) {}
}
