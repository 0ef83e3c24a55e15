// Stand-in for Minecraft's BuiltInRegistries: the registries the mod looks things up in.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class BuiltInRegistries {
    /** ITEM */
    public static final Registry<Item> f_257033_ = new MappedRegistry<>("item", new ResourceLocation("air"));
    /** MOB_EFFECT */
    public static final Registry<MobEffect> f_256974_ = new MappedRegistry<>("mob_effect", null);
    /** ENTITY_TYPE */
    public static final Registry<EntityType<?>> f_256780_ = new MappedRegistry<>("entity_type", new ResourceLocation("pig"));

    static {
        // Items and effects register as soon as this class loads, where Minecraft fills these
        // registries during its bootstrap.
        Items.bootstrap();
        net.minecraft.world.effect.MobEffects.bootstrap();
    }

    /** PARTICLE_TYPE */
    public static final Registry<ParticleType<?>> f_257034_ = new MappedRegistry<>("particle_type", null);
    /** REGISTRY: the registries above, by name */
    public static final Registry<Registry<?>> f_257047_ = new MappedRegistry<>("root", null);

    static {
        Registry.m_122965_(f_257047_, new ResourceLocation("item"), f_257033_);
        Registry.m_122965_(f_257047_, new ResourceLocation("mob_effect"), f_256974_);
        Registry.m_122965_(f_257047_, new ResourceLocation("entity_type"), f_256780_);
        Registry.m_122965_(f_257047_, new ResourceLocation("particle_type"), f_257034_);
    }
}
