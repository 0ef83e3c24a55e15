/*
 * Supplies overridable defaults for throwing a held item stack as a projectile: gating checks,
 * damage and force values, launch position and direction, and a hook run once the projectile
 * exists. Every default receives the shooter and the stack, so an implementation can vary each
 * result per holder and item.
 */
package net.welbero.rider_api.interfaces;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public interface ItemToArrow {
    default boolean startThrow(LivingEntity shooter, ItemStack stack) {
        return true;
    }

    default boolean pick(LivingEntity shooter, ItemStack stack) {
        return true;
    }

    default float damage(LivingEntity shooter, ItemStack stack, float damageBonus) {
        // Passes the caller's bonus through unchanged, so a bonus of 2.5 yields 2.5 damage.
        return damageBonus;
    }

    default int knockback(LivingEntity shooter, ItemStack stack) {
        return 1;
    }

    default Vec3 shootPos(LivingEntity shooter, ItemStack stack) {
        // The y coordinate sits 0.1 below the value from the second call.
        return new Vec3(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
    }

    default Vec3 angle(LivingEntity shooter, ItemStack stack) {
        return shooter.m_20154_();
    }

    default float throwPower(LivingEntity shooter, ItemStack stack) {
        return 1;
    }

    default void onShoot(LivingEntity shooter, ItemStack stack, Projectile entityToSpawn) {
        stack.m_41622_(1, shooter, (entity) -> entity.m_21166_(EquipmentSlot.MAINHAND));
    }
}
