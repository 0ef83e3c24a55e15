// Stand-in for Minecraft's SoundManager: whether the client's sounds are paused; nothing is heard.
package net.minecraft.client.sounds;

public class SoundManager {
    private boolean paused;

    /** tick(isPaused) */
    public void m_120389_(boolean isPaused) {}

    /** pause: the sounds playing stop where they are */
    public void m_120391_() { paused = true; }

    /** resume */
    public void m_120407_() { paused = false; }

    /** Whether the sounds are paused: after a pause, until a resume. */
    public boolean isPaused() { return paused; }
}
