/*
 * Draws a PlayerEffect's GeckoLib model through one lazily created shared renderer. render stores
 * the effect in currentEffect so getAnimatable can hand it to GeckoLib code during the call, flips
 * and scales the pose, runs animations keyed by getInstanceId, draws the baked model and then its
 * layers, and clears the field afterwards. The config's autoGlow flag decides both the render type
 * and whether the glow layer runs.
 */
package net.welbero.rider_api.effect.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.welbero.rider_api.client.render.RenderBase;
import net.welbero.rider_api.effect.PlayerEffect;
import net.welbero.rider_api.effect.PlayerEffectConfig;
import net.welbero.rider_api.effect.model.PlayerEffectModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.texture.AnimatableTexture;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Geo渲染器：渲染Geoモデルと発光レイヤー
 */
public class PlayerEffectRenderer implements GeoRenderer<PlayerEffect> {

    /**
     * Created on the first getInstance call and then reused for every effect.
     */
    private static PlayerEffectRenderer INSTANCE;

    public static PlayerEffectRenderer getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PlayerEffectRenderer();
        }
        return INSTANCE;
    }

    private final GeoModel<PlayerEffect> model;
    private final List<GeoRenderLayer<PlayerEffect>> renderLayers = new ArrayList<>();
    private final GeoRenderLayer<PlayerEffect> glowLayer;
    /**
     * Set only for the span of a render call and null otherwise.
     */
    private PlayerEffect currentEffect;

    private PlayerEffectRenderer() {
        this.model = new PlayerEffectModel();
        this.glowLayer = new AutoGlowingGeoLayer<>(this);
        this.renderLayers.add(glowLayer);
    }

    /**
     * エフェクトを描画するレンダリングメソッド
     */
    public void render(PlayerEffect effect, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight, float partialTick) {
        this.currentEffect = effect;
        PlayerEffectConfig cfg = effect.getConfig();

        // Pairs with the pop at the end, so the flip and scale below reach only this effect's
        // draw.
        poseStack.m_85836_();
        // 全軸を反転した後、Z軸で180度回転
        poseStack.m_85841_(-1.0f, -1.0f, -1.0f);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(180.0f));
        // A scale of exactly 1 is skipped because it would change nothing; a scale of 2 doubles
        // the model along all three axes after the flip.
        if (cfg.scale() != 1.0f) {
            poseStack.m_85841_(cfg.scale(), cfg.scale(), cfg.scale());
        }

        BakedGeoModel bakedModel = model.getBakedModel(model.getModelResource(effect));
        ResourceLocation textureLocation = model.getTextureResource(effect);
        // The same owner and effect id give the same id every frame, so GeckoLib keeps each
        // effect's animation progress separate.
        long instanceId = getInstanceId(effect);

        // アニメーション処理
        AnimationState<PlayerEffect> animationState = new AnimationState<>(effect, 0, 0, partialTick, false);
        model.handleAnimations(effect, instanceId, animationState);
        model.setCustomAnimations(effect, instanceId, animationState);

        // White passes 1.0 for every channel, leaving the texture colours as they are.
        Color color = Color.WHITE;
        RenderType renderType = getRenderType(effect, textureLocation, bufferSource, partialTick);

        // firePreRenderEvent always returns false here, so drawing happens whenever a render type
        // is found.
        if (null != renderType && !firePreRenderEvent(poseStack, bakedModel, bufferSource, partialTick, packedLight)) {
            VertexConsumer buffer = bufferSource.m_6299_(renderType);

            actuallyRender(poseStack, effect, bakedModel, renderType, bufferSource, buffer,
                    false, partialTick, packedLight, OverlayTexture.f_118083_,
                    color.getRedFloat(), color.getGreenFloat(),
                    color.getBlueFloat(), color.getAlphaFloat());

            for (GeoRenderLayer<PlayerEffect> layer : renderLayers) {
                // With autoGlow off the glow layer is skipped, so its emissive pass is not drawn.
                if (!cfg.autoGlow() && layer == glowLayer) continue;
                layer.render(poseStack, effect, bakedModel, renderType,
                        bufferSource, buffer, partialTick, packedLight, OverlayTexture.f_118083_);
            }

            firePostRenderEvent(poseStack, bakedModel, bufferSource, partialTick, packedLight);
        }

        poseStack.m_85849_();
        // Cleared so getAnimatable returns null between render calls.
        this.currentEffect = null;
    }

    public GeoModel<PlayerEffect> getGeoModel() {
        return model;
    }

    @Override
    public PlayerEffect getAnimatable() {
        return currentEffect;
    }

    public List<GeoRenderLayer<PlayerEffect>> getRenderLayers() {
        return renderLayers;
    }

    @Override
    public long getInstanceId(PlayerEffect animatable) {
        // プレイヤーUUID + effectId のハッシュ
        UUID uuid = animatable.getOwnerUUID();
        // Without an owner the id depends on the effect id alone, so such effects with equal ids
        // share one animation state.
        if (uuid == null) return animatable.getEffectId().hashCode();
        // Casting to long before multiplying keeps the product from wrapping as int arithmetic
        // would; a UUID hash of 2 and an effect id hash of 5 give 2 × 31 + 5 = 67.
        return (long) uuid.hashCode() * 31L + animatable.getEffectId().hashCode();
    }

    @Override
    public @Nullable RenderType getRenderType(PlayerEffect animatable, ResourceLocation texture,
                                               @Nullable MultiBufferSource bufferSource, float partialTick) {
        // The same texture is drawn through RenderBase.glowing when autoGlow is set, and through
        // the plain render type otherwise.
        if (animatable.getConfig().autoGlow()) {
            return RenderBase.glowing(texture);
        }
        return RenderType.m_110458_(texture);
    }

    @Override
    public Color getRenderColor(PlayerEffect animatable, float partialTick, int packedLight) {
        return Color.WHITE;
    }

    public void fireCompileRenderLayersEvent() {}

    /**
     * Never cancels a render; returning true would make render skip the model and its layers.
     */
    public boolean firePreRenderEvent(PoseStack poseStack, BakedGeoModel bakedGeoModel, MultiBufferSource bufferSource,
                                       float partialTick, int packedLight) {
        return false;
    }

    public void firePostRenderEvent(PoseStack poseStack, BakedGeoModel bakedGeoModel, MultiBufferSource bufferSource,
                                     float partialTick, int packedLight) {}

    @Override
    public void updateAnimatedTextureFrame(PlayerEffect animatable) {
        // A null effect leaves texture animation untouched.
        if (animatable == null) return;
        ResourceLocation texture = model.getTextureResource(animatable);
        AnimatableTexture.setAndUpdate(texture);
    }
}
