/*
 * Checks the special-effect renderer end to end. Two entity types share the Slash class and differ
 * only in model name: one points at a model file that exists, the other at one that does not. Both
 * are spawned in the server world and drawn in client frames. The test then reads the renderer's
 * model state, the pose of the "blade" bone and the ordered list of render types the frame asked
 * the buffer source for. Reports of a missing model live in static state on the renderer, so the
 * test calls clearReported before its first frame and again before its last.
 */
package net.welbero.rider_api.entity.renderer;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.welbero.rider_api.TestGame;
import net.welbero.rider_api.entity.SpecialEffectEntity;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

class SpecialEffectEntityRendererTest {
    /** A calling mod's effect: drawn a block above itself, turned to yaw 90, its blade glowing; "missing" has no model file. */
    static class Slash extends SpecialEffectEntity {
        /**
         * The per-bone override; a frame is expected to ask for it right after the entity's base
         * texture type.
         */
        static final RenderType BLADE = RenderType.m_110488_(new ResourceLocation("test", "textures/blade.png"));
        private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

        Slash(EntityType<Slash> type, Level level, String model) {
            super(type, level, "test", model, "slash");
        }

        @Override public boolean autoGlow() { return true; }
        @Override public Vec3 getRenderPosition(float partialTick) { return m_20182_().m_82520_(0, 1, 0); }
        /**
         * At yaw 90 the blade bone's local x axis is expected to come out along (0, 0, -1).
         */
        @Override public float getRenderYaw(float partialTick) { return 90; }
        /**
         * Returning null leaves the base type to the renderer, which the frame is expected to take
         * as the m_110458_ type of the entity's own texture.
         */
        @Override public RenderType getRenderType(ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) { return null; }
        /**
         * Only the bone named "blade" gets its own type; every other bone stays on the base type.
         */
        @Override public Map<String, RenderType> boneByRenderType(SpecialEffectEntityRenderer<?> renderer) { return Map.of("blade", BLADE); }

        @Override
        public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
            controllers.add(new AnimationController<>(this, "main", 0, state -> {
                state.setAnimation(RawAnimation.begin().then("idle", Animation.LoopType.LOOP));
                return PlayState.CONTINUE;
            }));
        }

        @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
        @Override public double getTick(Object object) { return f_19797_; }
    }

    /**
     * Built in a static initialiser, so both types and their renderers are registered before any
     * test method runs.
     */
    static final EntityType<Slash> SLASH = type("slash"), BROKEN = type("missing");

    static EntityType<Slash> type(String model) {
        // The factory closes over the model name, so every entity the type makes carries the same
        // model as the type's registry name.
        EntityType<Slash> type = new EntityType<>((t, level) -> new Slash(t, level, model), MobCategory.MISC, 1, 1);
        Registry.m_122965_(BuiltInRegistries.f_256780_, new ResourceLocation("test", model), type);
        // Both types get the same renderer constructor; only the entity's model name tells them
        // apart.
        EntityRenderers.m_174036_(type, SpecialEffectEntityRenderer::new);
        return type;
    }

    @Test
    void rendersTheEffectWithItsResourcesAndReportsAMissingModelOnce() {
        MinecraftServer server = TestGame.start();
        ServerPlayer alex = server.m_6846_().login("Alex");
        Minecraft client = alex.getClient();
        Slash slash = new Slash(SLASH, server.m_129783_(), "slash"), broken = new Slash(BROKEN, server.m_129783_(), "missing");
        slash.m_6034_(3, 0, 4);
        server.m_129783_().m_7967_(slash);
        server.m_129783_().m_7967_(broken);
        server.runTicks(1);
        // The once-only report is static, so a report made earlier would hide the one this test
        // expects.
        SpecialEffectEntityRenderer.clearReported();

        Camera camera = client.renderFrame(1);
        // The renderer is looked up for the client's entity with the server entity's id, so both
        // sides must agree on that id.
        var renderer = (SpecialEffectEntityRenderer<?>) client.m_91290_().m_114382_(client.f_91073_.m_6815_(slash.m_19879_()));
        assertEquals(new ResourceLocation("test", "animations/slash.animation.json"), renderer.getGeoModel().getCurrentAnimations());
        Matrix4f blade = renderer.getGeoModel().getBone("blade").get().getRenderedPose();
        // The rendered pose is relative to the camera; adding the camera position back gives world
        // coordinates to compare with the entity's (3, 0, 4).
        assertArrayEquals(new float[]{3, 0.99F, 4}, translation(blade.getTranslation(new Vector3f()).add(camera.m_90583_().m_252839_())), 1e-4F);
        assertArrayEquals(new float[]{0, 0, -1}, translation(blade.transformDirection(new Vector3f(1, 0, 0))), 1e-4F);
        // Exactly two types, in this order: the broken entity, drawn in the same frame, adds none.
        assertEquals(List.of(RenderType.m_110458_(new ResourceLocation("test", "textures/slash.png")), Slash.BLADE), client.m_91269_().m_110104_().asked());

        client.renderFrame(1);
        List<String> chat = client.f_91074_.getChatLog().stream().map(c -> c.getString()).toList();
        // Two frames have drawn the broken entity, yet there is one message, so the missing file
        // is reported only once.
        assertEquals(1, chat.size());
        assertTrue(chat.get(0).contains("assets/test/geo/missing.geo.json"));
        SpecialEffectEntityRenderer.clearReported();
        client.renderFrame(1);
        // After clearing, the same missing file is reported again on the next frame.
        assertEquals(2, client.f_91074_.getChatLog().size());
    }

    static float[] translation(Vector3f v) {
        return new float[]{v.x, v.y, v.z};
    }
}
