/*
 * Turns a server player's item drop into a thrown projectile. An item whose ItemToArrow.startThrow
 * agrees is fired with values taken from its own hooks. Otherwise, while the player's
 * arrow_drop_mode variable is true, any dropped item is fired with the fixed constants below. In
 * both cases drop returns null, so no item entity is created.
 */
package net.welbero.rider_api.mixin.arrow;

import com.mojang.authlib.GameProfile;

import net.welbero.rider_api.data.Variables;
import net.welbero.rider_api.entity.ArrowSource;
import net.welbero.rider_api.interfaces.ItemToArrow;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ServerPlayer.class)
public abstract class ServerPlayerMixin extends Player {
    /**
     * Base damage added to the tier value in arrow_drop_mode; the knockback and throw power
     * constants are used unchanged there.
     */
    @Unique private static final float riderApi$damage = 1.0f;
    @Unique private static final int riderApi$knockback = 1;
    @Unique private static final float riderApi$throwPower = 1.0f;

    public ServerPlayerMixin(Level pLevel, BlockPos pPos, float pYRot, GameProfile pGameProfile) {
        super(pLevel, pPos, pYRot, pGameProfile);
    }

    @Inject(method = "drop(Lnet/minecraft/world/item/ItemStack;ZZ)Lnet/minecraft/world/entity/item/ItemEntity;", at = @At("HEAD"), cancellable = true)
    public void drop(ItemStack item, boolean p_36177_, boolean p_36178_, CallbackInfoReturnable<ItemEntity> cir){
        LivingEntity shooter = this;
        // startThrow is asked only when the item implements ItemToArrow; if it returns false, the
        // arrow_drop_mode branch may still fire the item.
        if(item.m_41720_() instanceof ItemToArrow toArrow && toArrow.startThrow(shooter, item)){
            Level level = shooter.m_9236_();
            // Only the server spawns the projectile
            if (!level.m_5776_()) {
                float damage = 0;
                if (item.m_41720_() instanceof TieredItem tiered) {
                    // Only a TieredItem contributes its tier's m_6631_ value; other items start
                    // from 0, and toArrow.damage decides the final value.
                    damage = tiered.m_43314_().m_6631_();
                }
                Projectile entityToSpawn = ArrowSource.shoot(item, toArrow.pick(shooter, item), level, this, toArrow.damage(shooter, item, damage), toArrow.knockback(shooter, item));
                // onShoot runs before position and velocity are set, so it sees the projectile as
                // ArrowSource.shoot left it.
                toArrow.onShoot(shooter, item, entityToSpawn);
                entityToSpawn.m_146884_(toArrow.shootPos(shooter, item));
                Vec3 angle = toArrow.angle(shooter, item);
                entityToSpawn.m_6686_(angle.f_82479_, angle.f_82480_, angle.f_82481_, toArrow.throwPower(shooter, item), 0.0F);
                level.m_7967_(entityToSpawn);
            }
            // Also set on the client side, so the drop is cancelled there even though nothing is
            // spawned.
            cir.setReturnValue(null);
        }else if((Boolean) Variables.getVariable(this, "arrow_drop_mode")){
            Level level = shooter.m_9236_();
            // Only the server spawns the projectile
            if (!level.m_5776_()) {
                float damage = 0;
                if (item.m_41720_() instanceof TieredItem tiered) {
                    damage = tiered.m_43314_().m_6631_();
                }
                // Example: a tier whose m_6631_ is 3.0 gives damage 1.0 + 3.0 = 4.0, and a
                // non-tiered item gives 1.0. The fixed true is passed where the other branch
                // passes toArrow.pick.
                Projectile entityToSpawn = ArrowSource.shoot(item, true, level, this, riderApi$damage + damage, riderApi$knockback);
                // Placed at the shooter's x and z, 0.1 below the m_20188_ height, then aimed along
                // m_20154_ with riderApi$throwPower.
                entityToSpawn.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
                entityToSpawn.m_6686_(shooter.m_20154_().f_82479_, shooter.m_20154_().f_82480_, shooter.m_20154_().f_82481_, riderApi$throwPower, 0.0F);
                level.m_7967_(entityToSpawn);
            }
            cir.setReturnValue(null);
        }
    }
}
