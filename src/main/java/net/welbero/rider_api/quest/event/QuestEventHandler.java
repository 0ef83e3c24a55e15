/*
 * Connects Forge server events to the quest, NPC, GUI-style and wave systems through static
 * handlers registered for the rider_api mod id. Datapack reloads hand the three registries to the
 * reload process. Item pickup, crafting, smelting and container closing re-run the
 * collect-objective refresh. Login auto-starts quests, refreshes and syncs the player, then
 * informs the wave manager. Each tick end advances waves, and deaths or level departures of living
 * entities feed wave tracking, while player-caused deaths of non-players feed kill objectives.
 */
package net.welbero.rider_api.quest.event;

import net.welbero.rider_api.message.common.quest.QuestNetwork;
import net.welbero.rider_api.quest.client.style.GuiStyleRegistry;
import net.welbero.rider_api.quest.data.PlayerQuestData;
import net.welbero.rider_api.quest.manager.QuestManager;
import net.welbero.rider_api.quest.manager.WaveSpawnManager;
import net.welbero.rider_api.quest.registry.NpcRegistry;
import net.welbero.rider_api.quest.registry.QuestAttachments;
import net.welbero.rider_api.quest.registry.QuestRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * With no bus argument, the annotation subscribes these static methods to the Forge event bus,
 * where all the events handled here are posted.
 */
@Mod.EventBusSubscriber(modid = "rider_api")
public class QuestEventHandler {

    // ── Datapack reload ──────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onReload(AddReloadListenerEvent e) {
        // Runs on every AddReloadListenerEvent, so each datapack load or reload hands these
        // registry singletons to the server again.
        e.addListener(QuestRegistry.INSTANCE);
        e.addListener(NpcRegistry.INSTANCE);
        e.addListener(GuiStyleRegistry.INSTANCE);
    }

    // ── Sync to client on server start ────────────────────────────────────────

    /**
     * Sends quest data to every player already online once the server has started.
     */
    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent e) {
        e.getServer().m_6846_().m_11314_()
                .forEach(QuestNetwork::syncToPlayer);
    }

    // ── Wave spawn cleanup ────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent e) {
        // Runs after the server stops, so whatever WaveSpawnManager holds is cleared before
        // another server starts in the same process.
        WaveSpawnManager.clear();
    }

    // ── Collect objective refresh ─────────────────────────────────────────────

    @SubscribeEvent
    public static void onPickup(PlayerEvent.ItemPickupEvent e) {
        if (e.getEntity() instanceof ServerPlayer sp) QuestManager.refreshCollectObjectives(sp);
    }

    /**
     * Crafting, smelting and closing a container can each change what the player holds, so they
     * trigger the same refresh as a pickup.
     */
    @SubscribeEvent
    public static void onCraft(PlayerEvent.ItemCraftedEvent e) {
        if (e.getEntity() instanceof ServerPlayer sp) QuestManager.refreshCollectObjectives(sp);
    }

    @SubscribeEvent
    public static void onSmelt(PlayerEvent.ItemSmeltedEvent e) {
        if (e.getEntity() instanceof ServerPlayer sp) QuestManager.refreshCollectObjectives(sp);
    }

    @SubscribeEvent
    public static void onContainerClose(PlayerContainerEvent.Close e) {
        if (e.getEntity() instanceof ServerPlayer sp) QuestManager.refreshCollectObjectives(sp);
    }

    // ── Auto-start quests on login ────────────────────────────────────────────

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer sp)) return;
        PlayerQuestData data = QuestAttachments.get(sp);

        // A quest is accepted only when its definition has autoStart set and the player's data has
        // no entry for its id, so a quest already present in any state is left alone.
        QuestRegistry.INSTANCE.all().forEach(def -> {
            if (def.autoStart() && data.get(def.id()).isEmpty())
                QuestManager.acceptQuest(sp, def.id());
        });

        // Refresh and sync come after the auto-accepts, so newly accepted quests are counted and
        // sent to the client during the same login.
        QuestManager.refreshCollectObjectives(sp);
        QuestNetwork.syncToPlayer(sp);

        // Let the wave manager handle the returning player
        WaveSpawnManager.onPlayerLogin(sp);
    }

    // ── Server tick: waves ────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent e) {
        // ServerTickEvent is posted in both the START and END phases, so returning on START makes
        // waves advance once per server tick.
        if (e.phase != TickEvent.Phase.END) return;
        WaveSpawnManager.tick(e.getServer());
    }

    // ── Wave mob death tracking ───────────────────────────────────────────────

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent e) {
        LivingEntity dead = e.getEntity();

        // Wave mob death — any entity death in a ServerLevel
        if (dead.m_9236_() instanceof ServerLevel sl) {
            // Runs for every living death in a server level, before the killer check below, so
            // wave mobs killed by the environment or by non-players are still tracked.
            WaveSpawnManager.onMobDeath(sl.m_7654_(), dead);
        }

        // Player kill objective — only when killer is a player
        if (!(e.getSource().m_7639_() instanceof ServerPlayer player)) return;
        // Players killed by a player never count toward kill objectives.
        if (dead instanceof Player) return;
        ResourceLocation typeId =
                BuiltInRegistries.f_256780_.m_7981_(dead.m_6095_());
        QuestManager.onKill(player, typeId);
    }

    /** A wave mob that despawns or is discarded leaves its wave as a dead one does. */
    @SubscribeEvent
    public static void onLeaveLevel(EntityLeaveLevelEvent e) {
        // The null check guards the second call on the same value, and only entities that pass
        // every check in a server level reach onMobDeath.
        if (e.getEntity() instanceof LivingEntity gone && e.getLevel() instanceof ServerLevel sl
                && gone.m_146911_() != null && gone.m_146911_().m_146965_())
            WaveSpawnManager.onMobDeath(sl.m_7654_(), gone);
    }

    // ── Cleanup on logout ─────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer sp)) return;
        WaveSpawnManager.onPlayerLogout(sp);
    }
}
