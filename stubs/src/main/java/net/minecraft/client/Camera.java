// Stand-in for Minecraft's Camera: where a frame is seen from and which way it looks (nothing is drawn).
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    /** position */
    public Vec3 f_90552_ = Vec3.f_82478_;
    private float yaw, pitch, roll;

    /** getPosition */
    public Vec3 m_90583_() { return f_90552_; }

    /** Set up for a frame: at the entity's eyes, looking its way; detached (third person), 4 blocks back. */
    public void setup(Entity entity, boolean detached, float partialTick) {
        // partialTick is ignored here: the eye position is not interpolated between ticks, and the
        // detached camera is never pulled in by blocks, as Minecraft's is.
        f_90552_ = entity.m_146892_();
        if (detached) f_90552_ = f_90552_.m_82549_(entity.m_20154_().m_82490_(-4.0));
        setAngles(entity.m_146908_(), entity.m_146909_(), 0.0F);
    }

    /** The angles the frame is drawn with, in degrees. */
    public void setAngles(float yaw, float pitch, float roll) {
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
    }

    public float getYaw() { return yaw; }
    public float getPitch() { return pitch; }
    public float getRoll() { return roll; }
}
