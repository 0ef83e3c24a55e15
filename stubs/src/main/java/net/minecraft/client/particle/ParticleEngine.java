// Stand-in for Minecraft's ParticleEngine: the client's particles; the stand-in client makes none.
package net.minecraft.client.particle;

public class ParticleEngine {
    /** tick */
    public void m_107388_() {}
}
