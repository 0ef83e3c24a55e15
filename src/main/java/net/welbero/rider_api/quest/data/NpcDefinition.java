package net.welbero.rider_api.quest.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Descrizione di un NPC letto da JSON.
 *
 * Formato JSON minimale:
 * <pre>{@code
 * { "greetings": ["npc.mymod.hello", "npc.mymod.howru"] }
 * }</pre>
 *
 * Oppure con override di stile:
 * <pre>{@code
 * { "gui_style": "mymod:game_dark", "greetings": [...] }
 * }</pre>
 */
public class NpcDefinition {
    public final List<String>       greetings;
    /** {@code null} se il JSON non specifica "gui_style". */
    @Nullable public final String   guiStyleId;

    /**
     * Stores the given list itself; no copy is made here.
     */
    public NpcDefinition(List<String> greetings, @Nullable String guiStyleId) {
        this.greetings  = greetings;
        this.guiStyleId = guiStyleId;
    }

    public static NpcDefinition fromJson(JsonObject o) {
        List<String> greetings = new ArrayList<>();
        // The default key is added only when "greetings" is absent. An empty array stays an empty
        // list.
        if (o.has("greetings")) {
            for (JsonElement e : o.getAsJsonArray("greetings"))
                greetings.add(e.getAsString());
        } else {
            // Fallback translation key, so an NPC without "greetings" still has one line.
            greetings.add("npc.api.default_greeting");
        }
        String guiStyleId = o.has("gui_style") ? o.get("gui_style").getAsString() : null;
        return new NpcDefinition(greetings, guiStyleId);
    }
}
