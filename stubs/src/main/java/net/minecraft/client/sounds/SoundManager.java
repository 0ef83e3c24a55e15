// Stand-in for Minecraft's SoundManager: the client's sounds playing, each where it is; nothing is heard.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();
    private boolean paused;

    /** play: it plays until it is stopped (a stand-in sound has no length) */
    public void m_120367_(SoundInstance sound) {
        if (!playing.contains(sound)) playing.add(sound);
    }

    /** Each client tick, unless paused: every tickable sound ticks, and one that has stopped stops playing. */
    public void tick(boolean paused) {
        if (paused) return;
        for (SoundInstance sound : List.copyOf(playing)) {
            if (!(sound instanceof AbstractTickableSoundInstance tickable)) continue;
            if (!tickable.m_7801_()) tickable.m_7788_();
            if (tickable.m_7801_()) playing.remove(tickable);
        }
    }

    /** tick(isPaused) */
    public void m_120389_(boolean isPaused) { tick(isPaused); }

    /** pause: the sounds playing stop where they are */
    public void m_120391_() { paused = true; }

    /** resume */
    public void m_120407_() { paused = false; }

    /** Whether the sounds are paused: after a pause, until a resume. */
    public boolean isPaused() { return paused; }

    /** The sounds playing, oldest first. */
    public List<SoundInstance> getPlaying() { return List.copyOf(playing); }
}
