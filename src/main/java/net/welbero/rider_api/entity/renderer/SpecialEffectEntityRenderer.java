/*
 * Draws SpecialEffectEntity instances through GeckoLib after checking that their model, animation
 * and texture resources resolve, and skips the frame when a required one fails. Each problem is
 * logged once per key through a static shared set. The entry override stores the incoming pose
 * matrix in dispatchedMat and offsets the pose before handing off to GeoEntityRenderer. preRender
 * then stores renderEarlyMat and the animatable. renderRecursively uses those per-renderer fields
 * to derive tracked bone matrices, and renderCubesOfBone uses them to swap the vertex consumer by
 * bone name, so both depend on values written earlier in the same frame.
 */
package net.welbero.rider_api.entity.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.welbero.rider_api.RiderApi;
import net.welbero.rider_api.entity.SpecialEffectEntity;
import net.welbero.rider_api.entity.model.SpecialEffectModel;
import net.welbero.rider_api.help.GJ;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;
import software.bernie.geckolib.util.RenderUtils;

/**
 * {@link SpecialEffectEntity} 的 GeckoLib 渲染器：实体插值、骨骼矩阵换算、
 * 按骨骼替换渲染类型、AutoGlowingGeoLayer 自动发光层，渲染前校验资源。
 *
 * @param <T> 特效实体类型
 */
public class SpecialEffectEntityRenderer<T extends SpecialEffectEntity> extends GeoEntityRenderer<T> {

    /**
     * 已上报过的问题集合，保证同一资源不刷屏
     */
    private static final Set<String> REPORTED = ConcurrentHashMap.newKeySet();

    /**
     * 发光渲染层
     */
    private final GeoRenderLayer<T> glowLayer;

    /**
     * 模型
     */
    protected final GeoModel<T> modelProvider;

    /**
     * 矩阵存储
     */
    protected Matrix4f dispatchedMat = new Matrix4f();
    /**
     * Identity until the first preRender, then replaced on every frame; bone model-space matrices
     * are expressed relative to this matrix, while local-space matrices use dispatchedMat instead.
     */
    protected Matrix4f renderEarlyMat = new Matrix4f();

    /**
     * 特效实体对象方便调用
     */
    protected T animatable;

    public SpecialEffectEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context, model);

        this.modelProvider = model;
        // An anonymous AutoGlowingGeoLayer subclass, registered once below, whose drawing the
        // entity can switch on or off each frame.
        this.glowLayer = new AutoGlowingGeoLayer<>(this) {
            @Override
            public void render(PoseStack poseStack, T animatable,
                               BakedGeoModel bakedModel,
                               @Nullable RenderType renderType,
                               MultiBufferSource bufferSource,
                               @Nullable VertexConsumer buffer,
                               float partialTick, int packedLight,
                               int packedOverlay) {
                // When autoGlow() returns false this layer draws nothing for that frame and the
                // entity appears without the glow pass.
                if (animatable.autoGlow()) {
                    super.render(poseStack, animatable, bakedModel, renderType, bufferSource, buffer, partialTick, packedLight, packedOverlay);
                }
            }
        };
        this.addRenderLayer(this.glowLayer);
    }

    /**
     * 使用默认的 {@link SpecialEffectModel}
     */
    public SpecialEffectEntityRenderer(EntityRendererProvider.Context context) {
        // Passing a fresh SpecialEffectModel means checkResources will also require the entity's
        // model() to be non-blank.
        this(context, new SpecialEffectModel<>());
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
        // A failed check returns before any pose change or GeckoLib call, so an entity with a
        // missing model or animation produces no geometry at all.
        if (!this.checkResources(entity)) {
            return;
        }

        // 赋值最早矩阵，此为实体序列的原点矩阵
        this.dispatchedMat = new Matrix4f(poseStack.m_85850_().m_252922_());

        poseStack.m_85836_();
        // ↓↓↓ 实体变换 ↓↓↓

        Vec3 target = entity.getRenderPosition(partialTick);
        // Per axis, origin is the render position minus Mth.m_14139_ of partialTick with the
        // entity's previous and current coordinates; if getRenderPosition returns exactly that
        // value, origin is (0, 0, 0) and the translation below adds nothing.
        Vec3 origin = new Vec3(
                target.f_82479_ - Mth.m_14139_(partialTick, entity.f_19790_, entity.m_20185_()),
                target.f_82480_ - Mth.m_14139_(partialTick, entity.f_19791_, entity.m_20186_()),
                target.f_82481_ - Mth.m_14139_(partialTick, entity.f_19792_, entity.m_20189_())
        );
        // Both translations come after m_85836_ and before the super call, so GeckoLib draws with
        // them applied; m_85849_ follows that call.
        poseStack.m_85837_(origin.f_82479_, origin.f_82480_, origin.f_82481_);
        poseStack.m_252880_(0.0F, -0.01F, 0.0F);

        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);


        // ↑↑↑ 实体变换 ↑↑↑
        poseStack.m_85849_();
    }

    @Override
    public void defaultRender(PoseStack poseStack, T animatable, MultiBufferSource bufferSource,
                              @Nullable RenderType renderType, @Nullable VertexConsumer buffer,
                              float yaw, float partialTick, int packedLight) {
        // Forwards every argument unchanged to GeckoLib.
        super.defaultRender(poseStack, animatable, bufferSource, renderType, buffer, yaw, partialTick, packedLight);
    }

    @Override
    protected void applyRotations(T animatable, PoseStack poseStack, float ageInTicks,
                                  float rotationYaw, float partialTick) {
        // The rotationYaw argument is discarded; the entity's own getRenderYaw(partialTick) is
        // used, so facing is decided by the entity rather than by the yaw handed in.
        super.applyRotations(animatable, poseStack, ageInTicks, animatable.getRenderYaw(partialTick), partialTick);
    }

    @Override
    public void renderRecursively(PoseStack poseStack, T animatable, GeoBone bone,
                                  RenderType renderType, MultiBufferSource bufferSource,
                                  VertexConsumer buffer, boolean isReRender,
                                  float partialTick, int packedLight, int packedOverlay,
                                  float red, float green, float blue, float alpha) {
        // Only bones that track matrices get them set, and only once preRender has stored an
        // animatable; other bones keep whatever matrices they already had.
        if (bone.isTrackingMatrices() && this.animatable != null) {
            Matrix4f poseState = new Matrix4f(poseStack.m_85850_().m_252922_());
            // Local space is measured from dispatchedMat, captured before the origin offset, while
            // model space below is measured from renderEarlyMat, so the two differ by every
            // transform applied between those two captures.
            Matrix4f localMatrix = RenderUtils.invertAndMultiplyMatrices(poseState, this.dispatchedMat);

            // 骨骼模型空间矩阵：当前位姿 × 逆(早期位姿)
            bone.setModelSpaceMatrix(RenderUtils.invertAndMultiplyMatrices(poseState, this.renderEarlyMat));

            // 骨骼局部空间矩阵：逆(序列原点) × 当前位姿，再自原点平移到原始位置
            localMatrix.translate(m_7860_(this.animatable, 1).m_252839_());
            bone.setLocalSpaceMatrix(localMatrix);

            // 骨骼世界空间矩阵：在局部空间矩阵的基础上加上实体自身的世界位置
            Matrix4f worldState = new Matrix4f(localMatrix);
            // worldState is a copy, so adding the entity position m_20182_ here does not change
            // localMatrix, which has already been passed to the bone.
            worldState.translate(this.animatable.m_20182_().m_252839_());
            bone.setWorldSpaceMatrix(worldState);
        }

        // Called for every bone, tracked or not, so cubes and children are still drawn when the
        // matrix step is skipped.
        super.renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer, isReRender,
                partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }

    @Override
    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model,
                          @Nullable MultiBufferSource bufferSource, @Nullable VertexConsumer buffer,
                          boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                          float red, float green, float blue, float alpha) {
        // 记录实体自身矩阵
        this.renderEarlyMat = new Matrix4f(poseStack.m_85850_().m_252922_());

        // renderCubesOfBone receives no entity, so it reads this field; it is overwritten on each
        // preRender and never cleared, so it holds the last entity prepared by this renderer.
        this.animatable = animatable;

        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick,
                packedLight, packedOverlay, red, green, blue, alpha);
    }

    /**
     * 取得实体的叠加参数
     *
     * @param entity 特效实体
     * @param uIn    叠加的 U
     * @return 叠加参数
     */
    public static <T extends SpecialEffectEntity> int getPackedOverlay(T entity, float uIn) {
        // The result depends only on uIn; it is packed together with the value of
        // OverlayTexture.m_118096_(false).
        return OverlayTexture.m_118093_(OverlayTexture.m_118088_(uIn), OverlayTexture.m_118096_(false));
    }

    @Override
    public long getInstanceId(T animatable) {
        // 使用实体的 UUID 哈希作为实例 ID
        return animatable.m_20148_().hashCode();
    }

    @Override
    public @Nullable RenderType getRenderType(T animatable, ResourceLocation texture,
                                              @Nullable MultiBufferSource bufferSource,
                                              float partialTick) {
        // 优先使用实体自带的渲染类型
        RenderType renderType = animatable.getRenderType(texture, bufferSource, partialTick);
        // A null from the entity means it has no preference, and GeckoLib's default type for the
        // texture is used.
        if (renderType != null) {
            return renderType;
        }
        return super.getRenderType(animatable, texture, bufferSource, partialTick);
    }

    @Override
    public void renderCubesOfBone(PoseStack poseStack, GeoBone bone, VertexConsumer buffer,
                                  int packedLight, int packedOverlay,
                                  float red, float green, float blue, float alpha) {
        // Without a stored animatable there is no bone map to consult, so the cubes go to the
        // caller's buffer.
        if (this.animatable == null) {
            super.renderCubesOfBone(poseStack, bone, buffer, packedLight, packedOverlay, red, green, blue, alpha);
            return;
        }

        // 对应绑定的骨骼在指定的渲染层接管顶点消费者
        String name = bone.getName();
        // The map is fetched again for every bone drawn, so the entity may change it between
        // frames.
        Map<String, RenderType> map = this.animatable.boneByRenderType(this);
        if (map.containsKey(name)) {
            // Example: with a map of {"aura" → X}, the bone "aura" is written into the shared
            // buffer source's consumer for X, while "body" stays in the caller's buffer; only
            // listed bones change render type.
            MultiBufferSource.BufferSource source = Minecraft.m_91087_().m_91269_().m_110104_();
            VertexConsumer newBuffer = source.m_6299_(map.get(name));
            super.renderCubesOfBone(poseStack, bone, newBuffer, packedLight, packedOverlay, red, green, blue, alpha);
        } else {
            super.renderCubesOfBone(poseStack, bone, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        }
    }

    // ================= 资源校验 =================

    /**
     * 前置校验本特效实体引用的模型/动画/贴图资源，缺失则上报；模型或动画缺失时跳过渲染。
     *
     * <p>对 {@link SpecialEffectModel} 额外校验 {@code model} 非空。
     *
     * @return {@code true} 可正常渲染，{@code false} 应跳过本次渲染
     */
    protected boolean checkResources(T entity) {
        // Checks run in order: unset model, model path that throws, model not baked, animation
        // plus every fallback not baked, texture path that throws; any of these returns false,
        // while a texture that does not resolve is only reported.
        GeoModel<T> geoModel = this.getGeoModel();
        // The registry key string of the entity type appears both in messages and in report keys,
        // so deduplication is per entity type.
        String entityName = BuiltInRegistries.f_256780_.m_7981_(entity.m_6095_()).toString();

        // 默认模型（SpecialEffectModel）要求实体设置了 model
        if (geoModel instanceof SpecialEffectModel<?> && isUnset(entity.model())) {
            report("unset_model:" + entityName + ":" + entity.modid(),
                    "特效实体 " + entityName + " 没有设置模型（model 为空），已跳过渲染。"
                            + "请在创建时传入 model 参数",
                    "SpecialEffectEntity {} has no model defined (model = \"{}\"), skipped rendering."
                            + " Pass a model path when creating it.", entityName, entity.model());
            return false;
        }

        // 模型路径本身无效：GeoModel 解析时会抛异常
        ResourceLocation modelRes;
        try {
            // Any exception while building the model location counts as an invalid path rather
            // than propagating out of the frame.
            modelRes = geoModel.getModelResource(entity, this);
        } catch (Exception e) {
            report("bad_model:" + entityName + ":" + entity.modid() + ":" + entity.model(),
                    "特效实体 " + entityName + " 的模型路径无效：" + entity.modid() + ":" + entity.model(),
                    "SpecialEffectEntity {} has an invalid model path {}:{} ({})",
                    entityName, entity.modid(), entity.model(), e.toString());
            return false;
        }

        // 模型未加载（文件缺失等）：跳过渲染
        if (modelRes == null || !GeckoLibCache.getBakedModels().containsKey(modelRes)) {
            // The key uses the resolved location, so every entity whose model resolves to null
            // shares the single key "missing_model:null" and only the first is reported.
            report("missing_model:" + modelRes,
                    "特效实体 " + entityName + " 的模型文件缺失：assets/"
                            + (modelRes == null ? "?" : modelRes.m_135827_() + "/" + modelRes.m_135815_())
                            + "，已跳过渲染",
                    "SpecialEffectEntity {} model file not found: {} (expected at assets/<namespace>/geo/<model>.geo.json), skipped rendering.",
                    entityName, modelRes);
            return false;
        }

        // 动画文件及其后备文件均缺失：上报并跳过渲染
        ResourceLocation animRes = geoModel.getAnimationResource(entity);
        // A null animation location skips this check, so entities without animations still render.
        if (animRes != null && !GeckoLibCache.getBakedAnimations().containsKey(animRes)) {
            boolean fallbackFound = false;
            // One baked fallback is enough to let rendering continue.
            for (ResourceLocation fallback : geoModel.getAnimationResourceFallbacks(entity)) {
                if (GeckoLibCache.getBakedAnimations().containsKey(fallback)) {
                    fallbackFound = true;
                    break;
                }
            }
            if (!fallbackFound) {
                report("missing_anim:" + animRes,
                        "特效实体 " + entityName + " 的动画文件缺失：assets/"
                                + animRes.m_135827_() + "/" + animRes.m_135815_() + "，已跳过渲染",
                        "SpecialEffectEntity {} animation file not found: {}"
                                + " (expected at assets/<namespace>/animations/<model>.animation.json),"
                                + " skipped rendering.",
                        entityName, animRes);
                return false;
            }
        }

        // 贴图路径无效则跳过渲染；贴图缺失仅上报，不拦截渲染
        ResourceLocation texRes;
        try {
            // Handled like the model path: an exception here stops rendering for this frame.
            texRes = geoModel.getTextureResource(entity, this);
        } catch (Exception e) {
            report("bad_tex:" + entityName + ":" + entity.modid() + ":" + entity.texture(),
                    "特效实体 " + entityName + " 的贴图路径无效：" + entity.modid() + ":" + entity.texture(),
                    "SpecialEffectEntity {} has an invalid texture path {}:{} ({})",
                    entityName, entity.modid(), entity.texture(), e.toString());
            return false;
        }
        // A texture the resource manager cannot find is reported but still returns true, so
        // GeckoLib draws with that location.
        if (texRes != null && Minecraft.m_91087_().m_91098_().m_213713_(texRes).isEmpty()) {
            report("missing_tex:" + texRes,
                    "特效实体 " + entityName + " 的贴图缺失：assets/"
                            + texRes.m_135827_() + "/" + texRes.m_135815_(),
                    "SpecialEffectEntity {} texture not found: {}", entityName, texRes);
        }

        return true;
    }

    private static boolean isUnset(String value) {
        // Example: null, "", "  " and the literal "null" all count as unset, while "x" does not.
        return value == null || value.isBlank() || "null".equals(value);
    }

    /**
     * 单次上报：同一 key 仅打印一次到日志；开发环境额外推送到玩家聊天。
     */
    protected static void report(String key, String chatMessage, String logFormat, Object... args) {
        // add returns false for a key already present, and the concurrent set keeps this check
        // correct across threads, so each key is logged at most once until clearReported.
        if (!REPORTED.add(key)) {
            return;
        }
        RiderApi.LOGGER.error("[RiderApi] " + logFormat, args);
        // The log line is written on every first report; the red chat copy is added only in a
        // development environment and only when a local player exists.
        if (GJ.Easy.isDevEnvironment()) {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            if (player != null) {
                player.m_5661_(Component.m_237113_("[RiderApi] " + chatMessage).m_130940_(ChatFormatting.RED), false);
            }
        }
    }

    /**
     * 清空已上报集合，之后同一问题会再次上报。
     */
    public static void clearReported() {
        // checkResources runs on every frame, so a problem that still exists is reported again on
        // the next frame after clearing.
        REPORTED.clear();
    }
}
