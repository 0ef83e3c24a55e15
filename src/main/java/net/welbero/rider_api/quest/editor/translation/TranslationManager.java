/*
 * Keeps translation overrides in memory in one shared instance, reading them ahead of the game's
 * loaded language and writing a chosen subset to a JSON file.
 */
package net.welbero.rider_api.quest.editor.translation;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileWriter;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.locale.Language;

public class TranslationManager {
    public static final TranslationManager INSTANCE = new TranslationManager();

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private final Map<String, String> translations = new ConcurrentHashMap<>();

    private TranslationManager() {}

    public String get(String key) {
        if (translations.containsKey(key)) return translations.get(key);
        // A key with no override falls back to the current Language lookup.
        return Language.m_128107_().m_6834_(key);
    }

    public void put(String key, String value) {
        translations.put(key, value);
    }

    public void exportFiltered(Set<String> keys, File enFile) throws Exception {
        JsonObject en = new JsonObject();
        for (String key : keys) {
            // Only keys that have an override are written, so text from the game's language is
            // left out.
            if (translations.containsKey(key)) en.addProperty(key, translations.get(key));
        }
        // When no key matches, no file is written, so an existing file stays as it was.
        if (!en.entrySet().isEmpty()) {
            try (FileWriter w = new FileWriter(enFile, java.nio.charset.StandardCharsets.UTF_8)) { GSON.toJson(en, w); }
        }
    }
}
