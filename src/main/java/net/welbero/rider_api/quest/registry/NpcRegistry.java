/*
 * Holds NPC definitions parsed from the quest_npcs JSON data folder, rebuilt on every data reload
 * and read afterwards through get. apply empties the map, then parses each file into an
 * NpcDefinition keyed by that file's resource location.
 */
package net.welbero.rider_api.quest.registry;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.welbero.rider_api.quest.data.NpcDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Server-side NPC definition registry.
 *
 * <p>Loaded from {@code data/<ns>/quest_npcs/*.json}. Each reload clears and
 * re-loads all definitions.</p>
 */
public class NpcRegistry extends SimpleJsonResourceReloadListener {
    /**
     * Single shared instance; the constructor is private, so no other instance can exist.
     */
    public static final NpcRegistry INSTANCE = new NpcRegistry();

    private final Map<ResourceLocation, NpcDefinition> npcs = new HashMap<>();

    private NpcRegistry() {
        super(new Gson(), "quest_npcs");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> map,
                          ResourceManager rm, ProfilerFiller pf) {
        npcs.clear();
        for (var e : map.entrySet()) {
            try {
                // The key is the file id, e.g. data/ns/quest_npcs/guard.json gives ns:guard; a
                // file whose root is not a JSON object, or that fromJson rejects, throws and is
                // left out without any log.
                npcs.put(e.getKey(), NpcDefinition.fromJson(e.getValue().getAsJsonObject()));
            } catch (Exception ignored) {
                // skip broken NPC definitions but don't fail the whole reload
            }
        }
    }

    /**
     * Empty both for unknown ids and for files that failed to parse.
     */
    public Optional<NpcDefinition> get(ResourceLocation id) {
        return Optional.ofNullable(npcs.get(id));
    }
}
