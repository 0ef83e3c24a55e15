/*
 * Sends loop-sound messages for a dummy living entity and for players, then reads each client's
 * view of an entity's loop sounds to check start, restart, following, stop and removal.
 * DelayPlaySound queues a message per player and sends it a set number of ticks later, to that
 * player and to those nearby. Its static sounds map is checked for cleanup after a cancel and
 * after a logout. Every test starts a new server with the dummy at x = 3, already tracked by
 * Alex's client.
 */
package net.welbero.rider_api.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.welbero.rider_api.TestGame;
import net.welbero.rider_api.client.sound.DelayPlaySound;
import net.welbero.rider_api.client.sound.LoopSound;
import net.welbero.rider_api.interfaces.inside_use.ISoundMap;
import net.welbero.rider_api.message.MessageLoader;
import net.welbero.rider_api.message.common.LoopSoundMessage;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SoundsTest {
    static class Dummy extends LivingEntity {
        Dummy(EntityType<Dummy> type, Level level) {
            super(type, level);
        }
    }

    /**
     * A plain living entity type, so the dummy can be damaged until it dies.
     */
    static final EntityType<Dummy> DUMMY = new EntityType<>(Dummy::new, MobCategory.MISC, 0.6F, 1.8F);
    static final ResourceLocation HUM = new ResourceLocation("rider_api", "hum");

    MinecraftServer server;
    ServerLevel level;
    ServerPlayer alex;
    Minecraft client;
    Dummy dummy;

    @BeforeEach
    void start() {
        server = TestGame.start();
        level = server.m_129783_();
        alex = server.m_6846_().login("Alex");
        client = alex.getClient();
        dummy = new Dummy(DUMMY, level);
        dummy.m_6034_(3, 0, 0);
        level.m_7967_(dummy);
        // One tick so Alex's client has the dummy before any message names it.
        server.runTicks(1);
    }

    static LoopSoundMessage hum(Entity on, boolean start) {
        // start true asks for the sound to play and false asks for it to stop; the other arguments
        // are the same for every message.
        return new LoopSoundMessage(on, HUM, SoundSource.NEUTRAL, true, 16F, start);
    }

    /** The hum playing on the entity as the player's client sees it, or null. */
    static LoopSound humOn(ServerPlayer viewer, Entity entity) {
        Entity seen = viewer.getClient().f_91073_.m_6815_(entity.m_19879_());
        // Null when the viewer's client does not know the entity. The map is keyed by sound id, so
        // one entity holds at most one hum.
        return seen == null ? null : ((ISoundMap) seen).rider$getLoopSounds().get(HUM);
    }

    @Test
    void loopSoundStartsOnTheEntityFollowsItAndStopsWhenItDies() {
        // Tracking sends arrive without a tick, so the sound can be read straight away.
        MessageLoader.getApiLoader().sendToAllTracking(hum(dummy, true), dummy);
        LoopSound sound = humOn(alex, dummy);
        assertEquals(List.of(sound), client.m_91106_().getPlaying());
        assertEquals(HUM, sound.m_7904_());
        // The sound starts at the dummy's x of 3.
        assertEquals(3, sound.m_7772_());

        dummy.m_6034_(5, 1, 2);
        server.runTicks(1);
        // After the dummy moves and one tick passes, the sound's position matches the dummy's.
        assertArrayEquals(new double[]{5, 1, 2}, new double[]{sound.m_7772_(), sound.m_7780_(), sound.m_7778_()});

        // 100 damage kills the dummy; the next tick stops its sound and empties the playing list.
        dummy.m_6469_(dummy.m_269291_().m_269390_(alex, alex), 100F);
        server.runTicks(1);
        assertTrue(sound.m_7801_());
        assertTrue(client.m_91106_().getPlaying().isEmpty());
    }

    @Test
    void startingTheSoundAgainStartsItOverAndStoppingRemovesIt() {
        MessageLoader.getApiLoader().sendToAllTracking(hum(dummy, true), dummy);
        LoopSound first = humOn(alex, dummy);
        MessageLoader.getApiLoader().sendToAllTracking(hum(dummy, true), dummy);
        LoopSound second = humOn(alex, dummy);
        // A second start replaces the first sound, which is stopped, instead of stacking both.
        assertTrue(first.m_7801_());
        assertFalse(second.m_7801_());

        MessageLoader.getApiLoader().sendToAllTracking(hum(dummy, false), dummy);
        assertTrue(second.m_7801_());
        // Stopping removes the map entry at once, while the playing list drops the sound only
        // after a tick.
        assertNull(humOn(alex, dummy));
        server.runTicks(1);
        assertTrue(client.m_91106_().getPlaying().isEmpty());
    }

    @Test
    void delayedSoundReachesThePlayerAndThoseNearbyAfterExactlyTheDelay() {
        ServerPlayer bob = server.m_6846_().login("Bob"), carol = server.m_6846_().login("Carol");
        // Carol at x = 100 is out of range, while Bob stays at the default spot near Alex.
        carol.m_6034_(100, 0, 0);
        server.runTicks(1);
        DelayPlaySound.add(alex, hum(alex, true), 3);
        // Added before a tick's end, it goes out at the end of the tick three ticks later.
        server.runTicks(3);
        assertNull(humOn(alex, alex));
        server.runTicks(1);
        assertNotNull(humOn(alex, alex));
        assertNotNull(humOn(bob, alex));
        // Delivered to the player and to Bob nearby, but not to Carol.
        assertNull(humOn(carol, alex));
    }

    @Test
    void addingTheSameSoundAgainRestartsTheDelay() {
        DelayPlaySound.add(alex, hum(dummy, true), 3);
        server.runTicks(2);
        DelayPlaySound.add(alex, hum(dummy, true), 3);
        // Re-added after 2 ticks, the delay counts from 3 again, so nothing arrives after three
        // more ticks.
        server.runTicks(3);
        assertNull(humOn(alex, dummy));
        server.runTicks(1);
        // One more tick sends the sound, and it plays only once.
        assertEquals(1, client.m_91106_().getPlaying().size());
    }

    @Test
    void aCancelledSoundNeverArrives() {
        DelayPlaySound.add(alex, hum(dummy, true), 2);
        server.runTicks(1);
        DelayPlaySound.cancel(alex, HUM);
        server.runTicks(5);
        assertNull(humOn(alex, dummy));
        // Cancelling the only queued sound removes the player's entry from the map.
        assertFalse(DelayPlaySound.sounds.containsKey(alex));
    }

    @Test
    void aPlayerWhoLeftIsDroppedWithItsSounds() {
        ServerPlayer bob = server.m_6846_().login("Bob");
        DelayPlaySound.add(alex, hum(dummy, true), 1);
        server.m_6846_().logout(alex);
        server.runTicks(3);
        assertFalse(DelayPlaySound.sounds.containsKey(alex));
        // The queue of the player who logged out is dropped, so Bob never hears its sound.
        assertNull(humOn(bob, dummy));
    }
}
