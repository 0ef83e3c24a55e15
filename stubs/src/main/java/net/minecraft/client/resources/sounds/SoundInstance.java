// Stand-in for Minecraft's SoundInstance: a sound being played.
package net.minecraft.client.resources.sounds;

import net.minecraft.util.RandomSource;

public interface SoundInstance {
    /** createUnseededRandom */
    static RandomSource m_235150_() { return RandomSource.m_216327_(); }

    /** getLocation: the sound's id */
    net.minecraft.resources.ResourceLocation m_7904_();

    /** getX, getY, getZ: where it plays */
    double m_7772_();
    double m_7780_();
    double m_7778_();
}
