/*
 * Exercises the player-rendering hooks through the client's own frames. It covers rider armor
 * hiding vanilla model parts, the first-person arm drawn by the armor in place of the vanilla one,
 * player effects placed at the player or in the world, and effect cleanup on login and logout.
 * Each test starts a fresh server, logs Alex in and renders one frame before acting. Equipment is
 * changed on the server player, so tests run a tick between equipping and rendering. The effect
 * manager is one shared instance, so leftovers stay visible to later tests unless a login or
 * logout clears them.
 */
package net.welbero.rider_api.event;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.welbero.rider_api.TestArmor;
import net.welbero.rider_api.TestGame;
import net.welbero.rider_api.compat.animation.PlayerAnimator;
import net.welbero.rider_api.effect.PlayerEffectConfig;
import net.welbero.rider_api.effect.PlayerEffectHelper;
import net.welbero.rider_api.effect.PlayerEffectManager;
import net.welbero.rider_api.effect.render.PlayerEffectRenderer;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.cache.object.GeoBone;

/** Alex alone (the clients share the mod's effect manager), seen through its own client's frames. */
class PlayerRenderTest {
    final PlayerEffectManager manager = PlayerEffectManager.get();
    MinecraftServer server;
    ServerPlayer alex;
    Minecraft client;

    @BeforeEach
    void start() {
        server = TestGame.start();
        alex = server.m_6846_().login("Alex");
        client = alex.getClient();
        // CameraCharge keeps the view mode an earlier test's camera animation replaced; this frame puts it back
        client.renderFrame(1);
    }

    /**
     * The renderer the dispatcher picks for the client's copy of the player; its model and its
     * record of drawn arms are what the assertions read.
     */
    PlayerRenderer playerRenderer() {
        return (PlayerRenderer) client.m_91290_().m_114382_(client.f_91074_);
    }

    /**
     * Each call makes a new TestArmor with its own renderer and puts it in the server player's
     * slot; callers tick before rendering.
     */
    TestArmor wear(EquipmentSlot slot) {
        TestArmor armor = new TestArmor(slot);
        alex.m_8061_(slot, new ItemStack(armor));
        return armor;
    }

    /**
     * Lists each part's f_104207_ flag in the order given.
     */
    static List<Boolean> shown(ModelPart... parts) {
        return Arrays.stream(parts).map(p -> p.f_104207_).toList();
    }

    static void assertVec(Vec3 expected, Vector3f actual) {
        assertArrayEquals(new double[]{expected.f_82479_, expected.f_82480_, expected.f_82481_}, new double[]{actual.x, actual.y, actual.z}, 1e-4);
    }

    @Test
    void riderArmorHidesTheVanillaPartsUnderItsGeckoLibPieces() {
        client.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        wear(EquipmentSlot.HEAD);
        // The chest slot gets a vanilla item rather than a TestArmor, so only the head and feet
        // hold rider pieces.
        wear(EquipmentSlot.FEET).invisibility = false;
        alex.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42410_));
        server.runTicks(1);
        client.renderFrame(1);
        PlayerModel<?> model = playerRenderer().m_7200_();
        assertEquals(List.of(false, false, false, false, false, false), shown(model.f_102808_, model.f_102809_, model.f_102813_, model.f_102814_, model.f_103376_, model.f_103377_));
        assertEquals(List.of(true, true, true, true, true, true), shown(model.f_102810_, model.f_102811_, model.f_102812_, model.f_103374_, model.f_103375_, model.f_103378_));

        alex.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        server.runTicks(1);
        client.renderFrame(1);
        // model is the instance fetched earlier, so its flags were changed in place: with the head
        // piece gone, the three parts it hid are shown again on the next frame.
        assertEquals(List.of(true, true, true), shown(model.f_102808_, model.f_102813_, model.f_102814_));
    }

    static List<Boolean> hidden(TestArmor armor, String... bones) {
        // Reads each named bone's hidden flag from the armor's own GeckoLib renderer.
        return Arrays.stream(bones).map(b -> armor.renderer.getGeoModel().getBone(b).get().isHidden()).toList();
    }

    @Test
    void firstPersonShowsOnlyTheArmorsArmBoneInPlaceOfTheVanillaArm() {
        TestArmor chest = wear(EquipmentSlot.CHEST);
        chest.visibility = Map.of("armorBody", false, "cape", true);
        server.runTicks(1);
        // Cleared so the count below covers only the next frame; later frames keep adding to the
        // same list.
        playerRenderer().armsDrawn().clear();
        client.renderFrame(1);
        assertEquals(List.of(false, true, false, true, true, true, true, true),
                hidden(chest, "armorRightArm", "armorLeftArm", "armorBody", "armorHead", "armorRightLeg", "armorLeftLeg", "armorRightBoot", "armorLeftBoot"));
        assertTrue(client.m_91269_().m_110104_().asked().contains(RenderType.m_110473_(new ResourceLocation("test", "textures/armor.png"))));
        // the empty main hand's arm, drawn by the hand event; the vanilla arm was canceled
        assertEquals(1, playerRenderer().armsDrawn().size());

        GeoBone arm = chest.renderer.getRightArmBone();
        // With no player animation playing, a frame puts the arm bone's rotation back to zero.
        arm.updateRotation(1, 2, 3);
        client.renderFrame(1);
        assertEquals(List.of(0F, 0F, 0F), List.of(arm.getRotX(), arm.getRotY(), arm.getRotZ()));

        arm.updateRotation(1, 2, 3);
        // While "bend" plays, the frame leaves the rotation set on the bone as it was.
        PlayerAnimator.playerAnimation(alex, "test", "bend", true, true, false);
        server.runTicks(1);
        client.renderFrame(1);
        assertEquals(List.of(1F, 2F, 3F), List.of(arm.getRotX(), arm.getRotY(), arm.getRotZ()));

        chest.limitToArmor = false;
        client.renderFrame(1);
        // The list was last cleared before the first of these four frames, so its 5 entries cover
        // all of them; the last entry comes from this frame.
        List<HumanoidArm> arms = playerRenderer().armsDrawn();
        assertEquals(5, arms.size());
        assertEquals(HumanoidArm.RIGHT, arms.get(4));
    }

    static PlayerEffectConfig.Builder ring(String id) {
        // The texture is named after the effect id, so effects are told apart by the render type
        // their texture asks for; model and animation are the same for all.
        return PlayerEffectHelper.effect("test:" + id).from("test").model("ring").texture(id).animation("spin");
    }

    @Test
    void aFrameDrawsFollowEffectsAtThePlayerAndWorldEffectsWithin64Blocks() {
        client.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        // With f_20883_ at 90, the follow effect's local x axis is expected to point along +z.
        alex.f_20883_ = 90;
        server.runTicks(1);
        // followPlayer(0, 1, 0) puts the effect one block above the player; the bone's translation
        // is camera-relative, hence the subtraction of the camera position below.
        PlayerEffectHelper.play(alex, ring("follow").followPlayer(0, 1, 0).build());
        Camera camera = client.renderFrame(1);
        // One renderer instance draws every effect, so this bone's pose is that of the last effect
        // drawn.
        GeoBone ring = PlayerEffectRenderer.getInstance().getGeoModel().getBone("ring").get();
        assertVec(client.f_91074_.m_20182_().m_82546_(camera.m_90583_()).m_82520_(0, 1, 0), ring.getRenderedPose().getTranslation(new Vector3f()));
        assertVec(new Vec3(0, 0, 1), ring.getRenderedPose().transformDirection(new Vector3f(1, 0, 0)));
        // The animation file is named after the model, ring, not after the animation, spin.
        assertEquals(new ResourceLocation("test", "animations/ring.animation.json"), PlayerEffectRenderer.getInstance().getGeoModel().getCurrentAnimations());

        // near is 60 blocks from the camera, inside the 64-block range; far is 65 blocks away,
        // outside it.
        Vec3 near = camera.m_90583_().m_82520_(60, 0, 0), far = camera.m_90583_().m_82520_(0, 0, -65);
        PlayerEffectHelper.playAtWorld(ring("near").worldPos(near.f_82479_, near.f_82480_, near.f_82481_).build(), server.m_129783_());
        PlayerEffectHelper.playAtWorld(ring("far").worldPos(far.f_82479_, far.f_82480_, far.f_82481_).build(), server.m_129783_());
        client.renderFrame(1);
        List<RenderType> asked = client.m_91269_().m_110104_().asked();
        assertTrue(asked.contains(RenderType.m_110458_(new ResourceLocation("test", "textures/near.png"))));
        assertFalse(asked.contains(RenderType.m_110458_(new ResourceLocation("test", "textures/far.png"))));
        // The shared bone last drew the near effect, 60 blocks along x from the camera; far never
        // reached it.
        assertVec(new Vec3(60, 0, 0), ring.getRenderedPose().getTranslation(new Vector3f()));
    }

    @Test
    void loggingInOrOutClearsTheEffects() {
        PlayerEffectHelper.play(alex, ring("follow").build());
        assertEquals(1, manager.getPlayerEffects(alex.m_20148_()).size());
        // Logging out empties that player's follow effects.
        server.m_6846_().logout(alex);
        assertEquals(List.of(), manager.getPlayerEffects(alex.m_20148_()));

        // Added with no player and a world position, this stays as a world effect until the next
        // login clears all of them.
        manager.addEffect(null, ring("left_over").worldPos(0, 0, 0).build());
        server.m_6846_().login("Alex");
        assertEquals(List.of(), manager.getWorldEffects());
    }
}
