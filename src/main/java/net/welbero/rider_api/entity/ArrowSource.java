/*
 * A projectile that carries an item stack, with damage, knockback and a pickup flag fixed by the
 * static shoot factory. When it hits an entity, that entity takes damage attributed to this
 * projectile and its owner, and may be pushed. After any hit, the server optionally drops the
 * stack and removes the projectile.
 */
package net.welbero.rider_api.entity;

import net.welbero.rider_api.init.ApiRegister;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A thrown item stack: the entity it hits takes its damage and is knocked back; then it is gone, leaving the stack
 * where it hit when it may be picked up again.
 */
public class ArrowSource extends Projectile {
    private ItemStack stack = ItemStack.f_41583_;
    private boolean pick;
    private float damage;
    private int knockback;

    public ArrowSource(EntityType<? extends ArrowSource> type, Level level) {
        super(type, level);
    }

    /** A projectile of the shooter carrying the stack, not yet added to the level. */
    @SuppressWarnings("unchecked")
    public static Projectile shoot(ItemStack stack, boolean pick, Level level, LivingEntity shooter, float damage, int knockback) {
        // The unchecked cast holds because ApiRegister registers arrow_source with
        // ArrowSource::new.
        ArrowSource arrow = new ArrowSource((EntityType<ArrowSource>) ApiRegister.get().getRegisterObject("arrow_source", EntityType.class).get(), level);
        arrow.m_5602_(shooter);
        arrow.stack = stack;
        arrow.pick = pick;
        arrow.damage = damage;
        arrow.knockback = knockback;
        return arrow;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        // Knockback applies only when the damage call returns true and the knockback level is
        // positive.
        if (target.m_6469_(m_269291_().m_269390_(this, m_19749_()), damage) && knockback > 0) {
            // The push is the flight direction with its vertical part removed, made unit length
            // and scaled by knockback * 0.6. For example, flying east with knockback 2 gives (1.2,
            // 0, 0).
            Vec3 push = m_20184_().m_82542_(1, 0, 1).m_82541_().m_82490_(knockback * 0.6);
            // A straight-down flight flattens to zero length, so this skips a zero push. Otherwise
            // the vertical part is always 0.1.
            if (push.m_82556_() > 0) target.m_5997_(push.f_82479_, 0.1, push.f_82481_);
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        // The drop and the removal happen only on the server, so the client never spawns a second
        // copy of the stack.
        if (!m_9236_().m_5776_()) {
            if (pick) m_19983_(stack);
            m_146870_();
        }
    }
}
