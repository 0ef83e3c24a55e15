package net.welbero.rider_api.effect;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.welbero.rider_api.TestGame;
import net.welbero.rider_api.effect.render.PlayerEffectRenderer;
import net.welbero.rider_api.message.common.AddEffectPacket;
import net.welbero.rider_api.message.common.RemoveEffectPacket;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.RawAnimation;

/**
 * Alex and Steve stand near each other, Far 1000 blocks away. The clients run in one process, so they share the
 * mod's one PlayerEffectManager: what reached each client is read from the messages it handled. event/PlayerRender
 * (not in the build yet) clears the manager at login, ticks it at each client tick and draws the effects each frame;
 * here the test does.
 */
class PlayerEffectTest {
    final PlayerEffectManager manager = PlayerEffectManager.get();
    MinecraftServer server;
    ServerPlayer alex, steve, far;

    @BeforeEach
    void start() {
        server = TestGame.start();
        alex = server.m_6846_().login("Alex");
        steve = server.m_6846_().login("Steve");
        far = server.m_6846_().login("Far");
        steve.m_6034_(5, 0, 0);
        far.m_6034_(1000, 0, 0);
        server.runTicks(1);
        manager.clearAll();
    }

    static PlayerEffectConfig.Builder aura(String id) {
        return PlayerEffectHelper.effect("test:" + id).from("test").model("aura").texture("aura_glow").animation("spin");
    }

    static List<Object> received(ServerPlayer viewer) {
        return viewer.getClient().received().stream().filter(m -> m instanceof AddEffectPacket || m instanceof RemoveEffectPacket).toList();
    }

    @Test
    void playReachesThePlayerAndThoseNearAndReplacesTheSameId() {
        PlayerEffectConfig spin = aura("a").build();
        PlayerEffectHelper.play(alex, spin);
        for (ServerPlayer viewer : List.of(alex, steve)) assertEquals(List.of(new AddEffectPacket(alex.m_20148_(), spin)), received(viewer));
        assertEquals(List.of(), received(far));

        PlayerEffectConfig burst = aura("a").animation("burst").build();
        PlayerEffectHelper.play(alex, burst);
        assertEquals(List.of(burst), manager.getPlayerEffects(alex.m_20148_()).stream().map(PlayerEffect::getConfig).toList());

        PlayerEffectHelper.playForSelf(steve, spin);
        assertEquals(new AddEffectPacket(steve.m_20148_(), spin), received(steve).get(2));
        assertEquals(2, received(alex).size());
    }

    @Test
    void stopEndsOneEffectAndStopAllEveryEffectAtTheNextTick() {
        PlayerEffectHelper.play(alex, aura("a").build());
        PlayerEffectHelper.play(alex, aura("b").build());
        for (int i = 0; i < 100; i++) manager.tick();
        PlayerEffectHelper.stop(alex, "test:a");
        assertEquals(2, manager.getPlayerEffects(alex.m_20148_()).size());
        manager.tick();
        assertEquals(List.of("test:b"), manager.getPlayerEffects(alex.m_20148_()).stream().map(PlayerEffect::getEffectId).toList());

        PlayerEffectHelper.stopAll(alex);
        assertEquals(new RemoveEffectPacket(alex.m_20148_(), null), received(steve).get(3));
        manager.tick();
        assertEquals(List.of(), manager.getPlayerEffects(alex.m_20148_()));
    }

    @Test
    void worldEffectsGoToTheDimensionOrOneViewerAndNeedAWorldAnchor() {
        PlayerEffectConfig nebula = aura("nebula").worldPos(10, 64, 0).build();
        PlayerEffectHelper.playAtWorld(nebula, server.m_129783_());
        for (ServerPlayer viewer : List.of(alex, steve, far)) assertEquals(List.of(new AddEffectPacket(null, nebula)), received(viewer));
        assertTrue(manager.getWorldEffects().stream().allMatch(e -> e.getOwnerUUID() == null && e.getConfig().equals(nebula)));

        manager.clearAll();
        PlayerEffectHelper.playAtWorldFor(far, nebula);
        assertEquals(1, manager.getWorldEffects().size());
        assertEquals(2, received(far).size());
        assertEquals(1, received(alex).size());

        PlayerEffectConfig follow = aura("follow").build();
        assertThrows(IllegalArgumentException.class, () -> PlayerEffectHelper.playAtWorld(follow, server.m_129783_()));
        assertThrows(IllegalArgumentException.class, () -> PlayerEffectHelper.playAtWorldFor(far, follow));
        assertEquals(2, received(far).size());
    }

    @Test
    void aTimedEffectEndsAfterItsTicks() {
        PlayerEffectHelper.play(alex, aura("a").duration(20).build());
        for (int i = 0; i < 19; i++) manager.tick();
        assertEquals(1, manager.getPlayerEffects(alex.m_20148_()).size());
        manager.tick();
        assertEquals(List.of(), manager.getPlayerEffects(alex.m_20148_()));
    }

    @Test
    void drawingAnEffectAsksGeckoLibForItsModelAnimationAndRenderType() {
        PlayerEffectRenderer renderer = PlayerEffectRenderer.getInstance();
        PlayerEffectHelper.play(alex, aura("glow").autoGlow().scale(2).build());
        PlayerEffectHelper.play(alex, aura("once").loop(false).build());
        List<RenderType> asked = new ArrayList<>();
        MultiBufferSource buffers = type -> {
            asked.add(type);
            return new VertexConsumer() {};
        };
        PoseStack pose = new PoseStack();
        List<RawAnimation.Stage> played = new ArrayList<>();
        for (PlayerEffect effect : manager.getPlayerEffects(alex.m_20148_())) {
            steve.getClient().runAs(() -> renderer.render(effect, pose, buffers, 0xF000F0, 0.5F));
            assertEquals(new ResourceLocation("test", "geo/aura.geo.json"), renderer.getGeoModel().getCurrentModel().resource());
            assertEquals(new ResourceLocation("test", "animations/aura.animation.json"), renderer.getGeoModel().getCurrentAnimations());
            played.addAll(effect.getAnimatableInstanceCache().getManagerForId(renderer.getInstanceId(effect))
                    .getAnimationControllers().get("main").getCurrentRawAnimation().getAnimationStages());
        }
        assertEquals(List.of(new RawAnimation.Stage("spin", Animation.LoopType.LOOP), new RawAnimation.Stage("spin", Animation.LoopType.PLAY_ONCE)), played);
        ResourceLocation texture = new ResourceLocation("test", "textures/aura_glow.png");
        assertEquals(List.of(RenderType.m_110488_(texture), RenderType.m_110458_(texture)), asked);
        assertTrue(pose.m_85851_());
    }
}
