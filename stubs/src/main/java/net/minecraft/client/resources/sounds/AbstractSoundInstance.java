// Stand-in for Minecraft's AbstractSoundInstance: a sound's event, source, volume, pitch, position, looping and delay.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    private final SoundEvent sound;
    private final SoundSource source;
    /** volume, pitch */
    protected float f_119573_ = 1.0F, f_119574_ = 1.0F;
    /** x, y, z */
    protected double f_119575_, f_119576_, f_119577_;
    /** looping */
    protected boolean f_119578_;
    /** delay */
    protected int f_119579_;

    /**
     * The random is dropped, where Minecraft keeps it to pick which of the event's sounds plays.
     */
    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.sound = sound;
        this.source = source;
    }

    @Override public net.minecraft.resources.ResourceLocation m_7904_() { return sound.m_11660_(); }
    @Override public double m_7772_() { return f_119575_; }
    @Override public double m_7780_() { return f_119576_; }
    @Override public double m_7778_() { return f_119577_; }
}
