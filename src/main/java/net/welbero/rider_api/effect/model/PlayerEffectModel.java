package net.welbero.rider_api.effect.model;

import net.welbero.rider_api.effect.PlayerEffect;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * PlayerEffect 的 GeckoLib 模型实现
 * 用于加载 PlayerEffect 的自定义模型、动画和纹理
 */
public class PlayerEffectModel extends GeoModel<PlayerEffect> {

    /**
     * 获取自定义模型资源位置
     *
     * @param effect PlayerEffect 实例
     * @return ResourceLocation 模型文件路径（geo.json）
     */
    @Override
    public ResourceLocation getModelResource(PlayerEffect effect) {
        // Each effect supplies its own paths, so this one model instance can serve every effect
        // with different assets.
        return effect.getModelLocation();
    }

    /**
     * 获取自定义纹理资源位置
     *
     * @param effect PlayerEffect 实例
     * @return ResourceLocation 纹理文件路径（png）
     */
    @Override
    public ResourceLocation getTextureResource(PlayerEffect effect) {
        // Also used by updateAnimatedTextureFrame, so texture lookups stay consistent.
        return effect.getTextureLocation();
    }

    /**
     * 获取自定义动画资源位置
     *
     * @param effect PlayerEffect 实例
     * @return ResourceLocation 动画文件路径（animation.json）
     */
    @Override
    public ResourceLocation getAnimationResource(PlayerEffect effect) {
        // Assets come from the effect rather than the model.
        return effect.getAnimationLocation();
    }
}
