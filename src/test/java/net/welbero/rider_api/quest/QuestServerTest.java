/*
 * Checks the server side of the quest system against the test datapack: loading, accepting,
 * progress from kills and pickups, rewards, waves, NPC dialogue packets and saving. Each test acts
 * on a fresh TestGame server and reads results back through QuestAttachments, the chat log, the
 * world's entities and the client quest cache. listen() puts Forge listeners on the global event
 * bus and remembers them. stop() unregisters them before stopping the server, so no listener
 * carries over into the next test. kill() and give() are how tests make progress: lethal damage
 * from the player, and an item entity handed to the player.
 */
package net.welbero.rider_api.quest;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.welbero.rider_api.TestGame;
import net.welbero.rider_api.message.MessageLoader;
import net.welbero.rider_api.message.common.quest.AcceptQuestPacket;
import net.welbero.rider_api.message.common.quest.DialogueActionPacket;
import net.welbero.rider_api.quest.client.ClientQuestCache;
import net.welbero.rider_api.quest.client.DialogueScreen;
import net.welbero.rider_api.quest.data.QuestState;
import net.welbero.rider_api.quest.entity.QuestNpcEntity;
import net.welbero.rider_api.quest.event.QuestEvents;
import net.welbero.rider_api.quest.manager.WaveSpawnManager;
import net.welbero.rider_api.quest.registry.NpcRegistry;
import net.welbero.rider_api.quest.registry.QuestAttachments;
import net.welbero.rider_api.quest.registry.QuestRegistry;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class QuestServerTest {
    static final ResourceLocation FIRST = new ResourceLocation("test", "first"), SECOND = new ResourceLocation("test", "second");

    MinecraftServer server;
    ServerLevel level;
    final List<Object> listeners = new ArrayList<>();

    @BeforeEach
    void start() {
        QuestTestContent.pack();
        server = TestGame.start(QuestTestContent.pack());
        level = server.m_129783_();
    }

    @AfterEach
    void stop() {
        listeners.forEach(MinecraftForge.EVENT_BUS::unregister);
        server.stop();
    }

    <T extends net.minecraftforge.eventbus.api.Event> void listen(Class<T> type, Consumer<T> listener) {
        // Keeps the consumer itself because that is what stop() passes to unregister. HIGHEST
        // priority makes it run before lower-priority listeners of the same event.
        listeners.add(listener);
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, type, listener);
    }

    QuestState state(ServerPlayer p, ResourceLocation id) {
        // Returns null when the player has no record for the quest, which the tests use to tell
        // "never created" apart from any real state.
        return QuestAttachments.get(p).get(id).map(q -> q.getState()).orElse(null);
    }

    /**
     * 1000 damage with the player as both entities of the DamageSource is expected to kill the
     * test mobs outright and credit the player.
     */
    void kill(Entity mob, ServerPlayer by) {
        ((net.minecraft.world.entity.LivingEntity) mob).m_6469_(new DamageSource(by, by), 1000);
    }

    /**
     * Spawns the stack at the player's position and then calls drop.m_6123_(p); the
     * kill-and-pickup test counts this as the player picking the items up.
     */
    void give(ServerPlayer p, int diamonds) {
        ItemEntity drop = new ItemEntity(level, p.m_20185_(), p.m_20186_(), p.m_20189_(), new ItemStack(Items.f_42415_, diamonds));
        level.m_7967_(drop);
        drop.m_6123_(p);
    }

    @Test
    void datapackLoadsQuestsAndNpcsAndSkipsTheBrokenFile() {
        // Only the two valid quests are registered, in this order, so the broken file in the pack
        // adds nothing.
        assertTrue(QuestRegistry.INSTANCE.has(FIRST));
        assertEquals(List.of(FIRST, SECOND), QuestRegistry.INSTANCE.all().stream().map(d -> d.id()).toList());
        assertEquals(List.of("npc.test.guide.hello"), NpcRegistry.INSTANCE.get(new ResourceLocation("test", "guide")).orElseThrow().greetings);
    }

    @Test
    void loginAcceptsAutoStartCountsCarriedItemsAndSyncsTheClient() {
        // Adds two items during login at HIGHEST priority. The counter of 2 below shows that items
        // already carried are counted when the auto-start quest is accepted.
        listen(PlayerEvent.PlayerLoggedInEvent.class, e -> e.getEntity().m_150109_().m_36054_(new ItemStack(Items.f_42415_, 2)));
        ServerPlayer p = server.m_6846_().login("Alex");

        assertEquals(QuestState.ACTIVE, state(p, FIRST));
        assertEquals(2, QuestAttachments.get(p).get(FIRST).orElseThrow().getCounter("gems"));
        assertEquals("Quest accepted: First Steps", p.getChatLog().get(0).getString());
        // The client cache is read inside the player's client, after the login sync.
        p.getClient().runAs(() -> assertEquals(List.of(FIRST),
                ClientQuestCache.INSTANCE.activeQuests().stream().map(q -> q.getQuestId()).toList()));
    }

    @Test
    void acceptIsRefusedForUnknownLockedActiveFinishedAndCancelledQuests() {
        ServerPlayer p = server.m_6846_().login("Alex");
        Minecraft client = p.getClient();
        Runnable accept2 = () -> client.runAs(() -> MessageLoader.getApiLoader().sendToServer(new AcceptQuestPacket(SECOND)));

        // An unknown id leaves nothing, and SECOND is refused while FIRST is not completed.
        client.runAs(() -> MessageLoader.getApiLoader().sendToServer(new AcceptQuestPacket(new ResourceLocation("test", "nope"))));
        accept2.run();
        assertNull(state(p, SECOND));
        // FIRST is already active from auto start, so accepting it again must add no chat message.
        int chat = p.getChatLog().size();
        client.runAs(() -> MessageLoader.getApiLoader().sendToServer(new AcceptQuestPacket(FIRST)));
        assertEquals(chat, p.getChatLog().size());

        QuestAttachments.get(p).get(FIRST).orElseThrow().setState(QuestState.COMPLETED);
        // Once FIRST is completed, SECOND would be accepted, so the cancelled AcceptPre event is
        // the only thing keeping it unset. A finished FIRST is not taken again either.
        listen(QuestEvents.AcceptPre.class, e -> e.setCanceled(e.questId().equals(SECOND)));
        accept2.run();
        assertNull(state(p, SECOND));
        client.runAs(() -> MessageLoader.getApiLoader().sendToServer(new AcceptQuestPacket(FIRST)));
        assertEquals(QuestState.COMPLETED, state(p, FIRST));
    }

    @Test
    void killsAndPickupsCompleteTheQuestPayTheRewardAndUnlockTheNext() {
        ServerPlayer p = server.m_6846_().login("Alex");
        // Room for one apple of the two rewarded: 63 in the first slot, stone up to the last slot (for the diamonds)
        p.m_150109_().f_35974_.set(0, new ItemStack(Items.f_42410_, 63));
        // The loop stops before index 35, leaving that slot free for the three items from give().
        for (int i = 1; i < 35; i++) p.m_150109_().f_35974_.set(i, new ItemStack(Items.f_41905_, 64));
        List<Integer> posted = new ArrayList<>();
        // Records the stack sizes RewardPost reports. The expected [2] shows the event carries the
        // full reward even though only one item fits.
        listen(QuestEvents.RewardPost.class, e -> e.getItems().forEach(s -> posted.add(s.m_41613_())));
        // Two kills and three picked-up items complete FIRST, as the assertions below check.
        for (int i = 0; i < 2; i++) {
            QuestTestContent.Dummy mob = QuestTestContent.DUMMY.m_20615_(level);
            level.m_7967_(mob);
            kill(mob, p);
        }
        give(p, 3);

        assertEquals(QuestState.COMPLETED, state(p, FIRST));
        // Completing FIRST unlocks SECOND as available, not active.
        assertEquals(QuestState.AVAILABLE, state(p, SECOND));
        assertEquals(10, p.f_36079_);
        // The 63 already held plus the 1 that fits make 64 in the inventory. The remaining 1 of
        // the 2 rewarded lies in the world as an item entity.
        assertEquals(64, p.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(Items.f_42410_)).mapToInt(ItemStack::m_41613_).sum());
        assertEquals(1, level.getAllEntities().stream().filter(e -> e instanceof ItemEntity i && i.m_32055_().m_150930_(Items.f_42410_))
                .mapToInt(e -> ((ItemEntity) e).m_32055_().m_41613_()).sum());
        assertEquals(List.of(2), posted);
        assertEquals("Done: First Steps", p.getChatLog().get(p.getChatLog().size() - 1).getString());
    }

    @Test
    void waveSpawnsAfterItsDelayWithItsDefinitionAndBossBarThenClears() {
        ServerPlayer p = server.m_6846_().login("Alex");
        // The wave spawns on the fifth tick after login: nothing after 4 ticks, two mobs after one
        // more.
        server.runTicks(4);
        assertTrue(level.getAllEntities().stream().noneMatch(e -> e instanceof QuestTestContent.Dummy));
        server.runTicks(1);
        List<QuestTestContent.Dummy> mobs = level.getAllEntities().stream()
                .filter(e -> e instanceof QuestTestContent.Dummy).map(e -> (QuestTestContent.Dummy) e).toList();

        assertEquals(2, mobs.size());
        QuestTestContent.Dummy mob = mobs.get(0);
        // The mob carries the wave's values from the datapack: attribute value 30, m_21223_() at
        // 25, the effect, and a position within 6.5 of the player.
        assertEquals(30, mob.m_21051_(Attributes.f_22276_).m_22135_());
        assertEquals(25, mob.m_21223_());
        assertTrue(mob.m_21023_(MobEffects.f_19619_));
        assertTrue(mob.m_20182_().m_82554_(p.m_20182_()) <= 6.5);
        assertTrue(WaveSpawnManager.hasUnclearedWaves(p, FIRST));

        // Logging out and back in gives a new player object, and the wave must still be tracked
        // for it.
        server.m_6846_().logout(p);
        ServerPlayer back = server.m_6846_().login("Alex");
        // One kill leaves the wave uncleared. Removing the second mob without a kill clears it,
        // and only the kill adds to the hunt counter, which ends at 1.
        kill(mobs.get(0), back);
        assertTrue(WaveSpawnManager.hasUnclearedWaves(back, FIRST));
        mobs.get(1).m_146870_(); // despawned
        assertFalse(WaveSpawnManager.hasUnclearedWaves(back, FIRST));
        assertEquals(1, QuestAttachments.get(back).get(FIRST).orElseThrow().getCounter("hunt"));
    }

    @Test
    void npcOpensQuestDialogueThenAvailableQuestThenGreetings() {
        ServerPlayer p = server.m_6846_().login("Alex");
        QuestNpcEntity npc = QuestTestContent.GUIDE.m_20615_(level);
        level.m_7967_(npc);

        // The first interaction opens a DialogueScreen on the client for the active quest.
        p.m_36157_(npc, InteractionHand.MAIN_HAND);
        DialogueScreen screen = (DialogueScreen) p.getClient().f_91080_;
        assertNotNull(screen);

        QuestAttachments.get(p).get(FIRST).orElseThrow().setState(QuestState.COMPLETED);
        QuestAttachments.get(p).getOrCreate(SECOND).setState(QuestState.AVAILABLE);
        // With SECOND available, a different screen opens, and opening it does not accept the
        // quest.
        p.m_36157_(npc, InteractionHand.MAIN_HAND);
        assertNotSame(screen, p.getClient().f_91080_);
        assertEquals(QuestState.AVAILABLE, state(p, SECOND));

        // The dialogue's packets first accept SECOND and then complete it.
        p.getClient().runAs(() -> MessageLoader.getApiLoader().sendToServer(new DialogueActionPacket(SECOND, DialogueActionPacket.Action.ACCEPT_QUEST)));
        assertEquals(QuestState.ACTIVE, state(p, SECOND));
        p.getClient().runAs(() -> MessageLoader.getApiLoader().sendToServer(new DialogueActionPacket(SECOND, DialogueActionPacket.Action.DIALOGUE_COMPLETE)));
        assertEquals(QuestState.COMPLETED, state(p, SECOND));

        List<QuestEvents.DialogueOpen> opened = new ArrayList<>();
        // Registered only now, so it records just the last interaction, which must be a greeting
        // because nothing is left to offer.
        listen(QuestEvents.DialogueOpen.class, opened::add);
        p.m_36157_(npc, InteractionHand.MAIN_HAND);
        assertTrue(opened.get(0).isGreeting());
    }

    @Test
    void npcIdAndQuestProgressSurviveSaveLoadAndRespawn() {
        ServerPlayer p = server.m_6846_().login("Alex");
        QuestNpcEntity npc = QuestTestContent.GUIDE.m_20615_(level);
        // The npc id set on one entity must come out of a second GUIDE entity that reads the first
        // one's CompoundTag output.
        npc.setNpcId(new ResourceLocation("test", "elder"));
        QuestNpcEntity loaded = QuestTestContent.GUIDE.m_20615_(level);
        loaded.m_20258_(npc.m_20240_(new CompoundTag()));
        assertEquals(new ResourceLocation("test", "elder"), loaded.getNpcId());

        // The counter goes through the same tag round trip into a new ServerPlayer, and then
        // through respawn(p, true).
        QuestAttachments.get(p).get(FIRST).orElseThrow().incrementCounter("hunt", 1);
        ServerPlayer reloaded = new ServerPlayer(server, level, p.m_36316_());
        reloaded.m_20258_(p.m_20240_(new CompoundTag()));
        assertEquals(1, QuestAttachments.get(reloaded).get(FIRST).orElseThrow().getCounter("hunt"));

        ServerPlayer respawned = server.m_6846_().respawn(p, true);
        assertEquals(1, QuestAttachments.get(respawned).get(FIRST).orElseThrow().getCounter("hunt"));
    }
}
