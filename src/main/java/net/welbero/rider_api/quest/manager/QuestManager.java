/*
 * Runs a player's quest life cycle on the server: accepting quests, counting objective progress
 * from kills, item pickups, inventory scans and dialogue, completing quests, paying rewards and
 * unlocking follow-up quests. Each path reads the player's PlayerQuestData from QuestAttachments
 * and definitions from QuestRegistry. It posts cancellable Pre events on the Forge bus before
 * changing state and Post events after. Every counter write goes through applyCounter. The
 * progress handlers then call tryCompleteQuest, which calls giveReward and markAvailableQuests in
 * turn. WaveSpawnManager is told about accepts, objective completions and completions, and
 * state-changing paths end with QuestNetwork.syncToPlayer.
 */
package net.welbero.rider_api.quest.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.welbero.rider_api.message.common.quest.QuestNetwork;
import net.welbero.rider_api.quest.data.CollectObjective;
import net.welbero.rider_api.quest.data.DialogueObjective;
import net.welbero.rider_api.quest.data.KillObjective;
import net.welbero.rider_api.quest.data.PlayerQuestData;
import net.welbero.rider_api.quest.data.QuestDefinition;
import net.welbero.rider_api.quest.data.QuestObjective;
import net.welbero.rider_api.quest.data.QuestProgress;
import net.welbero.rider_api.quest.data.QuestReward;
import net.welbero.rider_api.quest.data.QuestState;
import net.welbero.rider_api.quest.event.QuestEvents;
import net.welbero.rider_api.quest.registry.QuestAttachments;
import net.welbero.rider_api.quest.registry.QuestRegistry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;

public final class QuestManager {

    private QuestManager() {}

    /**
     * Returns false and changes nothing in any of these cases: the id is unregistered, a parent is
     * not COMPLETED, the quest is already ACTIVE, it is COMPLETED and not repeatable, or a
     * listener cancels AcceptPre.
     */
    public static boolean acceptQuest(ServerPlayer player, ResourceLocation questId) {
        Optional<QuestDefinition> defOpt = QuestRegistry.INSTANCE.get(questId);
        if (defOpt.isEmpty()) return false;
        QuestDefinition def = defOpt.get();

        PlayerQuestData data = QuestAttachments.get(player);

        // A quest with no parents passes this loop. A parent with no progress entry counts as not
        // completed.
        for (ResourceLocation parentId : def.parentIds()) {
            Optional<QuestProgress> parent = data.get(parentId);
            if (parent.isEmpty() || parent.get().getState() != QuestState.COMPLETED) return false;
        }

        Optional<QuestProgress> existing = data.get(questId);
        if (existing.isPresent()) {
            QuestState st = existing.get().getState();
            if (st == QuestState.ACTIVE) return false;
            if (st == QuestState.COMPLETED && !def.repeatable()) return false;
        }

        if (MinecraftForge.EVENT_BUS.post(new QuestEvents.AcceptPre(player, questId))) return false;

        // For a repeat run, getOrCreate hands back the stored entry, so these reset calls are what
        // start the new run from a cleared entry rather than from the previous one.
        QuestProgress progress = data.getOrCreate(questId);
        progress.reset();
        progress.setState(QuestState.ACTIVE);
        progress.resetDialogue();

        WaveSpawnManager.onQuestAccepted(player, def);

        // A definition without its own key falls back to the shared key quest.api.accepted, with
        // the title passed as the message argument.
        String acceptKey = def.acceptMessageKey() != null
                ? def.acceptMessageKey() : "quest.api.accepted";
        player.m_213846_(Component.m_237110_(acceptKey, Component.m_237115_(def.title())));

        MinecraftForge.EVENT_BUS.post(new QuestEvents.AcceptPost(player, questId));
        QuestNetwork.syncToPlayer(player);
        return true;
    }

    /**
     * Does nothing unless the quest is registered, is ACTIVE, reports every objective completed
     * and has CompletePre left uncancelled, so callers may invoke it after any progress change. A
     * quest with no objectives completes on its first call.
     */
    public static void tryCompleteQuest(ServerPlayer player, ResourceLocation questId) {
        Optional<QuestDefinition> defOpt = QuestRegistry.INSTANCE.get(questId);
        if (defOpt.isEmpty()) return;
        QuestDefinition def = defOpt.get();

        PlayerQuestData data = QuestAttachments.get(player);
        Optional<QuestProgress> progOpt = data.get(questId);
        if (progOpt.isEmpty() || progOpt.get().getState() != QuestState.ACTIVE) return;

        QuestProgress progress = progOpt.get();
        for (QuestObjective obj : def.objectives()) {
            if (!obj.isCompleted(progress)) return;
        }

        if (MinecraftForge.EVENT_BUS.post(new QuestEvents.CompletePre(player, questId))) return;

        // The state becomes COMPLETED before rewards and waves run, so a re-entrant call from
        // their listeners sees a non-ACTIVE quest and returns early.
        progress.setState(QuestState.COMPLETED);
        giveReward(player, questId, def.reward());
        WaveSpawnManager.cancelQuestWaves(player, questId, false);

        String completeKey = def.completeMessageKey() != null
                ? def.completeMessageKey() : "quest.api.completed";
        player.m_213846_(Component.m_237110_(completeKey, Component.m_237115_(def.title())));

        MinecraftForge.EVENT_BUS.post(new QuestEvents.CompletePost(player, questId));
        // This runs after the state change, so this quest already counts as a COMPLETED parent
        // when its children are checked.
        markAvailableQuests(player, questId);
        QuestNetwork.syncToPlayer(player);
    }

    /**
     * Only candidates that list the completed quest as a parent and have no entry, or a LOCKED
     * one, are looked at. Such a candidate becomes AVAILABLE once every one of its parents is
     * COMPLETED. Example: C has parents A and B. Completing A while B is ACTIVE leaves C alone;
     * completing B later makes C AVAILABLE.
     */
    private static void markAvailableQuests(ServerPlayer player, ResourceLocation completedId) {
        PlayerQuestData data = QuestAttachments.get(player);
        boolean changed = false;

        for (QuestDefinition candidate : QuestRegistry.INSTANCE.all()) {
            if (!candidate.parentIds().contains(completedId)) continue;

            Optional<QuestProgress> existing = data.get(candidate.id());
            if (existing.isPresent() && existing.get().getState() != QuestState.LOCKED) continue;

            boolean allParentsDone = candidate.parentIds().stream().allMatch(pid ->
                    data.get(pid).map(p -> p.getState() == QuestState.COMPLETED).orElse(false));

            if (allParentsDone) {
                data.getOrCreate(candidate.id()).setState(QuestState.AVAILABLE);
                MinecraftForge.EVENT_BUS.post(new QuestEvents.Available(player, candidate.id()));
                changed = true;
            }
        }
        // tryCompleteQuest syncs again straight after calling this, so the player can receive the
        // same data twice.
        if (changed) QuestNetwork.syncToPlayer(player);
    }

    /**
     * Returns true only when the stored counter really changes. A listener may cancel, or rewrite
     * the value through setNewValue; a rewrite back to the old value counts as no change.
     */
    private static boolean applyCounter(
            ServerPlayer player, QuestDefinition def, QuestProgress prog,
            QuestObjective obj, int newValue) {

        int old = prog.getCounter(obj.getId());
        if (old == newValue) return false;

        QuestEvents.ObjectiveProgress e = new QuestEvents.ObjectiveProgress(player, def.id(), obj.getId(), old, newValue);
        if (MinecraftForge.EVENT_BUS.post(e)) return false;

        int finalValue = e.getNewValue();
        if (finalValue == old) return false;

        // Completion is checked before and after the write, so ObjectiveComplete and the wave hook
        // fire only on the crossing. A write that leaves an already done objective done fires
        // neither.
        boolean wasDone = obj.isCompleted(prog);
        prog.setCounter(obj.getId(), finalValue);

        if (!wasDone && obj.isCompleted(prog)) {
            MinecraftForge.EVENT_BUS.post(new QuestEvents.ObjectiveComplete(player, def.id(), obj.getId()));
            WaveSpawnManager.onObjectiveCompleted(player, def, obj.getId());
        }
        return true;
    }

    /**
     * Sets each collect counter of each active quest to the current inventory count, so counters
     * can fall as well as rise. Example: a counter of 10 and three items leaving the inventory
     * give countInInventory 7, and 7 is written.
     */
    public static void refreshCollectObjectives(ServerPlayer player) {
        PlayerQuestData data = QuestAttachments.get(player);
        boolean changed = false;

        for (QuestProgress prog : data.active()) {
            Optional<QuestDefinition> defOpt = QuestRegistry.INSTANCE.get(prog.getQuestId());
            if (defOpt.isEmpty()) continue;
            QuestDefinition def = defOpt.get();

            for (QuestObjective obj : def.objectives()) {
                if (obj instanceof CollectObjective co) {
                    changed |= applyCounter(player, def, prog, obj, co.countInInventory(player));
                }
            }
        }

        if (changed) {
            // The active list is copied because tryCompleteQuest moves quests out of ACTIVE, which
            // may change what data.active() holds during iteration.
            new ArrayList<>(data.active()).forEach(p -> tryCompleteQuest(player, p.getQuestId()));
            QuestNetwork.syncToPlayer(player);
        }
    }

    /**
     * Each matching kill objective that is not yet done gains one. Done objectives are skipped, so
     * their counter stops at the value where it crossed.
     */
    public static void onKill(ServerPlayer player, ResourceLocation killedType) {
        PlayerQuestData data = QuestAttachments.get(player);
        boolean changed = false;

        for (QuestProgress prog : data.active()) {
            Optional<QuestDefinition> defOpt = QuestRegistry.INSTANCE.get(prog.getQuestId());
            if (defOpt.isEmpty()) continue;
            QuestDefinition def = defOpt.get();

            for (QuestObjective obj : def.objectives()) {
                if (obj instanceof KillObjective ko
                        && ko.getEntityType().equals(killedType)
                        && !ko.isCompleted(prog)) {
                    changed |= applyCounter(player, def, prog, obj, prog.getCounter(obj.getId()) + 1);
                }
            }
        }

        if (changed) {
            new ArrayList<>(data.active()).forEach(p -> tryCompleteQuest(player, p.getQuestId()));
            QuestNetwork.syncToPlayer(player);
        }
    }

    /**
     * Unlike onKill, this does not track applyCounter results. The completion pass and the sync
     * therefore always run, even when nothing matched or count is zero.
     */
    public static void onCollect(ServerPlayer player, ResourceLocation itemId, int count) {
        PlayerQuestData data = QuestAttachments.get(player);

        for (QuestProgress prog : data.active()) {
            Optional<QuestDefinition> defOpt = QuestRegistry.INSTANCE.get(prog.getQuestId());
            if (defOpt.isEmpty()) continue;
            QuestDefinition def = defOpt.get();

            for (QuestObjective obj : def.objectives()) {
                if (obj instanceof CollectObjective co
                        && co.getItemId().equals(itemId)
                        && !co.isCompleted(prog)) {
                    // Adds count to the stored value, e.g. a counter of 4 and a pickup of 3 give
                    // 7. A negative count lowers it.
                    applyCounter(player, def, prog, obj, prog.getCounter(obj.getId()) + count);
                }
            }
        }

        new ArrayList<>(data.active()).forEach(p -> tryCompleteQuest(player, p.getQuestId()));
        QuestNetwork.syncToPlayer(player);
    }

    /**
     * When the player has no entry for the quest or the quest is unregistered, only the sync runs.
     * The quest state is not checked, so a non-ACTIVE quest still gets dialogue counters and the
     * event, while tryCompleteQuest then ignores it.
     */
    public static void onDialogueComplete(ServerPlayer player, ResourceLocation questId,
                                          ResourceLocation npcId) {
        PlayerQuestData data = QuestAttachments.get(player);
        data.get(questId).ifPresent(prog -> QuestRegistry.INSTANCE.get(questId).ifPresent(def -> {
            for (QuestObjective obj : def.objectives()) {
                if (obj instanceof DialogueObjective dobj
                        && dobj.getNpcId().equals(npcId)
                        && !dobj.isCompleted(prog)) {
                    // Dialogue objectives are set to 1 rather than incremented, so a repeated talk
                    // does not add more.
                    applyCounter(player, def, prog, obj, 1);
                }
            }
            MinecraftForge.EVENT_BUS.post(new QuestEvents.DialogueComplete(player, questId, npcId));
            tryCompleteQuest(player, questId);
        }));

        QuestNetwork.syncToPlayer(player);
    }

    /**
     * RewardPre listeners get a new list built from m_41777_ of each reward stack, not
     * reward.items itself. Cancelling skips both xp and items, while the quest stays COMPLETED.
     */
    private static void giveReward(ServerPlayer player, ResourceLocation questId, QuestReward reward) {
        List<ItemStack> items = new ArrayList<>();
        reward.items.forEach(s -> items.add(s.m_41777_()));

        QuestEvents.RewardPre pre = new QuestEvents.RewardPre(player, questId, reward.xp, items);
        if (MinecraftForge.EVENT_BUS.post(pre)) return;

        // Xp that listeners leave at zero or below is not granted.
        if (pre.getXp() > 0) player.m_6756_(pre.getXp());

        // Items that do not fit in the inventory are dropped at the player
        for (ItemStack stack : pre.getItems()) {
            if (stack.m_41619_()) continue;
            // The insert gets a copy and the drop gets what is left of it. Stacks in
            // pre.getItems() therefore reach RewardPost unchanged by these calls.
            ItemStack give = stack.m_41777_();
            if (!player.m_150109_().m_36054_(give))
                player.m_36176_(give, false);
        }
        // RewardPost carries the xp and items as listeners left them in RewardPre, not the
        // definition's originals.
        MinecraftForge.EVENT_BUS.post(new QuestEvents.RewardPost(player, questId, pre.getXp(), pre.getItems()));
    }
}
