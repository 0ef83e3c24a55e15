// Stand-in for Minecraft's BossEvent: name, colour, overlay and progress of a boss bar.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    private Component name;
    /**
     * Colour and overlay are fixed at construction here; the game's BossEvent has setters for both
     * and also carries a UUID.
     */
    private final BossBarColor color;
    private final BossBarOverlay overlay;
    /** progress */
    protected float f_146638_ = 1.0F;

    public BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name;
        this.color = color;
        this.overlay = overlay;
    }

    /** getName, getColor, getOverlay, getProgress, setProgress */
    public Component m_18861_() { return name; }
    public BossBarColor m_18862_() { return color; }
    public BossBarOverlay m_18863_() { return overlay; }
    public float m_142717_() { return f_146638_; }
    public void m_142711_(float progress) { f_146638_ = progress; }

    public enum BossBarColor { PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }
    public enum BossBarOverlay { PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20 }
}
