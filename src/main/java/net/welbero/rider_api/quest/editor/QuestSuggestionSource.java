package net.welbero.rider_api.quest.editor;

import java.util.List;
import java.util.stream.Collectors;

import net.welbero.rider_api.quest.registry.QuestRegistry;

/**
 * Suggestion sources for the quest editor.
 */
public final class QuestSuggestionSource {

    private QuestSuggestionSource() {}

    /* ------------------------------------------------------------------ */
    /* Quest IDs — pulled live from QuestRegistry                          */
    /* ------------------------------------------------------------------ */

    /**
     * All quest IDs currently known to the registry, sorted.
     */
    public static List<String> allQuestIds() {
        // Rebuilt from the registry on every call and sorted in natural String order.
        return QuestRegistry.INSTANCE.all().stream()
                .map(d -> d.id().toString())
                .sorted()
                .collect(Collectors.toList());
    }

    /**
     * Same as {@link #allQuestIds()} but excludes a particular ID.
     */
    public static List<String> allQuestIdsExcept(String selfId) {
        // A null selfId equals no id, so in that case every id is returned.
        return QuestRegistry.INSTANCE.all().stream()
                .map(d -> d.id().toString())
                .filter(id -> !id.equals(selfId))
                .sorted()
                .collect(Collectors.toList());
    }
}
