/*
 * Loads quest definitions from the quests JSON data folder on each data reload and serves them by
 * id. apply rebuilds two maps in step, the parsed QuestDefinition and the JsonObject it came from,
 * both keyed by the id the definition reports; the lookups below read those maps between reloads.
 */
package net.welbero.rider_api.quest.registry;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.welbero.rider_api.quest.data.QuestDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.Logger;

/**
 * Server-side quest registry — {@link SimpleJsonResourceReloadListener} loading
 * {@code data/<ns>/quests/*.json}.
 */
public class QuestRegistry extends SimpleJsonResourceReloadListener {
    private static final Logger LOG = LogUtils.getLogger();
    public static final QuestRegistry INSTANCE = new QuestRegistry();

    /**
     * Insertion order is load order, which is the order all() returns.
     */
    private final Map<ResourceLocation, QuestDefinition> quests = new LinkedHashMap<>();
    /** Raw JSON retained alongside the parsed definition, keyed by quest id. */
    private final Map<ResourceLocation, JsonObject> rawJson = new LinkedHashMap<>();

    private QuestRegistry() {
        super(new Gson(), "quests");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> map,
                          ResourceManager rm, ProfilerFiller pf) {
        // Both maps are cleared and filled together, so getRaw finds an id exactly when get does.
        quests.clear();
        rawJson.clear();
        for (var e : map.entrySet()) {
            try {
                JsonObject o = e.getValue().getAsJsonObject();
                QuestDefinition def = QuestDefinition.fromJson(e.getKey(), o);
                // Keyed by def.id(), not the file key; if two files yield the same id, the later
                // one replaces the earlier, keeps the first one's position in the order, and
                // counts once in the total logged below.
                quests.put(def.id(), def);
                rawJson.put(def.id(), o);
                LOG.debug("[quest] loaded: {}", def.id());
            } catch (Exception ex) {
                // Only the message is logged, without the stack trace, and the file is skipped.
                LOG.error("[quest] failed to load {}: {}", e.getKey(), ex.getMessage());
            }
        }
        LOG.info("[quest] loaded {} quests total", quests.size());
    }

    public Optional<QuestDefinition> get(ResourceLocation id) {
        return Optional.ofNullable(quests.get(id));
    }

    public Collection<QuestDefinition> all() {
        // A read-only view over the live map, so it reflects the contents after any later reload.
        return Collections.unmodifiableCollection(quests.values());
    }

    public boolean has(ResourceLocation id) {
        return quests.containsKey(id);
    }

    /** Raw JSON of the quest with the given id. */
    public Optional<JsonObject> getRaw(ResourceLocation id) {
        return Optional.ofNullable(rawJson.get(id));
    }
}
