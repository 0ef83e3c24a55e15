/*
 * Plays bone-following particle tracks on the client and records where each particle would appear.
 * Playback goes either directly through AnimParticlePlayer with a recording callback, or through
 * an AnimParticleNet message sent from the server. Positions are compared with the player's
 * position after a set number of server ticks, which also advance the client. The last test checks
 * that the katana slash helper spawns particles only for a client level, inside a ring and a
 * height band around the player.
 */
package net.welbero.rider_api.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.welbero.rider_api.TestGame;
import net.welbero.rider_api.client.particle.KatanaSlashParticle;
import net.welbero.rider_api.client.particle.ParticleUtil;
import net.welbero.rider_api.client.particle.animation.AnimParticlePlayer;
import net.welbero.rider_api.message.MessageLoader;
import net.welbero.rider_api.message.NMessageCreater;
import net.welbero.rider_api.message.ex_message.AnimParticleNet;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * src/test/resources/assets/test/animations/swing.json: "tip" moves 16 px (one block) along x in 0.5 s (10 ticks);
 * its parent "arm" is turned 90 degrees about y.
 */
class ParticlesTest {
    static final ResourceLocation SWING = new ResourceLocation("test", "animations/swing.json");

    public static class TrailNet extends AnimParticleNet {
        /**
         * Static because the message builds its own instance on the client; tests must clear it
         * before use.
         */
        static final List<Vec3> SPAWNED = new ArrayList<>();

        public TrailNet(UUID player, String animation, String bone) {
            super(player, animation, bone);
        }

        @Override
        protected void summonParticle(Level level, Vec3 position) {
            // Records the position instead of spawning, so the test can check where particles
            // would go.
            SPAWNED.add(position);
        }
    }

    MinecraftServer server;
    ServerPlayer alex;
    Minecraft client;
    final List<Vec3> spawned = new ArrayList<>();

    @BeforeEach
    void start() {
        server = TestGame.start();
        alex = server.m_6846_().login("Alex");
        client = alex.getClient();
    }

    AnimParticlePlayer play(UUID player, ResourceLocation file, String bone, String... parents) {
        // Built on the client thread; the callback checks that each spawn targets the client level
        // and then records the position.
        return client.runAs(() -> new AnimParticlePlayer(player, file, bone, parents, new Vec3[]{new Vec3(0, 24, 0)}, (level, pos) -> {
            assertSame(client.f_91073_, level);
            spawned.add(pos);
        }));
    }

    static void assertVec(double x, double y, double z, Vec3 v) {
        // Compares all three coordinates within 1e-5 and prints the vector on failure.
        assertArrayEquals(new double[]{x, y, z}, new double[]{v.f_82479_, v.f_82480_, v.f_82481_}, 1e-5, v.toString());
    }

    @Test
    void boneParticlesFollowTheBoneTurnedByItsParentAndThePlayerOncePerTickUntilTheTrackEnds() {
        LocalPlayer me = client.f_91074_;
        me.m_146922_(90F);
        play(me.m_20148_(), SWING, "tip", "arm");
        // Twelve ticks against a ten-tick track: exactly ten particles show one spawn per tick and
        // that playback stops at the end.
        server.runTicks(12);
        // The arm's quarter turn puts the tip's x on -z; the player's yaw of 90 turns -z back onto +x.
        assertEquals(10, spawned.size());
        // The tip covers one block in 10 ticks, so 0.1 a tick, and particle i sits i/10 along +x
        // from the player.
        for (int i = 0; i < 10; i++) assertVec(me.m_20185_() + i / 10.0, me.m_20186_(), me.m_20189_(), spawned.get(i));
    }

    @Test
    void aFileOrBoneThatCantBeReadStartsNothing() {
        UUID me = client.f_91074_.m_20148_();
        play(me, new ResourceLocation("test", "animations/missing.json"), "tip");
        // One call names a missing file and the other a bone that swing.json lacks; neither may
        // spawn anything.
        play(me, SWING, "sword");
        server.runTicks(3);
        assertTrue(spawned.isEmpty());
    }

    @Test
    void playbackEndsWhenThePlayerIsGoneFromTheClient() {
        ServerPlayer bob = server.m_6846_().login("Bob", null);
        // One tick lets Alex's client see Bob before playback looks him up by UUID.
        server.runTicks(1);
        play(bob.m_20148_(), SWING, "tip");
        server.runTicks(3);
        server.m_6846_().logout(bob);
        server.runTicks(5);
        // Three ticks while Bob was present give three particles; none follow once he has logged
        // out.
        assertEquals(3, spawned.size());
    }

    @Test
    void animParticleNetFromTheServerPlaysTheBoneOnTheClient() {
        TrailNet.SPAWNED.clear();
        LocalPlayer me = client.f_91074_;
        // Sent to Alex only; the client then runs the same ten-tick track as a direct player does.
        MessageLoader.getApiLoader().sendToPlayer(new NMessageCreater(new TrailNet(alex.m_20148_(), SWING.toString(), "tip")), alex);
        server.runTicks(12);
        assertEquals(10, TrailNet.SPAWNED.size());
        assertVec(me.m_20185_(), me.m_20186_(), me.m_20189_(), TrailNet.SPAWNED.get(0));
        // The first and last of the ten particles, at offsets 0 and 0.9 along x.
        assertVec(me.m_20185_() + 0.9, me.m_20186_(), me.m_20189_(), TrailNet.SPAWNED.get(9));
    }

    @Test
    void slashMakesTwentyKatanaSlashParticlesAroundThePlayerOnAClientLevelOnly() {
        // Called with the server player and level first, so no particle may reach the client
        // engine.
        ParticleUtil.spawnSlashParticles(alex, alex.m_9236_());
        assertTrue(client.particleEngine().getParticles().isEmpty());

        LocalPlayer me = client.f_91074_;
        ParticleUtil.spawnSlashParticles(me, client.f_91073_);
        List<Particle> particles = client.particleEngine().getParticles();
        assertEquals(20, particles.size());
        // The reference height is the feet plus 0.8 of m_20192_(); particles must land between
        // 0.75 and 1.65 above it.
        double eyes = me.m_20186_() + me.m_20192_() * 0.8;
        for (Particle p : particles) {
            KatanaSlashParticle slash = assertInstanceOf(KatanaSlashParticle.class, p);
            assertEquals(new ResourceLocation("rider_api", "katana_slash"), slash.sprite());
            assertSame(client.f_91073_, p.level());
            Vec3 at = p.position();
            // The horizontal distance alone, ignoring height, must lie between 0.85 and 2.2
            // blocks.
            double across = Math.hypot(at.f_82479_ - me.m_20185_(), at.f_82481_ - me.m_20189_());
            assertTrue(across > 0.85 && across < 2.2, at.toString());
            assertTrue(at.f_82480_ > eyes + 0.75 && at.f_82480_ < eyes + 1.65, at.toString());
        }
    }
}
