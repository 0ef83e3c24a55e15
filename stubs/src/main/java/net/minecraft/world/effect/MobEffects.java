// Stand-in for Minecraft's MobEffects: the few vanilla effects the stand-in game ships.
package net.minecraft.world.effect;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Registers only speed and glowing, where Minecraft's MobEffects registers every vanilla effect.
 */
public class MobEffects {
    /** MOVEMENT_SPEED, GLOWING */
    public static final MobEffect f_19596_ = register("speed", new MobEffect(MobEffectCategory.BENEFICIAL, 0x33EBFF));
    public static final MobEffect f_19619_ = register("glowing", new MobEffect(MobEffectCategory.NEUTRAL, 0x94A061));

    private static MobEffect register(String id, MobEffect effect) {
        return Registry.m_122965_(BuiltInRegistries.f_256974_, new ResourceLocation(id), effect);
    }

    public static void bootstrap() {}
}
