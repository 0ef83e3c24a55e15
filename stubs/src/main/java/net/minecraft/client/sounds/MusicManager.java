// Stand-in for Minecraft's MusicManager: the background music; nothing is heard.
package net.minecraft.client.sounds;

public class MusicManager {
    /** tick */
    public void m_120183_() {}
}
