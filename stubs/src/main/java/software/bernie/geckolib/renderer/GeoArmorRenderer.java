// Stand-in for GeckoLib's GeoArmorRenderer: the armor model an armor item gives as its humanoid model; its armor bones
// are the model's bones of GeckoLib's default names (nothing is drawn).
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;
import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

@SuppressWarnings("rawtypes")
public class GeoArmorRenderer<T extends Item & GeoItem> extends HumanoidModel implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected T animatable;
    protected ItemStack currentStack;

    public GeoArmorRenderer(GeoModel<T> model) { this.model = model; }

    /** What the armor item's client extensions do before handing the renderer out: the stack it draws. */
    @SuppressWarnings("unchecked")
    public void prepForRender(@Nullable Entity entity, ItemStack stack, @Nullable EquipmentSlot slot, @Nullable HumanoidModel<?> baseModel) {
        this.currentStack = stack;
        this.animatable = (T) stack.m_41720_();
    }

    @Override
    public GeoModel<T> getGeoModel() { return model; }

    @Override
    public T getAnimatable() { return animatable; }

    /**
     * Identity of the stack object, where GeckoLib combines the stack's GeckoLib id with the
     * wearer's entity id.
     */
    @Override
    public long getInstanceId(T animatable) { return System.identityHashCode(currentStack); }

    @Override
    public void updateAnimatedTextureFrame(T animatable) {}

    public @Nullable GeoBone getHeadBone() { return bone("armorHead"); }
    public @Nullable GeoBone getBodyBone() { return bone("armorBody"); }
    public @Nullable GeoBone getRightArmBone() { return bone("armorRightArm"); }
    public @Nullable GeoBone getLeftArmBone() { return bone("armorLeftArm"); }
    public @Nullable GeoBone getRightLegBone() { return bone("armorRightLeg"); }
    public @Nullable GeoBone getLeftLegBone() { return bone("armorLeftLeg"); }
    public @Nullable GeoBone getRightBootBone() { return bone("armorRightBoot"); }
    public @Nullable GeoBone getLeftBootBone() { return bone("armorLeftBoot"); }

    private @Nullable GeoBone bone(String name) { return model.getBone(name).orElse(null); }

    @Override
    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType, MultiBufferSource bufferSource,
                               VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                               float red, float green, float blue, float alpha) {
        GeoRenderer.super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
