// Stand-in for Minecraft's Projectile: an owned entity that is shot, flies by its motion and hits the living entities in its path.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public abstract class Projectile extends Entity {
    private @Nullable Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** setOwner, getOwner */
    public void m_5602_(@Nullable Entity owner) { this.owner = owner; }
    public @Nullable Entity m_19749_() { return owner; }

    /** shoot: motion along x, y, z at the velocity (no spread in the stand-in), facing that way */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 motion = new Vec3(x, y, z).m_82541_().m_82490_(velocity);
        m_20256_(motion);
        m_146922_((float) (Math.atan2(motion.f_82479_, motion.f_82481_) * 180.0 / Math.PI));
        m_146926_((float) (Math.atan2(motion.f_82480_, Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_)) * 180.0 / Math.PI));
    }

    /** tick: moves, then hits the first living entity (not the owner) whose box the path crossed */
    @Override
    public void m_8119_() {
        Vec3 from = m_20182_();
        super.m_8119_();
        Vec3 path = m_20182_().m_82546_(from);
        // Only living entities are tested, never blocks, and the first in list order is hit;
        // Minecraft's projectiles also stop at blocks and take the nearest entity by an exact box
        // clip, where this stub samples ten points.
        for (Entity e : m_9236_().getAllEntities()) {
            if (e == this || e == owner || !(e instanceof LivingEntity) || !e.m_6084_()) continue;
            double reach = (e.m_6095_().m_20678_() + m_6095_().m_20678_()) / 2;
            for (int i = 1; i <= 10; i++) {
                Vec3 p = from.m_82549_(path.m_82490_(i / 10.0));
                if (Math.abs(p.f_82479_ - e.m_20185_()) <= reach && Math.abs(p.f_82481_ - e.m_20189_()) <= reach
                        && p.f_82480_ >= e.m_20186_() && p.f_82480_ <= e.m_20186_() + e.m_6095_().m_20679_()) {
                    m_6532_(new EntityHitResult(e));
                    return;
                }
            }
        }
    }

    /** onHit */
    protected void m_6532_(HitResult result) {
        if (result instanceof EntityHitResult hit) m_5790_(hit);
    }

    /** onHitEntity */
    protected void m_5790_(EntityHitResult result) {}
}
