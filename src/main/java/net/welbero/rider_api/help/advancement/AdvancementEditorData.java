/*
 * Holds every editable field of one advancement and turns them into a JsonObject in the vanilla
 * advancement layout. toJson calls buildDisplay, buildCriteria, buildRequirements and buildRewards
 * in turn and adds each part only when it has content, except criteria, which is always written,
 * even as an empty object. Screens change the public fields and lists in place, so every editor
 * given the same instance sees the same values.
 */
package net.welbero.rider_api.help.advancement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

public class AdvancementEditorData {

    public enum Frame { TASK, GOAL, CHALLENGE }

    // Display
    public boolean hasDisplay = true;
    public String iconItem = "minecraft:stone";
    public String titleKey = "";
    public String descKey = "";
    public Frame frame = Frame.TASK;
    @Nullable public String backgroundTexture = null;
    public boolean showToast = true;
    public boolean announceToChat = true;
    public boolean hidden = false;
    @Nullable public String parent = null;

    // Criteria
    public static class Criterion {
        public String name = "";
        public String trigger = "minecraft:impossible";
        public String conditionsJson = "{}";
    }
    public final List<Criterion> criteria = new ArrayList<>();
    public final List<List<String>> requirements = new ArrayList<>();

    // Rewards
    public int rewardExperience = 0;
    public final List<String> rewardRecipes = new ArrayList<>();
    public final List<String> rewardLoot = new ArrayList<>();
    @Nullable public String rewardFunction = null;

    public JsonObject toJson() {
        JsonObject root = new JsonObject();
        // A null parent and an empty string both leave the key out.
        if (parent != null && !parent.isEmpty()) root.addProperty("parent", parent);

        if (hasDisplay) root.add("display", buildDisplay());

        root.add("criteria", buildCriteria());
        if (!requirements.isEmpty()) root.add("requirements", buildRequirements());

        JsonObject rewards = buildRewards();
        // Rewards are built first and added only when at least one key was set, so an advancement
        // with no rewards has no rewards object.
        if (!rewards.entrySet().isEmpty()) root.add("rewards", rewards);

        return root;
    }

    private JsonObject buildDisplay() {
        JsonObject d = new JsonObject();

        JsonObject icon = new JsonObject();
        icon.addProperty("item", iconItem);
        d.add("icon", icon);

        d.add("title", textComponent(titleKey));
        d.add("description", textComponent(descKey));

        // Locale.ROOT keeps the lowercase name independent of the default locale, so GOAL always
        // becomes "goal".
        d.addProperty("frame", frame.name().toLowerCase(Locale.ROOT));
        if (backgroundTexture != null && !backgroundTexture.isEmpty())
            d.addProperty("background", backgroundTexture);

        d.addProperty("show_toast", showToast);
        d.addProperty("announce_to_chat", announceToChat);
        d.addProperty("hidden", hidden);
        return d;
    }

    private static JsonObject textComponent(String s) {
        JsonObject t = new JsonObject();
        // A string with a dot and no space is taken as a translation key: "adv.my.title" gives
        // translate, "My title" gives text, and "Done." also gives translate.
        if (s.contains(".") && !s.contains(" ")) t.addProperty("translate", s);
        else t.addProperty("text", s);
        return t;
    }

    private JsonObject buildCriteria() {
        JsonObject c = new JsonObject();
        for (Criterion cr : criteria) {
            // Criteria with an empty name are skipped; two criteria with the same name share one
            // key and the later one takes it.
            if (cr.name.isEmpty()) continue;
            JsonObject entry = new JsonObject();
            entry.addProperty("trigger", cr.trigger);
            try {
                JsonElement parsed = JsonParser.parseString(cr.conditionsJson);
                // The default "{}" parses to an empty object, so no conditions key is written; a
                // non-object such as "[]", or text that fails to parse, is dropped the same way
                // and the trigger is still written.
                if (parsed.isJsonObject() && !parsed.getAsJsonObject().entrySet().isEmpty())
                    entry.add("conditions", parsed.getAsJsonObject());
            } catch (Exception ignored) {}
            c.add(cr.name, entry);
        }
        return c;
    }

    private JsonArray buildRequirements() {
        JsonArray arr = new JsonArray();
        // Each inner list becomes one array of criterion names, copied as given and not checked
        // against the criteria.
        for (List<String> group : requirements) {
            JsonArray g = new JsonArray();
            group.forEach(g::add);
            arr.add(g);
        }
        return arr;
    }

    private JsonObject buildRewards() {
        JsonObject r = new JsonObject();
        // Zero experience is left out; any other value, negative included, is written.
        if (rewardExperience != 0) r.addProperty("experience", rewardExperience);
        if (!rewardRecipes.isEmpty()) {
            JsonArray a = new JsonArray(); rewardRecipes.forEach(a::add); r.add("recipes", a);
        }
        if (!rewardLoot.isEmpty()) {
            JsonArray a = new JsonArray(); rewardLoot.forEach(a::add); r.add("loot", a);
        }
        if (rewardFunction != null && !rewardFunction.isEmpty())
            r.addProperty("function", rewardFunction);
        return r;
    }
}
