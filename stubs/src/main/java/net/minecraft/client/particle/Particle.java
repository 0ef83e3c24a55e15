// Stand-in for Minecraft's Particle: a particle on a client level, where it was made; nothing is drawn.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

public abstract class Particle {
    private final ClientLevel level;
    /**
     * Fixed when the particle is made; a Minecraft particle moves each tick by its speed.
     */
    private final Vec3 position;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.position = new Vec3(x, y, z);
    }

    /** getRenderType */
    public abstract ParticleRenderType m_7556_();

    public ClientLevel level() { return level; }

    public Vec3 position() { return position; }
}
