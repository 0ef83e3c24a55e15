/*
 * Plays and stops player animations through PlayerAnimator, on the server and on a client, then
 * checks how each viewer's client sees the animated player. It checks whether the animation and
 * rider layers are playing, the transforms read from the ANIMATION layer, the fade on stop, and
 * the camera during and after a camera-bone animation. Each test starts a new server with Alex and
 * Steve logged in and seeing each other after one tick. The last test removes the playeranimator
 * mod from the list and re-inits the animator, then restores both so later tests see the library
 * again.
 */
package net.welbero.rider_api.compat.animation;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.welbero.rider_api.TestGame;
import net.welbero.rider_api.message.MessageLoader;
import net.welbero.rider_api.message.NMessageCreater;
import net.welbero.rider_api.message.ex_message.PlayerAnimationBlenderMessage;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Animations of src/test/resources/assets/test/player_animation/test.json, one second (20 ticks) long each. */
class PlayerAnimatorTest {
    /**
     * A shared instance whose ANIMATION and RIDE ids name the two layers read below.
     */
    final PlayerAnimator animator = PlayerAnimator.instance();
    MinecraftServer server;
    ServerPlayer alex, steve;

    @BeforeEach
    void start() {
        server = TestGame.start();
        alex = server.m_6846_().login("Alex");
        steve = server.m_6846_().login("Steve");
        // One tick so each client has the other player before any animation message refers to
        // them.
        server.runTicks(1);
    }

    /** The player as the viewer's client sees it. */
    static AbstractClientPlayer seen(ServerPlayer viewer, ServerPlayer player) {
        // Looked up by UUID in the viewer's client level, then cast.
        return (AbstractClientPlayer) viewer.getClient().f_91073_.m_46003_(player.m_20148_());
    }

    static ModifierLayer<?> layer(AbstractClientPlayer player, ResourceLocation id) {
        return (ModifierLayer<?>) PlayerAnimationAccess.getPlayerAssociatedData(player).get(id);
    }

    Vec3f transform(AbstractClientPlayer player, String part, TransformType type) {
        // Read from the ANIMATION layer only, at tick delta 0 with a zero default.
        return layer(player, animator.ANIMATION).get3DTransform(part, type, 0, Vec3f.ZERO);
    }

    static void assertVec(double x, double y, double z, Vec3f v) {
        // Checks each component within 1e-5, with the vector's text as the failure message.
        assertArrayEquals(new double[]{x, y, z}, new double[]{v.getX(), v.getY(), v.getZ()}, 1e-5, v.toString());
    }

    static float rad(double degrees) {
        return (float) Math.toRadians(degrees);
    }

    @Test
    void serverPlayReachesEveryClientAndClientPlayIsRelayed() {
        PlayerAnimator.playerAnimation(alex, "test", "camera", true, true, false);
        // Eight ticks in, the camera bone is expected at (0, 0, 2) on both clients.
        server.runTicks(8);
        for (ServerPlayer viewer : List.of(alex, steve)) {
            assertTrue(animator.isAnimationPlaying(seen(viewer, alex)));
            assertVec(0, 0, 2, transform(seen(viewer, alex), "camera", TransformType.POSITION));
        }

        LocalPlayer local = steve.getClient().f_91074_;
        // Played on Steve's client thread, the animation runs locally at once and reaches Alex's
        // client without a server tick.
        steve.getClient().runAs(() -> PlayerAnimator.playerAnimation(local, "test", "bend", true, true, false));
        assertTrue(animator.isAnimationPlaying(local));
        assertTrue(animator.isAnimationPlaying(seen(alex, steve)));
    }

    @Test
    void withoutOverrideARunningAnimationIsLeftAlone() {
        PlayerAnimator.playerAnimation(alex, "test", "bend", true, true, false);
        // The last argument is false, so the camera animation must not replace the running bend.
        PlayerAnimator.playerAnimation(alex, "test", "camera", true, true, false);
        server.runTicks(8);
        // The camera bone still reads (0, 0, 0) because bend is the animation still playing.
        assertVec(0, 0, 0, transform(seen(steve, alex), "camera", TransformType.POSITION));

        // With the last argument true, the camera animation replaces bend.
        PlayerAnimator.playerAnimation(alex, "test", "camera", true, true, true);
        server.runTicks(8);
        assertVec(0, 0, 2, transform(seen(steve, alex), "camera", TransformType.POSITION));
    }

    @Test
    void stopFadesBothLayersOutOnEveryClient() {
        assertFalse(animator.isAnimationPlaying(seen(steve, alex)));
        PlayerAnimator.playerAnimation(alex, "test", "bend", true, true, false);
        // Starts the rider layer with the same animation the ANIMATION layer is playing.
        animator.playerRiderAnimation(alex, "test:bend", false);
        server.runTicks(2);
        assertTrue(animator.isAnimationPlaying(seen(steve, alex)) && animator.isRiderAnimationPlaying(seen(steve, alex)));

        PlayerAnimator.stopAnimation(alex);
        animator.stopRiderAnimation(alex);
        for (ServerPlayer viewer : List.of(alex, steve)) {
            AbstractClientPlayer seen = seen(viewer, alex);
            // Stopped at once, still fading out for 8 ticks.
            assertFalse(animator.isAnimationPlaying(seen) || animator.isRiderAnimationPlaying(seen));
            for (ResourceLocation id : List.of(animator.ANIMATION, animator.RIDE)) {
                assertTrue(layer(seen, id).isActive());
                assertEquals(8, layer(seen, id).getFade().getLength());
            }
        }
        // After the 8-tick fade, neither layer is active on either client.
        server.runTicks(8);
        for (ServerPlayer viewer : List.of(alex, steve)) {
            assertFalse(layer(seen(viewer, alex), animator.ANIMATION).isActive() || layer(seen(viewer, alex), animator.RIDE).isActive());
        }
    }

    @Test
    void forearmRotationFoldsIntoTheArmBendAndItemsAreFixedUnlessBlended() {
        PlayerAnimator.playerAnimation(alex, "test", "bend", true, true, false);
        server.runTicks(8);
        AbstractClientPlayer seen = seen(steve, alex);
        // The bend animation's forearm rotation shows up as a 30 degree bend on rightArm.
        assertVec(0, rad(30), 0, transform(seen, "rightArm", TransformType.BEND));
        // Without blending, the item's rotation reads (-10, -30, -20) degrees.
        assertVec(-rad(10), -rad(30), -rad(20), transform(seen, "rightItem", TransformType.ROTATION));

        // Sent to every player in the server.m_129783_() dimension, for Alex's ANIMATION layer,
        // with all three flags true.
        MessageLoader.getApiLoader().sendToPlayersInDimension(new NMessageCreater(new PlayerAnimationBlenderMessage(
                alex.m_20148_(), animator.ANIMATION, "test:bend", true, true, true)), server.m_129783_());
        server.runTicks(8);
        // With blending on, the item's rotation reads (10, 20, 30) degrees.
        assertVec(rad(10), rad(20), rad(30), transform(seen, "rightItem", TransformType.ROTATION));
    }

    @Test
    void cameraFollowsTheCameraBoneAndIsRestoredWhenTheAnimationEnds() {
        Minecraft client = alex.getClient();
        LocalPlayer me = client.f_91074_;
        // Yaw 90 and pitch 30 are set before playing, so the camera angles can be checked as
        // offsets from them.
        me.m_146922_(90);
        me.m_146926_(30);
        PlayerAnimator.playerAnimation(alex, "test", "camera", true, true, false);
        server.runTicks(8);

        Camera camera = client.renderFrame(0.5F);
        // The animation switches Alex's view to third-person back.
        assertEquals(CameraType.THIRD_PERSON_BACK, client.f_91066_.m_92176_());
        // Each expected angle adds rad(18), rad(9) or rad(27) to the player's yaw, the player's
        // pitch and a zero roll.
        assertEquals(90 + rad(18), camera.getYaw(), 1e-4);
        assertEquals(30 + rad(9), camera.getPitch(), 1e-4);
        assertEquals(rad(27), camera.getRoll(), 1e-4);
        // The bone's offset (0, 0, 2) is two blocks along the view, from the player's feet.
        double yaw = Math.toRadians(camera.getYaw()), pitch = Math.toRadians(camera.getPitch());
        // The usual look vector, built from yaw and pitch in degrees.
        Vec3 view = new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
        assertEquals(0, camera.f_90552_.m_82554_(me.m_20182_().m_82549_(view.m_82490_(2))), 1e-4);

        // Twelve more ticks make 20, the one-second length, so the animation has ended.
        server.runTicks(12);
        camera = client.renderFrame(0.5F);
        assertEquals(CameraType.FIRST_PERSON, client.f_91066_.m_92176_());
        // The angles return exactly to 90 and 30 with no roll, and the camera is back at
        // me.m_146892_().
        assertEquals(List.of(90F, 30F, 0F), List.of(camera.getYaw(), camera.getPitch(), camera.getRoll()));
        assertEquals(me.m_146892_(), client.renderFrame(0.5F).f_90552_);
    }

    @Test
    void withoutPlayerAnimatorNothingHappens() {
        // Removed so that init sees no playeranimator; the finally block adds it back and runs
        // init again.
        ModContainer playerAnimator = ModList.get().remove("playeranimator");
        try {
            animator.init();
            PlayerAnimator.playerAnimation(alex, "test", "camera", true, true, false);
            LocalPlayer local = alex.getClient().f_91074_;
            alex.getClient().runAs(() -> PlayerAnimator.playerAnimation(local, "test", "camera", true, true, true));
            server.runTicks(8);
            PlayerAnimator.stopAnimation(alex);
            Camera camera = alex.getClient().renderFrame(0.5F);

            for (ServerPlayer viewer : List.of(alex, steve)) {
                assertFalse(animator.isAnimationPlaying(seen(viewer, alex)));
                // Requests to play leave the layer without any animation.
                assertNull(layer(seen(viewer, alex), animator.ANIMATION).getAnimation());
            }
            // The camera stays in first person at local.m_146892_().
            assertEquals(CameraType.FIRST_PERSON, alex.getClient().f_91066_.m_92176_());
            assertEquals(local.m_146892_(), camera.f_90552_);
        } finally {
            ModList.get().add(playerAnimator);
            animator.init();
        }
    }
}
