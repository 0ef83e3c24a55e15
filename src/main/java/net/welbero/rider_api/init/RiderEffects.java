/*
 * Registers two mob effects, root and stun, in the rider_api namespace through a Forge deferred
 * register. Each one is a harmful SimpleEffect built lazily by its supplier.
 */
package net.welbero.rider_api.init;

import net.welbero.rider_api.mob_effect.SimpleEffect;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class RiderEffects {

    /**
     * Entries are only registered once this register is attached to a mod event bus.
     */
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(Registries.f_256929_, "rider_api");

    /**
     * The colour is a packed 0xRRGGBB integer.
     */
    public static final RegistryObject<SimpleEffect> ROOT = EFFECTS.register("root", () -> new SimpleEffect(MobEffectCategory.HARMFUL, 0x3355AA));

    public static final RegistryObject<SimpleEffect> STUN = EFFECTS.register("stun", () -> new SimpleEffect(MobEffectCategory.HARMFUL, 0xAA33AA));

}
