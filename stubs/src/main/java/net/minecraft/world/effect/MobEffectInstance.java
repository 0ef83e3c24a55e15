// Stand-in for Minecraft's MobEffectInstance: effect, duration, amplifier and flags; ticks down.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient, visible, showIcon;

    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true, true); }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    /** getEffect, getDuration, getAmplifier, isAmbient, isVisible, showIcon */
    public MobEffect m_19544_() { return effect; }
    public int m_19557_() { return duration; }
    public int m_19564_() { return amplifier; }
    public boolean m_19571_() { return ambient; }
    public boolean m_19572_() { return visible; }
    public boolean m_19575_() { return showIcon; }
    /** isInfiniteDuration */
    public boolean m_267577_() { return duration == -1; }

    /** tick: false once the effect has run out */
    public boolean tickDown() {
        // This only counts down; the game's tick also runs the effect's per-tick action on the
        // entity.
        if (!m_267577_() && duration > 0) duration--;
        return m_267577_() || duration > 0;
    }
}
