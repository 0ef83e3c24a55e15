// Stand-in for Minecraft's Language: every assets/<ns>/lang/en_us.json on the classpath, read once.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;
import net.minecraft.server.packs.ClasspathPack;

public class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    /** getInstance */
    public static synchronized Language m_128107_() {
        if (instance == null) {
            instance = new Language();
            // Only en_us files on the classpath are read, where Minecraft's client loads the
            // selected language from resource packs.
            for (String path : ClasspathPack.list("assets")) {
                if (!path.endsWith("/lang/en_us.json")) continue;
                try (var in = new InputStreamReader(ClasspathPack.open(path), StandardCharsets.UTF_8)) {
                    JsonParser.parseReader(in).getAsJsonObject().entrySet()
                            .forEach(e -> instance.entries.put(e.getKey(), e.getValue().getAsString()));
                } catch (IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            }
        }
        return instance;
    }

    /** getOrDefault(key) */
    public String m_6834_(String key) { return entries.getOrDefault(key, key); }

    /** has */
    public boolean m_6722_(String key) { return entries.containsKey(key); }
}
