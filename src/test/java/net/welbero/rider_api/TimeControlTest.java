/*
 * Drives the client by frames and measures how far chosen entities move along x, under different
 * server time_status values and per-entity timer settings. moving must run before movedOver so the
 * client copies exist. Each test starts from a new server and client.
 */
package net.welbero.rider_api;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.welbero.rider_api.data.Variables;
import net.welbero.rider_api.help.GJ;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** time_status set on the server, as the client's frames (25 ms, two a tick) see it. */
class TimeControlTest {
    MinecraftServer server;
    ServerLevel level;
    Minecraft client;

    @BeforeEach
    void start() {
        server = TestGame.start();
        level = server.m_129783_();
        client = server.m_6846_().login("Alex").getClient();
    }

    /** The client's copies of new entities, each moving one block a tick. */
    Entity[] moving(int count) {
        // Uses the dummy entity type from MixinJobsTest. The one server tick after adding them
        // lets the client receive the new entities so they can be found by id.
        Entity[] dummies = IntStream.range(0, count).mapToObj(i -> new MixinJobsTest.Dummy(MixinJobsTest.DUMMY, level)).toArray(Entity[]::new);
        Arrays.stream(dummies).forEach(level::m_7967_);
        server.runTicks(1);
        Entity[] copies = Arrays.stream(dummies).map(d -> client.f_91073_.m_6815_(d.m_19879_())).toArray(Entity[]::new);
        Arrays.stream(copies).forEach(c -> c.m_20334_(1, 0, 0));
        return copies;
    }

    double[] movedOver(int frames, Entity... entities) {
        // The snapshot taken before the frames turns the result into a per-entity distance: at two
        // frames a tick, 20 frames are 10 ticks and so 10 blocks.
        double[] before = Arrays.stream(entities).mapToDouble(Entity::m_20185_).toArray();
        client.runFrames(frames);
        return IntStream.range(0, entities.length).mapToDouble(i -> entities[i].m_20185_() - before[i]).toArray();
    }

    @Test
    void status0TicksOnceIn50Ms() {
        assertArrayEquals(new double[] {10}, movedOver(20, moving(1)));
        assertFalse(client.m_91106_().isPaused());
        client.m_91106_().m_120391_(); // the game pauses its sounds, as its pause menu does
        client.runFrames(2);
        assertTrue(client.m_91106_().isPaused());
    }

    @Test
    void status1SlowsTheWorldButNotASlowEntity() {
        Entity[] normalAndSlow = moving(2);
        // Only the second entity is exempt from slowing, so the first measures the world and the
        // second measures the exemption.
        GJ.TimerControl.addSlowEntity(normalAndSlow[1]);
        double[] real = movedOver(40, normalAndSlow);
        Variables.setVariable(level, "time_status", 1);
        double[] slowed = movedOver(40, normalAndSlow);
        assertTrue(slowed[0] < real[0]);
        // Exact equality: the slow entity must cover the same distance as it did before the status
        // changed.
        assertEquals(real[1], slowed[1]);

        // A client that joins after time_status was set must still see the slowed world.
        client = server.m_6846_().login("Bo").getClient();
        assertTrue(movedOver(40, moving(1))[0] < real[0]);
    }

    @Test
    void status2FreezesAllButAPauseEntityAndTheCameraAndPausesSounds() {
        Entity[] stillAndPause = moving(2);
        GJ.TimerControl.addPauseEntity(stillAndPause[1]);
        Variables.setVariable(level, "time_status", 2);
        float yaw = client.f_91074_.m_146908_();
        // Mouse input during the freeze must leave the player's yaw unchanged.
        client.f_91067_.move(100, 0);
        double[] moved = movedOver(8, stillAndPause);
        assertEquals(0, moved[0]);
        // 8 frames are 4 ticks, so only the pause entity advances, one block a tick.
        assertEquals(4, moved[1]);
        assertEquals(yaw, client.f_91074_.m_146908_());
        assertTrue(client.m_91106_().isPaused());

        Variables.setVariable(level, "time_status", 0);
        // One frame after returning to status 0 is enough for sounds to resume.
        client.runFrames(1);
        assertFalse(client.m_91106_().isPaused());
    }

    @Test
    void rate2TicksTwiceAsOften() {
        Entity[] normalAndFast = moving(2);
        GJ.TimerControl.setTimeRate(normalAndFast[1], 2);
        // Rate 2 doubles the ticks for that entity: 20 frames give 10 ticks and 10 blocks for the
        // normal entity, and 20 blocks for the fast one.
        assertArrayEquals(new double[] {10, 20}, movedOver(20, normalAndFast));
    }
}
