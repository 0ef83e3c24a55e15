// Stand-in for Minecraft's Timer: turns the clock's milliseconds into whole client ticks, keeping the fraction.
package net.minecraft.client;

public class Timer {
    /** msPerTick */
    private final float f_92521_;
    private long lastMs;
    private float partialTick;

    public Timer(float ticksPerSecond, long lastMs) {
        this.f_92521_ = 1000.0F / ticksPerSecond;
        this.lastMs = lastMs;
    }

    /** advanceTime: the whole ticks since the last call */
    public int m_92525_(long ms) {
        partialTick += (ms - lastMs) / f_92521_;
        lastMs = ms;
        int ticks = (int) partialTick;
        partialTick -= ticks;
        return ticks;
    }
}
