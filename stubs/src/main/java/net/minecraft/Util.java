// Stand-in for Minecraft's Util: the game's clock, in milliseconds; the stand-in clients' frames move it on.
package net.minecraft;

public class Util {
    /**
     * The clock starts at 0 and moves only through advanceMillis, while Minecraft's getMillis
     * follows the system's nanosecond timer.
     */
    private static long millis;

    /** getMillis */
    public static long m_137550_() { return millis; }

    /** Moves the clock on by the given milliseconds (Minecraft.runFrames, once a frame). */
    public static void advanceMillis(long ms) { millis += ms; }
}
