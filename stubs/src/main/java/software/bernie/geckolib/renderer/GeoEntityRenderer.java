// Stand-in for GeckoLib's GeoEntityRenderer: renders an entity's GeckoLib model (nothing is drawn): the model in use,
// its render type, the turn by the entity's yaw, its controllers, its bones and the render layers.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    protected T animatable;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() { return model; }

    @Override
    public T getAnimatable() { return animatable; }

    @Override
    public long getInstanceId(T animatable) { return animatable.m_19879_(); }

    @Override
    public void updateAnimatedTextureFrame(T animatable) {}

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> renderLayer) {
        renderLayers.add(renderLayer);
        return this;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        this.animatable = entity;
        defaultRender(poseStack, entity, bufferSource, null, null, entityYaw, partialTick, packedLight);
    }

    public void defaultRender(PoseStack poseStack, T animatable, MultiBufferSource bufferSource, @Nullable RenderType renderType,
                              @Nullable VertexConsumer buffer, float yaw, float partialTick, int packedLight) {
        poseStack.m_85836_();
        BakedGeoModel bakedModel = model.getBakedModel(model.getModelResource(animatable, this));
        if (renderType == null) renderType = getRenderType(animatable, getTextureLocation(animatable), bufferSource, partialTick);
        if (buffer == null && renderType != null) buffer = bufferSource.m_6299_(renderType);
        int overlay = OverlayTexture.f_118083_;
        preRender(poseStack, animatable, bakedModel, bufferSource, buffer, false, partialTick, packedLight, overlay, 1, 1, 1, 1);
        if (renderType != null) {
            actuallyRender(poseStack, animatable, bakedModel, renderType, bufferSource, buffer, false, partialTick, packedLight, overlay, 1, 1, 1, 1);
            for (GeoRenderLayer<T> layer : renderLayers)
                layer.render(poseStack, animatable, bakedModel, renderType, bufferSource, buffer, partialTick, packedLight, overlay);
        }
        poseStack.m_85849_();
    }

    @Override
    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource,
                               VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                               float red, float green, float blue, float alpha) {
        poseStack.m_85836_();
        applyRotations(animatable, poseStack, animatable.f_19797_ + partialTick, Mth.m_14179_(partialTick, animatable.f_19859_, animatable.m_146908_()), partialTick);
        // Limb swing and limb speed are fixed at zero and isMoving at false in this stub, while
        // GeckoLib works them out from the entity's movement, so controllers always see an entity
        // that is standing still.
        if (!isReRender) model.handleAnimations(animatable, getInstanceId(animatable), new AnimationState<>(animatable, 0, 0, partialTick, false));
        GeoRenderer.super.actuallyRender(poseStack, animatable, bakedModel, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        poseStack.m_85849_();
    }

    /** Turns the model to face the yaw. */
    protected void applyRotations(T animatable, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        // Only the yaw turn is applied in this stub; GeckoLib's version also tilts dying entities
        // and poses sleeping or upside-down ones.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180f - rotationYaw));
    }
}
