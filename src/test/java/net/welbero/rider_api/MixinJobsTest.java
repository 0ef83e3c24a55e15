/*
 * Tests mixin-backed behaviour on a started TestGame server: root, disable_move, stun and
 * disable_control, thrown ItemToArrow items and arrow_drop_mode, and the per-entity loop sounds
 * and time-rate counters. Each test gets a fresh server and level from start, spawns Dummy
 * entities with spawn, reads entities back with all, and checks vectors with assertVec to within
 * 1e-6.
 */
package net.welbero.rider_api;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.welbero.rider_api.client.sound.LoopSound;
import net.welbero.rider_api.data.Variables;
import net.welbero.rider_api.entity.ArrowSource;
import net.welbero.rider_api.help.TimeRateHelper;
import net.welbero.rider_api.init.RiderEffects;
import net.welbero.rider_api.interfaces.ItemToArrow;
import net.welbero.rider_api.interfaces.inside_use.ISoundMap;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MixinJobsTest {
    /**
     * A LivingEntity with nothing added, used as the spawned test subject.
     */
    static class Dummy extends LivingEntity {
        Dummy(EntityType<Dummy> type, Level level) {
            super(type, level);
        }
    }

    static final EntityType<Dummy> DUMMY = new EntityType<>(Dummy::new, MobCategory.MISC, 0.6F, 1.8F);

    /** A calling mod's throwing knife: tier bonus 3, its own damage, knockback and power. */
    static class Knife extends TieredItem implements ItemToArrow {
        Knife() {
            // The tier supplier gives a bonus of 3; the 50 durability lets the throw test see one
            // point of wear.
            super(() -> 3.0F, new Item.Properties().m_41503_(50));
        }

        /**
         * With the tier bonus of 3 this gives damage 5, which the throw test sees as the target's
         * health dropping from 20 to 15.
         */
        @Override public float damage(LivingEntity shooter, ItemStack stack, float damageBonus) { return damageBonus + 2; }
        @Override public int knockback(LivingEntity shooter, ItemStack stack) { return 2; }
        /**
         * Power 2 gives the thrown arrow motion (0, 0, 2); knockback 2 shows as target z motion of
         * 2 * 0.6.
         */
        @Override public float throwPower(LivingEntity shooter, ItemStack stack) { return 2; }
    }

    /**
     * Records the clicks and scrolls that reach it, so a test can tell which input got through.
     */
    static class Recorder extends Screen {
        final List<String> got = new ArrayList<>();

        Recorder() {
            super(Component.m_237113_("recorder"));
        }

        /**
         * List.add returns true, so each event counts as consumed.
         */
        @Override public boolean m_6375_(double x, double y, int button) { return got.add("click " + button); }
        @Override public boolean m_6050_(double x, double y, double delta) { return got.add("scroll " + delta); }
    }

    MinecraftServer server;
    ServerLevel level;

    @BeforeEach
    void start() {
        // A new server for every test keeps entities and variables from carrying over between
        // tests.
        server = TestGame.start();
        level = server.m_129783_();
    }

    Dummy spawn(double x, double z) {
        Dummy dummy = new Dummy(DUMMY, level);
        dummy.m_6034_(x, 0, z);
        level.m_7967_(dummy);
        return dummy;
    }

    static void assertVec(double x, double y, double z, Vec3 v) {
        assertEquals(x, v.f_82479_, 1e-6);
        assertEquals(y, v.f_82480_, 1e-6);
        assertEquals(z, v.f_82481_, 1e-6);
    }

    <T> List<T> all(Class<T> type) {
        // Builds a snapshot list, so tests call all again after ticking to see new or removed
        // entities.
        return level.getAllEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    @Test
    void rootHoldsALivingEntityStillWhileOneWithoutMovesAndTurns() {
        // Both get motion (1, 0, 0) and the same turn call. After 3 ticks the free one is at x 13
        // (10 + 3) with yaw 15, while the rooted one stays at the origin with zero motion and yaw
        // 0.
        Dummy rooted = spawn(0, 0), free = spawn(10, 0);
        rooted.m_7292_(new MobEffectInstance(RiderEffects.ROOT.get(), 100));
        for (Dummy d : List.of(rooted, free)) {
            d.m_19884_(100, 0);
            d.m_5997_(1, 0, 0);
        }
        server.runTicks(3);
        assertVec(0, 0, 0, rooted.m_20182_());
        assertVec(0, 0, 0, rooted.m_20184_());
        assertEquals(0F, rooted.m_146908_());
        assertVec(13, 0, 0, free.m_20182_());
        assertEquals(15F, free.m_146908_(), 1e-4);
    }

    @Test
    void disableMoveFreezesAnyEntity() {
        ItemEntity item = new ItemEntity(level, 0, 0, 0, new ItemStack(Items.f_42410_));
        level.m_7967_(item);
        // With disable_move set, the upward push leaves the item at the origin after two ticks.
        Variables.setVariable(item, "disable_move", true);
        item.m_5997_(0, 1, 0);
        server.runTicks(2);
        assertVec(0, 0, 0, item.m_20182_());

        // Once the flag is cleared, the same push moves the item up to y 2 in two ticks.
        Variables.setVariable(item, "disable_move", false);
        item.m_5997_(0, 1, 0);
        server.runTicks(2);
        assertVec(0, 2, 0, item.m_20182_());

        // The entity is flagged while far away and then moved to x 5. One tick later the client's
        // copy carries disable_move true, so the flag reaches the client with the entity.
        Dummy far = spawn(1000, 0);
        Variables.setVariable(far, "disable_move", true);
        Minecraft client = server.m_6846_().login("Alex").getClient();
        far.m_6034_(5, 0, 0);
        server.runTicks(1);
        assertEquals(true, Variables.getVariable(client.f_91073_.m_6815_(far.m_19879_()), "disable_move"));
    }

    @Test
    void stunnedLocalPlayerClicksAndScrollsReachNoScreen() {
        ServerPlayer alex = server.m_6846_().login("Alex");
        Minecraft client = alex.getClient();
        Recorder screen = new Recorder();
        client.m_91152_(screen);
        // Before the stun, both the click and the scroll reach the screen; after one tick with
        // STUN, neither does, and the list stays at two.
        client.f_91067_.click(5, 5, 0);
        client.f_91067_.scroll(1);
        assertEquals(List.of("click 0", "scroll 1.0"), screen.got);

        alex.m_7292_(new MobEffectInstance(RiderEffects.STUN.get(), 100));
        server.runTicks(1);
        client.f_91067_.click(5, 5, 0);
        client.f_91067_.scroll(1);
        assertEquals(2, screen.got.size());
    }

    @Test
    void disableControlSetOnTheServerDropsTheClientsScrolls() {
        ServerPlayer alex = server.m_6846_().login("Alex");
        Minecraft client = alex.getClient();
        client.f_91067_.scroll(-1);
        // The first scroll moves the selected slot to 1. After disable_control is set on the
        // server, with no tick in between, the second scroll leaves it at 1.
        assertEquals(1, client.f_91074_.m_150109_().f_35977_);

        Variables.setVariable(alex, "disable_control", true);
        client.f_91067_.scroll(-1);
        assertEquals(1, client.f_91074_.m_150109_().f_35977_);
    }

    @Test
    void droppedItemToArrowIsThrownWithItsHooksValuesAndHits() {
        ServerPlayer alex = server.m_6846_().login("Alex");
        Dummy target = spawn(0.5, 4.5);
        ItemStack knife = new ItemStack(new Knife());

        // Dropping the knife returns null and spawns no item. An ArrowSource owned by alex appears
        // at alex.m_20188_() - 0.1 with motion (0, 0, 2), and the stack shows one point of wear.
        assertNull(alex.m_36176_(knife, true));
        assertTrue(all(ItemEntity.class).isEmpty());
        ArrowSource arrow = all(ArrowSource.class).get(0);
        assertSame(alex, arrow.m_19749_());
        assertVec(0.5, alex.m_20188_() - 0.1, 0.5, arrow.m_20182_());
        assertVec(0, 0, 2, arrow.m_20184_());
        assertEquals(1, knife.m_41773_());

        // Within three ticks the arrow hits the target at z 4.5 for 3 + 2 = 5 damage and pushes it
        // to z motion 1.2. The arrow is gone, and the item entity left behind holds the very same
        // stack.
        server.runTicks(3);
        assertEquals(20F - 5F, target.m_21223_());
        assertVec(0, 0.1, 2 * 0.6, target.m_20184_());
        assertTrue(all(ArrowSource.class).isEmpty());
        assertSame(knife, all(ItemEntity.class).get(0).m_32055_());
    }

    @Test
    void arrowDropModeThrowsAPlainItem() {
        ServerPlayer alex = server.m_6846_().login("Alex");
        // Normally the drop is a plain item entity. With arrow_drop_mode set, the next drop
        // returns null and becomes an ArrowSource moving at 1 along z, and no second item entity
        // appears.
        assertNotNull(alex.m_36176_(new ItemStack(Items.f_42410_), true));
        assertEquals(1, all(ItemEntity.class).size());

        Variables.setVariable(alex, "arrow_drop_mode", true);
        assertNull(alex.m_36176_(new ItemStack(Items.f_42410_), true));
        assertEquals(1, all(ItemEntity.class).size());
        ArrowSource arrow = all(ArrowSource.class).get(0);
        assertVec(0.5, alex.m_20188_() - 0.1, 0.5, arrow.m_20182_());
        assertVec(0, 0, 1, arrow.m_20184_());
    }

    @Test
    void eachEntityKeepsItsOwnLoopSoundsAndTimeRate() {
        Dummy a = spawn(0, 0), b = spawn(1, 0);
        ResourceLocation hum = new ResourceLocation("rider_api", "hum");
        LoopSound sound = new LoopSound(a, hum, SoundSource.PLAYERS, true, 16F);
        ((ISoundMap) a).rider$addLoopSound(hum, sound);
        assertTrue(((ISoundMap) a).rider$containsLoopSound(hum));
        assertFalse(((ISoundMap) b).rider$containsLoopSound(hum));
        ((ISoundMap) a).rider$removeLoopSound(hum);
        assertTrue(sound.m_7801_());
        assertFalse(((ISoundMap) a).rider$containsLoopSound(hum));

        // consume keeps a remainder per entity: 2.7 gives 2, then 0.7 + 2.7 gives 3, while b's 0.5
        // gives 0. markTicked accepts stamp 5 once per entity.
        assertEquals(2, TimeRateHelper.consume(a, 2.7F));
        assertEquals(3, TimeRateHelper.consume(a, 2.7F));
        assertEquals(0, TimeRateHelper.consume(b, 0.5F));
        assertTrue(TimeRateHelper.markTicked(a, 5));
        assertFalse(TimeRateHelper.markTicked(a, 5));
        assertTrue(TimeRateHelper.markTicked(b, 5));
    }
}
