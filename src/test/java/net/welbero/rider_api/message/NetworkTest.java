/*
 * Exercises the message layer end to end inside a TestGame server with two logged-in players. Each
 * test sends messages through MessageLoader.getApiLoader() or AllPackt, then compares the shared
 * RUNS list with the expected entries. Receivers append one entry to RUNS each time they run, so
 * the order of entries is the order of delivery. The assertions follow each send directly, so they
 * rely on delivery having finished when the send call returns. RUNS is static, so start() clears
 * it and tests clear it again between phases.
 */
package net.welbero.rider_api.message;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;
import net.welbero.rider_api.TestGame;
import net.welbero.rider_api.help.GJ;
import net.welbero.rider_api.interfaces.message.INMessage;
import net.welbero.rider_api.message.ex_message.AllPackt;
import net.welbero.rider_api.message.ex_message.OnetimeMessage;
import net.welbero.rider_api.reverse.server.ServerChunkBlockBacker;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NetworkTest {
    /** What ran, where: "client:<name>" or "server:<name>", the message's text, and the relay source if any. */
    static final List<String> RUNS = new ArrayList<>();

    /**
     * Carries a string and an int, which toBytes writes in field order. run() reports the
     * receiving side, the receiving player and, when AllPackt names one, the source player.
     */
    public static class Ping implements INMessage {
        final String text;
        final int n;

        public Ping(String text, int n) {
            this.text = text;
            this.n = n;
        }

        @Override
        public void toBytes(FriendlyByteBuf buffer) {
            INMessage.autoWriteAll(buffer, text, n);
        }

        @Override
        public void run(NetworkEvent.Context context) {
            Player me = GJ.Easy.getPlayer(context);
            Player source = AllPackt.currentSource();
            // The prefix comes from the context's reception side, so one Ping logs "server:" when
            // it runs on the server and "client:" when it runs on a client. The " from" suffix is
            // added only when currentSource() returns a player. The relay test expects the suffix
            // on forwarded copies and not on the server's own run.
            RUNS.add((context.getDirection().getReceptionSide().isServer() ? "server:" : "client:") + me.m_36316_().getName()
                    + " " + text + n + (source == null ? "" : " from " + source.m_36316_().getName()));
        }
    }

    /**
     * Has no behaviour of its own; it exists so the relay allow-list can admit this class while
     * plain Ping stays refused, as the second phase of the relay test checks.
     */
    public static class RelayedPing extends Ping {
        public RelayedPing(String text, int n) {
            super(text, n);
        }
    }

    /**
     * Packs one value of each kind the auto writer must handle into one array, including an enum
     * and a trailing null. run() records Arrays.toString of the received array so the test can
     * compare it with the sent array as text.
     */
    public static class Everything implements INMessage {
        final Object[] values;

        public Everything(Integer i, Long l, Float f, Double d, Boolean b, Byte by, Short s, Character c, String str, UUID u,
                          ResourceLocation r, BlockPos p, Vec3 v, NetworkTest.Side e, String none) {
            values = new Object[]{i, l, f, d, b, by, s, c, str, u, r, p, v, e, none};
        }

        @Override
        public void toBytes(FriendlyByteBuf buffer) {
            INMessage.autoWriteAll(buffer, values);
        }

        @Override
        public void run(NetworkEvent.Context context) {
            RUNS.add(java.util.Arrays.toString(values));
        }
    }

    public enum Side { LEFT, RIGHT }

    /**
     * OnetimeMessage runs this class by name. use() records the player's name and "client" or
     * "server" depending on m_5776_() of the player's level.
     */
    public static class Script extends GJ {
        public Script(Player player) {
            super(player);
        }

        @Override
        public void use() {
            RUNS.add("script for " + player.m_36316_().getName() + " on " + (player.m_9236_().m_5776_() ? "client" : "server"));
        }
    }

    MinecraftServer server;
    ServerPlayer alex, steve;

    /**
     * Every test gets a fresh server, with Alex and Steve logged in and one tick run before
     * anything is sent.
     */
    @BeforeEach
    void start() {
        RUNS.clear();
        server = TestGame.start();
        alex = server.m_6846_().login("Alex");
        steve = server.m_6846_().login("Steve");
        server.runTicks(1);
    }

    @Test
    void messagesReachOnePlayerTheDimensionOrTheTrackersDecodedAsSent() {
        MessageLoader.getApiLoader().sendToPlayer(new NMessageCreater(new Ping("one", 1)), alex);
        assertEquals(List.of("client:Alex one1"), RUNS);

        RUNS.clear();
        // A dimension-wide send reaches both players, and Alex's entry is expected first.
        MessageLoader.getApiLoader().sendToPlayersInDimension(new NMessageCreater(new Ping("dim", 2)), server.m_129783_());
        assertEquals(List.of("client:Alex dim2", "client:Steve dim2"), RUNS);

        RUNS.clear();
        // After steve.m_6034_(1000, 0, 0), a send to Alex and those tracking him is expected to
        // run on Alex's client only, with Steve receiving nothing.
        steve.m_6034_(1000, 0, 0);
        MessageLoader.getApiLoader().sendToEntityAndSelf(new NMessageCreater(new Ping("near", 3)), alex);
        assertEquals(List.of("client:Alex near3"), RUNS);
    }

    @Test
    void everyKindOfValueComesBackEqual() {
        Everything sent = new Everything(7, 8L, 1.5F, 2.5, true, (byte) 3, (short) 4, 'x', "text", UUID.randomUUID(),
                new ResourceLocation("a", "b"), new BlockPos(1, 2, 3), new Vec3(1, 2, 3), Side.RIGHT, null);
        MessageLoader.getApiLoader().sendToPlayer(new NMessageCreater(sent), alex);
        // The received array's string form must match the sent one element by element, including
        // the random UUID and the trailing null.
        assertEquals(List.of(java.util.Arrays.toString(sent.values)), RUNS);
    }

    @Test
    void relayRunsOnServerAndForwardsAllowedClassesWithTheSourceSet() {
        // Admits RelayedPing for forwarding; Ping is left out for the second phase.
        AllPackt.allowRelay(RelayedPing.class);
        alex.getClient().runAs(() -> MessageLoader.getApiLoader().sendToServer(new NMessageCreater(new AllPackt(new RelayedPing("hi", 1)))));
        // The wrapped message runs once on the server as Alex and is then forwarded to Steve with
        // Alex as the source. Alex's own client does not get it back.
        assertEquals(List.of("server:Alex hi1", "client:Steve hi1 from Alex"), RUNS);

        RUNS.clear();
        alex.getClient().runAs(() -> MessageLoader.getApiLoader().sendToServer(new NMessageCreater(new AllPackt(new Ping("no", 2)))));
        // A class that was not admitted still runs on the server but is not forwarded to anyone.
        assertEquals(List.of("server:Alex no2"), RUNS);

        RUNS.clear();
        alex.getClient().runAs(() -> AllPackt.sendToAllTracking(new RelayedPing("all", 3), alex.getClient().f_91074_));
        // Sent from Alex's client, sendToAllTracking goes through the server and, unlike the relay
        // above, comes back to Alex as well.
        assertEquals(List.of("server:Alex all3", "client:Alex all3 from Alex", "client:Steve all3 from Alex"), RUNS);

        RUNS.clear();
        AllPackt.sendToAllTracking(new Ping("srv", 4), alex);
        // Called on the server, the same method has no server run, and no source is set on the
        // client copies.
        assertEquals(List.of("client:Alex srv4", "client:Steve srv4"), RUNS);
    }

    @Test
    void onetimeMessageRunsTheNamedScriptAndRefusesOtherClasses() {
        // OnetimeMessage names the class to run by its full name; Script is built for the
        // receiving player, and its use() runs on Steve's client.
        MessageLoader.getApiLoader().sendToPlayer(new NMessageCreater(new OnetimeMessage(Script.class.getName())), steve);
        assertEquals(List.of("script for Steve on client"), RUNS);

        // A name that is not a script class makes the send throw a RuntimeException instead of
        // being ignored.
        assertThrows(RuntimeException.class, () -> MessageLoader.getApiLoader()
                .sendToPlayer(new NMessageCreater(new OnetimeMessage(String.class.getName())), steve));
    }

    @Test
    void blockBackerPutsBackTheBlockAndItsData() {
        BlockPos pos = new BlockPos(3, 64, 3);
        var level = server.m_129783_();
        level.m_7731_(pos, Blocks.f_50087_.m_49966_(), 3);
        level.m_7702_(pos).getPersistentData().m_128359_("Lock", "key");
        // The backer is created while the first block and its "Lock" data are in place. The block
        // is then replaced, and back() must restore both the block and the data.
        ServerChunkBlockBacker backer = new ServerChunkBlockBacker(level, level.m_46865_(pos), pos);

        level.m_7731_(pos, Blocks.f_50069_.m_49966_(), 3);
        backer.back();

        assertSame(Blocks.f_50087_, level.m_8055_(pos).m_60734_());
        assertEquals("key", level.m_7702_(pos).getPersistentData().m_128461_("Lock"));
    }
}
