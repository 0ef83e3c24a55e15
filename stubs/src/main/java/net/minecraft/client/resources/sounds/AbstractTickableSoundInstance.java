// Stand-in for Minecraft's AbstractTickableSoundInstance: a sound ticked while it plays, until it is stopped.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance extends AbstractSoundInstance {
    private boolean stopped;

    protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        super(sound, source, random);
    }

    /** tick */
    public abstract void m_7788_();

    /** isStopped */
    public boolean m_7801_() { return stopped; }

    /** stop */
    protected final void m_119609_() { stopped = true; }
}
