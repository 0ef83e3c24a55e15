/*
 * A minimal BaseRiderArmor for tests in which every value the base class asks for comes from a
 * public field, so a test can change invisibility, render limiting, skills or bone visibility on
 * one instance and see the effect. On the client, each item instance hands out one GeckoLib armor
 * renderer, built lazily. Animation runs through a single controller that plays only when
 * triggered.
 */
package net.welbero.rider_api;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.welbero.rider_api.help.skill.Skill;
import net.welbero.rider_api.interfaces.geo.TriggerRestoreController;
import net.welbero.rider_api.item.base.armor.BaseRiderArmor;
import net.welbero.rider_api.item.renderer.base.BaseGeoArmorRenderer;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A calling mod's rider armor piece: model test:geo/armor.geo.json, texture test:textures/armor.png, a "main"
 * controller with the triggerable looping "henshin" of test:animations/armor.animation.json, and its armor renderer.
 */
public class TestArmor extends BaseRiderArmor {
    /**
     * Set at construction and returned by getSlot, so one class serves every armor slot.
     */
    public final EquipmentSlot slot;
    public boolean invisibility = true, limitToArmor = true;
    /**
     * An immutable empty list by default; tests replace the whole list rather than adding to it.
     */
    public List<Skill> skills = List.of();
    /**
     * The renderer reads this on every call through getGeoArmorInterface, so reassigning the map
     * after the renderer exists still changes what it uses.
     */
    public Map<String, Boolean> visibility = Map.of();
    /**
     * Null until the first armor-model request, then reused for every entity after it.
     */
    public Renderer renderer;
    public final GeoModel<TestArmor> model = new GeoModel<>() {
        @Override public ResourceLocation getModelResource(TestArmor armor) { return new ResourceLocation("test", "geo/armor.geo.json"); }
        @Override public ResourceLocation getTextureResource(TestArmor armor) { return new ResourceLocation("test", "textures/armor.png"); }
        @Override public ResourceLocation getAnimationResource(TestArmor armor) { return new ResourceLocation("test", "animations/armor.animation.json"); }
    };
    /**
     * Created in the field initializer with this, so it belongs to this item instance and
     * getAnimatableInstanceCache returns it unchanged.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public TestArmor(EquipmentSlot slot) {
        super(new Properties().m_41487_(1));
        this.slot = slot;
    }

    public class Renderer extends BaseGeoArmorRenderer<TestArmor> {
        Renderer(GeoModel<TestArmor> model) {
            super(model);
        }

        @Override
        public GeoArmorInterface getGeoArmorInterface() {
            // The lambda reads the enclosing item's visibility field each time it is called, not a
            // copy taken when the renderer was built.
            return renderer -> visibility;
        }
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
                // The renderer is built only when a model is first asked for; after that,
                // prepForRender points the same renderer at each entity, stack and slot before it
                // is returned.
                if (renderer == null) renderer = new Renderer(model);
                renderer.prepForRender(entity, stack, slot, original);
                return renderer;
            }
        });
    }

    @Override public EquipmentSlot getSlot() { return slot; }
    @Override public boolean needInvisibility(Level level, Player player, ItemStack stack, EquipmentSlot slot) { return invisibility; }
    @Override public boolean limitToRenderArmor(AbstractClientPlayer player, ItemStack stack) { return limitToArmor; }
    @Override public List<Skill> getSkillList(Player player) { return skills; }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The predicate always continues and the transition length is 0, so the controller plays
        // nothing on its own; "henshin" runs only when triggered by name on "main", and then
        // loops.
        controllers.add(new TriggerRestoreController<>(this, "main", 0, state -> PlayState.CONTINUE)
                .triggerableAnim("henshin", RawAnimation.begin().then("henshin", Animation.LoopType.LOOP)));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
    /**
     * Reports a constant 0 to GeckoLib for any object.
     */
    @Override public double getTick(Object object) { return 0; }
}
