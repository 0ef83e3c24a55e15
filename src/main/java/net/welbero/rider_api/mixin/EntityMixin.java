/*
 * Adds behaviour to every Entity while its disable_move variable is true or, for living entities,
 * while the root effect is active. In that state move and turn are cancelled at their start, and
 * every tick calls m_20256_ with Vec3.f_82478_. The mixin also holds a per-entity, client-side map
 * of looping sounds keyed by sound id, which the ISoundMap methods read, add to and stop.
 */
package net.welbero.rider_api.mixin;

import java.util.HashMap;
import java.util.Map;

import net.welbero.rider_api.client.sound.LoopSound;
import net.welbero.rider_api.data.Variables;
import net.welbero.rider_api.init.RiderEffects;
import net.welbero.rider_api.interfaces.inside_use.ISoundMap;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Freezes entities while the disable_move variable is set or the root effect is active, and stores loop sounds */
@Mixin(Entity.class)
public abstract class EntityMixin implements ISoundMap {
    @OnlyIn(Dist.CLIENT)
    @Unique
    public Map<ResourceLocation, LoopSound> rider$loopSounds = new HashMap<>();

    @Shadow
    public abstract void m_20256_(Vec3 p_20009_);

    @Shadow
    public abstract boolean m_6084_();

    /** 获取循环音效 */
    @Override
    @OnlyIn(Dist.CLIENT)
    public Map<ResourceLocation, LoopSound> rider$getLoopSounds(){
        return rider$loopSounds;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public boolean rider$containsLoopSound(ResourceLocation soundResource){
        return rider$loopSounds.containsKey(soundResource);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void rider$addLoopSound(ResourceLocation soundResource, LoopSound loopSound){
        rider$loopSounds.put(soundResource, loopSound);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void rider$removeLoopSound(ResourceLocation soundResource){
        // Stops the sound before dropping it from the map; an unknown key does nothing.
        if(rider$loopSounds.containsKey(soundResource)) {
            rider$loopSounds.get(soundResource).stopSound();
            rider$loopSounds.remove(soundResource);
        }
    }

    @Inject(method = "move", at = @At("HEAD"), cancellable = true)
    public void move(MoverType p_19973_, Vec3 p_19974_, CallbackInfo ci){
        Entity self = (Entity) (Object) this;
        // The result of getVariable is cast to Boolean, so disable_move must hold a Boolean for
        // every entity that moves. Both checks run even after the first cancels, and cancelling
        // twice has no further effect.
        if((Boolean) Variables.getVariable(self, "disable_move")) ci.cancel();
        if(self instanceof LivingEntity living && living.m_21023_(RiderEffects.ROOT.get())) ci.cancel();
    }

    @Inject(method = "turn", at = @At("HEAD"), cancellable = true)
    public void turn(double xRot, double yRot, CallbackInfo ci){
        Entity self = (Entity) (Object) this;
        if((Boolean) Variables.getVariable(self, "disable_move")) ci.cancel();
        if(self instanceof LivingEntity living && living.m_21023_(RiderEffects.ROOT.get())){
            // Unlike move, turn under root also calls m_20256_ with Vec3.f_82478_ before
            // cancelling; disable_move only cancels.
            self.m_20256_(Vec3.f_82478_);
            ci.cancel();
        }
    }

    @Inject(method = "tick", at = @At("HEAD"))
    public void tick(CallbackInfo ci){
        Entity self = (Entity) (Object) this;
        // Injected at the head of tick, before the entity's own tick logic, so m_20256_ is applied
        // every tick while either condition holds.
        if((Boolean) Variables.getVariable(self, "disable_move")) this.m_20256_(Vec3.f_82478_);
        if(self instanceof LivingEntity living && living.m_21023_(RiderEffects.ROOT.get())) this.m_20256_(Vec3.f_82478_);
    }
}
