/*
 * Maps a SpecialEffectEntity to its asset locations by joining strings on each call, so one model
 * instance serves every subclass. For example, modid demo, model wave and texture wave_red resolve
 * to demo:geo/wave.geo.json, demo:textures/wave_red.png and demo:animations/wave.animation.json.
 */
package net.welbero.rider_api.entity.model;

import net.welbero.rider_api.entity.SpecialEffectEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * The model, texture and animation of a {@link SpecialEffectEntity}, from its modid, model and texture.
 */
public class SpecialEffectModel<T extends SpecialEffectEntity> extends GeoModel<T> {

    @Override
    public ResourceLocation getModelResource(T entity) {
        return new ResourceLocation(entity.modid(), "geo/" + entity.model() + ".geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(T entity) {
        return new ResourceLocation(entity.modid(), "textures/" + entity.texture() + ".png");
    }

    @Override
    public ResourceLocation getAnimationResource(T entity) {
        return new ResourceLocation(entity.modid(), "animations/" + entity.model() + ".animation.json");
    }
}
