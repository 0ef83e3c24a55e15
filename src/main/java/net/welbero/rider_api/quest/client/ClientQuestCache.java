/*
 * Keeps a single client-side snapshot of the player's quest data, replaced whole by update and
 * read by the query methods, which filter it by quest state. Until the first update arrives, every
 * query reads a freshly constructed PlayerQuestData.
 */
package net.welbero.rider_api.quest.client;

import java.util.List;

import net.welbero.rider_api.quest.data.PlayerQuestData;
import net.welbero.rider_api.quest.data.QuestDefinition;
import net.welbero.rider_api.quest.data.QuestProgress;
import net.welbero.rider_api.quest.data.QuestState;
import net.welbero.rider_api.quest.registry.QuestRegistry;

/**
 * Holds the latest {@link PlayerQuestData} received from the server.
 * Updated by {@link net.welbero.rider_api.quest.client.QuestClientHandlers#syncQuestData}.
 * All GUI reads this on render — never queries the server directly.
 */
public class ClientQuestCache {

    public static final ClientQuestCache INSTANCE = new ClientQuestCache();

    private PlayerQuestData data = new PlayerQuestData();

    private ClientQuestCache() {}

    public void update(PlayerQuestData newData) {
        // Replaces the reference instead of merging, so a quest missing from newData drops out of
        // every later query.
        this.data = newData;
    }

    public List<QuestProgress> activeQuests() {
        return data.active();
    }

    public List<QuestProgress> availableQuests() {
        return data.all().values().stream()
                .filter(p -> p.getState() == QuestState.AVAILABLE)
                .toList();
    }

    public List<QuestProgress> repeatableCompleted() {
        // A completed quest whose id is not in QuestRegistry counts as non-repeatable through
        // orElse(false), so it is left out.
        return data.all().values().stream()
                .filter(p -> p.getState() == QuestState.COMPLETED)
                .filter(p -> QuestRegistry.INSTANCE.get(p.getQuestId())
                        .map(QuestDefinition::repeatable).orElse(false))
                .toList();
    }

    public int activeCount() {
        return data.active().size();
    }
}
