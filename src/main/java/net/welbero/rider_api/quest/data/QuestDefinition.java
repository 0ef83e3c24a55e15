/*
 * Holds the fixed settings of one quest and builds them from a JSON object, with the id supplied
 * by the caller. Only title is required; missing keys fall back to empty text, null, false, empty
 * lists or QuestReward.EMPTY. Objectives and waves are parsed by their own fromJson methods, and
 * wave looks up a parsed wave by its id.
 */
package net.welbero.rider_api.quest.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * Definizione statica di una quest, letta da JSON.
 */
public record QuestDefinition(
    ResourceLocation id,
    String title,
    String description,
    /** ID del GuiStyle da usare per la GUI. */
    @Nullable ResourceLocation guiStyleId,
    /** NPC legato alla quest. */
    @Nullable ResourceLocation npcId,
    boolean requireNpcDialogue,
    /** Quest prerequisiti. */
    List<ResourceLocation> parentIds,
    List<QuestObjective> objectives,
    List<WaveSpawnDef> waves,

    // ── Dialogo ───────────────────────────────────────────────────────────────
    /**
     * Sequenza di chiavi di traduzione da mostrare come dialogue del quest-giver.
     * Es. ["quest.mymod.kill_zombies.dialogue.0", ...]
     */
    List<String> dialogues,
    /** Chiave messaggio all'accettazione. */
    @Nullable String acceptMessageKey,
    /** Chiave messaggio al completamento. */
    @Nullable String completeMessageKey,

    QuestReward reward,
    boolean autoStart,
    boolean repeatable
) {
    public static QuestDefinition fromJson(ResourceLocation id, JsonObject o) {
        // A missing title makes this line fail, since get returns null and getAsString is then
        // called on it.
        String title = o.get("title").getAsString();
        String description = o.has("description") ? o.get("description").getAsString() : "";
        ResourceLocation guiStyleId = o.has("gui_style") ? new ResourceLocation(o.get("gui_style").getAsString()) : null;
        ResourceLocation npcId = o.has("npc_id") ? new ResourceLocation(o.get("npc_id").getAsString()) : null;
        // Absent or false both give false; only an explicit true enables it.
        boolean requireNpc = o.has("require_npc_dialogue") && o.get("require_npc_dialogue").getAsBoolean();

        List<ResourceLocation> parents = new ArrayList<>();
        if (o.has("parents")) for (JsonElement e : o.getAsJsonArray("parents")) parents.add(new ResourceLocation(e.getAsString()));

        List<QuestObjective> objectives = new ArrayList<>();
        // An objective with an unknown type throws IllegalArgumentException from
        // QuestObjective.fromJson, which aborts parsing of the whole quest.
        if (o.has("objectives")) for (JsonElement e : o.getAsJsonArray("objectives")) objectives.add(QuestObjective.fromJson(e.getAsJsonObject()));

        // Leggi le wave: prima prova il nuovo formato "waves", poi il legacy "elite_spawns"
        List<WaveSpawnDef> waves = new ArrayList<>();
        // If both waves and elite_spawns are present, only waves is read.
        if (o.has("waves")) {
            JsonArray arr = o.getAsJsonArray("waves");
            // Each wave is passed its array index, so the first one receives 0.
            for (int i = 0; i < arr.size(); i++)
                waves.add(WaveSpawnDef.fromJson(arr.get(i).getAsJsonObject(), i));
        } else if (o.has("elite_spawns")) {
            // Compatibilità con i JSON scritti con il formato precedente
            JsonArray arr = o.getAsJsonArray("elite_spawns");
            for (int i = 0; i < arr.size(); i++)
                waves.add(WaveSpawnDef.fromLegacyElite(arr.get(i).getAsJsonObject(), i));
        }

        // Dialoghi del quest-giver
        List<String> dialogues = new ArrayList<>();
        if (o.has("dialogues"))
            for (JsonElement e : o.getAsJsonArray("dialogues")) dialogues.add(e.getAsString());

        String acceptMessageKey   = o.has("accept_message")   ? o.get("accept_message").getAsString()   : null;
        String completeMessageKey = o.has("complete_message") ? o.get("complete_message").getAsString() : null;

        // Without a reward key the shared EMPTY reward is used, with 0 xp and an immutable empty
        // item list.
        QuestReward reward    = o.has("reward")     ? QuestReward.fromJson(o.getAsJsonObject("reward")) : QuestReward.EMPTY;
        boolean autoStart     = o.has("auto_start")  && o.get("auto_start").getAsBoolean();
        boolean repeatable    = o.has("repeatable")  && o.get("repeatable").getAsBoolean();

        return new QuestDefinition(id, title, description, guiStyleId,
            npcId, requireNpc,
            parents, objectives, waves,
            dialogues, acceptMessageKey, completeMessageKey,
            reward, autoStart, repeatable);
    }

    public Optional<WaveSpawnDef> wave(String waveId) {
        // Returns the first wave whose id matches; with duplicate ids the later ones are never
        // found, and an unknown id gives an empty Optional.
        return waves.stream().filter(w -> w.id.equals(waveId)).findFirst();
    }
}
