// Stand-in for Minecraft's MobEffect: category and colour.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    /** getCategory */
    public MobEffectCategory m_19483_() { return category; }
    /** getColor */
    public int m_19484_() { return color; }

    /** getDescriptionId */
    public String m_19481_() {
        ResourceLocation id = BuiltInRegistries.f_256974_.m_7981_(this);
        // The game turns '/' in the path into '.' and gives unregistered_sadface for an
        // unregistered effect; this does neither.
        return id == null ? "effect.unregistered" : "effect." + id.m_135827_() + "." + id.m_135815_();
    }

    /** getDisplayName */
    public net.minecraft.network.chat.Component m_19482_() { return net.minecraft.network.chat.Component.m_237115_(m_19481_()); }
}
