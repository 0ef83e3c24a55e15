/*
 * Holds every value the quest editor edits as public mutable fields and nested data classes, and
 * converts the whole tree to and from quest JSON. toJson walks the tree in a fixed order (basic
 * info, objectives, waves with their mobs and effects, reward, dialogue lists, style keys) and
 * leaves out many values that equal their field defaults. fromJson reads the same keys back and
 * falls back to those same defaults when a key is absent, so an omitted key restores the default
 * state. copyFrom overwrites this instance in place, so any screen or tab holding this object
 * keeps a valid reference after an import.
 */
package net.welbero.rider_api.quest.editor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.welbero.rider_api.quest.data.MobEffectDef;

/**
 * Plain data model for the quest editor, with conversion to and from quest JSON.
 */
public class QuestEditorData {

    /* Basic info */
    public String title = "";
    public String description = "";
    @Nullable public String npcId = null;
    public boolean requireNpcDialogue = false;
    public boolean autoStart = false;
    public boolean repeatable = false;

    /**
     * Final like the other lists, so copyFrom clears and refills it rather than replacing it;
     * toJson writes "parents" only when it has at least one entry.
     */
    public final List<String> parents = new ArrayList<>();

    /* Objectives */
    public static class ObjectiveData {
        public String type = "kill";   // kill | collect | dialogue
        public String id = "";
        public String label = "";
        public String target = "";     // entityId / itemId / npcId depending on type
        /**
         * Also the value fromJson uses when an objective has no "count" key.
         */
        public int count = 1;
    }
    /**
     * Unlike waves, the "objectives" array is always written, even when empty.
     */
    public final List<ObjectiveData> objectives = new ArrayList<>();

    /* Waves */
    public static class EffectData {
        public String effect = "minecraft:strength";
        /**
         * Both this initializer and fromJson fall back to MobEffectDef.INFINITE, and toJson always
         * writes duration, so it never depends on the default on reload.
         */
        public int duration = MobEffectDef.INFINITE;
        /**
         * Written only when non-zero; an absent "amplifier" reads back as 0.
         */
        public int amplifier = 0;
        /**
         * The three flags are written only when they differ from these initial values: ambient
         * only as true, visible and showIcon only as false.
         */
        public boolean ambient = false;
        public boolean visible = true;
        public boolean showIcon = true;
    }

    /**
     * One mob entry of a wave. entity and count are always written; every other field is written
     * only when it differs from its unset or default value.
     */
    public static class WaveMobData {
        public String entity = "minecraft:zombie";
        public int count = 1;
        /**
         * The attribute fields use -1.0 to mean not set. toJson drops any negative value, and
         * attributeOrUnset reads an absent key back as -1.0, so 0.0 is a real value that gets written.
         */
        public double maxHealth = -1.0;
        public double armor = -1.0;
        public double attackDamage = -1.0;
        public double movementSpeed = -1.0;
        public double knockbackResistance = -1.0;
        public double followRange = -1.0;
        public String customName = "";
        public boolean nameVisible = true;
        public boolean persistent = true;
        /**
         * Kept as a raw string and left out of the JSON only when it is exactly "{}", so "{ }" is
         * still written; a missing "nbt" key reads back as "{}".
         */
        public String nbt = "{}";
        public final List<EffectData> effects = new ArrayList<>();
    }

    /**
     * One spawn wave. fromJson restores each default below when its key is absent, mirroring what
     * toJson leaves out.
     */
    public static class WaveData {
        /**
         * Only the initial value; fromJson instead names an id-less wave after its position in the
         * list.
         */
        public String id = "wave_1";
        public String trigger = "on_accept";
        /**
         * Written only when non-empty.
         */
        public String triggerObjective = "";
        /**
         * Written only when above zero, so a delay of -5 is dropped and reads back as 0.
         */
        public int delayTicks = 0;
        /**
         * Always written, even at its 8.0 default.
         */
        public double spawnRadius = 8.0;
        public boolean showBossBar = false;
        public String bossBarName = "";
        public String announce = "";
        /**
         * Written only as false; a missing "must_clear" reads back as true.
         */
        public boolean mustClear = true;
        public final List<WaveMobData> mobs = new ArrayList<>();
    }
    /**
     * The whole "waves" key is omitted when this list is empty.
     */
    public final List<WaveData> waves = new ArrayList<>();

    /* Reward */
    public static class RewardItem {
        public String item = "";
        public int count = 1;
    }
    /**
     * Always written inside "reward", even when 0.
     */
    public int rewardXp = 0;
    public final List<RewardItem> rewardItems = new ArrayList<>();

    /* Dialogue blocks: keys */
    public final List<String> dialogues = new ArrayList<>();
    /**
     * Written as a plain string array only when non-empty, the same as dialogues.
     */
    public final List<String> greetings = new ArrayList<>();

    /* Style and messages */
    @Nullable public String guiStyleId = null;
    /**
     * Each of these three keys is written only when non-null, and stays null on fromJson when its
     * key is absent.
     */
    @Nullable public String acceptMessageKey = null; // translation key
    @Nullable public String completeMessageKey = null;

    /* ----------------------------------------------------------------- */
    /* JSON I/O                                                           */
    /* ----------------------------------------------------------------- */

    public JsonObject toJson() {
        // Builds a new JsonObject on each call and never changes this instance, so it can be
        // called repeatedly while editing.
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("description", description);
        // A null npcId omits "npc_id" entirely; fromJson turns that absence back into null.
        if (npcId != null) o.addProperty("npc_id", npcId);
        o.addProperty("require_npc_dialogue", requireNpcDialogue);
        if (!parents.isEmpty()) {
            JsonArray arr = new JsonArray();
            parents.forEach(arr::add);
            o.add("parents", arr);
        }

        // Objectives are written in list order, one object each.
        JsonArray objArr = new JsonArray();
        for (ObjectiveData obj : objectives) {
            JsonObject oo = new JsonObject();
            oo.addProperty("type", obj.type);
            oo.addProperty("id", obj.id);
            oo.addProperty("label", obj.label);
            // The JSON key for target depends on type: kill gives "entity", collect gives "item",
            // dialogue gives "npc_id". Any other type writes no target key, so that target is lost
            // on reload.
            if (obj.type.equals("kill")) oo.addProperty("entity", obj.target);
            else if (obj.type.equals("collect")) oo.addProperty("item", obj.target);
            else if (obj.type.equals("dialogue")) oo.addProperty("npc_id", obj.target);
            oo.addProperty("count", obj.count);
            objArr.add(oo);
        }
        o.add("objectives", objArr);

        if (!waves.isEmpty()) {
            JsonArray wArr = new JsonArray();
            for (WaveData w : waves) {
                JsonObject wo = new JsonObject();
                wo.addProperty("id", w.id);
                wo.addProperty("trigger", w.trigger);
                if (!w.triggerObjective.isEmpty()) wo.addProperty("trigger_objective", w.triggerObjective);
                // These conditional writes skip values equal to the defaults fromJson restores,
                // keeping the output short without changing what reloads.
                if (w.delayTicks > 0) wo.addProperty("delay_ticks", w.delayTicks);
                wo.addProperty("spawn_radius", w.spawnRadius);
                if (w.showBossBar) wo.addProperty("show_boss_bar", true);
                if (!w.bossBarName.isEmpty()) wo.addProperty("boss_bar_name", w.bossBarName);
                if (!w.announce.isEmpty()) wo.addProperty("announce", w.announce);
                if (!w.mustClear) wo.addProperty("must_clear", false);

                JsonArray mArr = new JsonArray();
                for (WaveMobData m : w.mobs) {
                    JsonObject mo = new JsonObject();
                    mo.addProperty("entity", m.entity);
                    mo.addProperty("count", m.count);
                    // A negative value means unset and is dropped; 0.0 passes the test and is
                    // written.
                    if (m.maxHealth >= 0)             mo.addProperty("max_health", m.maxHealth);
                    if (m.armor >= 0)                 mo.addProperty("armor", m.armor);
                    if (m.attackDamage >= 0)          mo.addProperty("attack_damage", m.attackDamage);
                    if (m.movementSpeed >= 0)         mo.addProperty("movement_speed", m.movementSpeed);
                    if (m.knockbackResistance >= 0)   mo.addProperty("knockback_resistance", m.knockbackResistance);
                    if (m.followRange >= 0)           mo.addProperty("follow_range", m.followRange);
                    if (!m.customName.isEmpty())      mo.addProperty("custom_name", m.customName);
                    if (!m.nameVisible)               mo.addProperty("name_visible", false);
                    if (!m.persistent)                mo.addProperty("persistent", false);
                    // The nbt string is written as a JSON string, not parsed into a JSON object.
                    if (!m.nbt.equals("{}"))          mo.addProperty("nbt", m.nbt);
                    if (!m.effects.isEmpty()) {
                        JsonArray fArr = new JsonArray();
                        for (EffectData f : m.effects) {
                            JsonObject fo = new JsonObject();
                            fo.addProperty("effect", f.effect);
                            fo.addProperty("duration", f.duration);
                            if (f.amplifier != 0)  fo.addProperty("amplifier", f.amplifier);
                            if (f.ambient)         fo.addProperty("ambient", true);
                            if (!f.visible)        fo.addProperty("visible", false);
                            if (!f.showIcon)       fo.addProperty("show_icon", false);
                            fArr.add(fo);
                        }
                        mo.add("effects", fArr);
                    }
                    mArr.add(mo);
                }
                wo.add("mobs", mArr);
                wArr.add(wo);
            }
            o.add("waves", wArr);
        }

        // The reward object is always present, so a quest with 0 xp and no items still gets
        // "reward": {"xp": 0}.
        JsonObject reward = new JsonObject();
        reward.addProperty("xp", rewardXp);
        if (!rewardItems.isEmpty()) {
            JsonArray items = new JsonArray();
            for (RewardItem it : rewardItems) {
                JsonObject io = new JsonObject();
                io.addProperty("item", it.item);
                io.addProperty("count", it.count);
                items.add(io);
            }
            reward.add("items", items);
        }
        o.add("reward", reward);

        if (!dialogues.isEmpty()) {
            JsonArray dArr = new JsonArray();
            dialogues.forEach(dArr::add);
            o.add("dialogues", dArr);
        }
        if (!greetings.isEmpty()) {
            JsonArray gArr = new JsonArray();
            greetings.forEach(gArr::add);
            o.add("greetings", gArr);
        }

        if (guiStyleId != null) o.addProperty("gui_style", guiStyleId);
        if (acceptMessageKey != null)   o.addProperty("accept_message", acceptMessageKey);
        if (completeMessageKey != null) o.addProperty("complete_message", completeMessageKey);
        if (autoStart)  o.addProperty("auto_start", true);
        if (repeatable) o.addProperty("repeatable", true);

        return o;
    }

    /**
     * Builds a new instance from quest JSON. Objectives need "type" and "id", mobs need "entity",
     * effects need "effect" and reward items need "item": Gson's get returns null for an absent
     * key, so getAsString then throws a NullPointerException. A key holding the wrong JSON type
     * makes Gson's getAs calls throw. Either failure escapes to the caller.
     */
    public static QuestEditorData fromJson(JsonObject o) {
        QuestEditorData d = new QuestEditorData();
        d.title = o.has("title") ? o.get("title").getAsString() : "";
        d.description = o.has("description") ? o.get("description").getAsString() : "";
        d.npcId = o.has("npc_id") ? o.get("npc_id").getAsString() : null;
        // A missing boolean key reads as false here; keys whose default is true use the !has(...)
        // || form instead.
        d.requireNpcDialogue = o.has("require_npc_dialogue") && o.get("require_npc_dialogue").getAsBoolean();

        if (o.has("parents")) {
            for (JsonElement e : o.getAsJsonArray("parents")) d.parents.add(e.getAsString());
        }

        if (o.has("objectives")) {
            for (JsonElement e : o.getAsJsonArray("objectives")) {
                JsonObject oo = e.getAsJsonObject();
                ObjectiveData obj = new ObjectiveData();
                // type and id are read without a has check, so both must be present.
                obj.type = oo.get("type").getAsString();
                obj.id = oo.get("id").getAsString();
                obj.label = oo.has("label") ? oo.get("label").getAsString() : "";
                // The first present key among entity, item and npc_id wins, whatever the type. A
                // "collect" objective carrying both "entity" and "item" takes the entity value.
                // With none of them, target stays "".
                if (oo.has("entity"))        obj.target = oo.get("entity").getAsString();
                else if (oo.has("item"))     obj.target = oo.get("item").getAsString();
                else if (oo.has("npc_id"))   obj.target = oo.get("npc_id").getAsString();
                obj.count = oo.has("count") ? oo.get("count").getAsInt() : 1;
                d.objectives.add(obj);
            }
        }

        if (o.has("waves")) {
            for (JsonElement e : o.getAsJsonArray("waves")) {
                JsonObject wo = e.getAsJsonObject();
                WaveData w = new WaveData();
                // The fallback counts waves already read: a second wave without "id" becomes
                // "wave_2", even if the first wave had its own id.
                w.id = wo.has("id") ? wo.get("id").getAsString() : "wave_" + (d.waves.size() + 1);
                w.trigger = wo.has("trigger") ? wo.get("trigger").getAsString() : "on_accept";
                w.triggerObjective = wo.has("trigger_objective") ? wo.get("trigger_objective").getAsString() : "";
                w.delayTicks = wo.has("delay_ticks") ? wo.get("delay_ticks").getAsInt() : 0;
                w.spawnRadius = wo.has("spawn_radius") ? wo.get("spawn_radius").getAsDouble() : 8.0;
                w.showBossBar = wo.has("show_boss_bar") && wo.get("show_boss_bar").getAsBoolean();
                w.bossBarName = wo.has("boss_bar_name") ? wo.get("boss_bar_name").getAsString() : "";
                w.announce = wo.has("announce") ? wo.get("announce").getAsString() : "";
                // An absent "must_clear" counts as true, matching toJson, which writes the key
                // only as false.
                w.mustClear = !wo.has("must_clear") || wo.get("must_clear").getAsBoolean();

                if (wo.has("mobs")) {
                    for (JsonElement me : wo.getAsJsonArray("mobs")) {
                        JsonObject mo = me.getAsJsonObject();
                        WaveMobData m = new WaveMobData();
                        m.entity = mo.get("entity").getAsString();
                        m.count = mo.has("count") ? mo.get("count").getAsInt() : 1;
                        // attributeOrUnset returns -1.0 for an absent key, so the unset marker
                        // survives a round trip.
                        m.maxHealth = attributeOrUnset(mo, "max_health");
                        m.armor = attributeOrUnset(mo, "armor");
                        m.attackDamage = attributeOrUnset(mo, "attack_damage");
                        m.movementSpeed = attributeOrUnset(mo, "movement_speed");
                        m.knockbackResistance = attributeOrUnset(mo, "knockback_resistance");
                        m.followRange = attributeOrUnset(mo, "follow_range");
                        m.customName = mo.has("custom_name") ? mo.get("custom_name").getAsString() : "";
                        m.nameVisible = !mo.has("name_visible") || mo.get("name_visible").getAsBoolean();
                        m.persistent = !mo.has("persistent") || mo.get("persistent").getAsBoolean();
                        // The string is taken as is; no check that it is valid NBT happens here.
                        m.nbt = mo.has("nbt") ? mo.get("nbt").getAsString() : "{}";
                        if (mo.has("effects")) {
                            for (JsonElement fe : mo.getAsJsonArray("effects")) {
                                JsonObject fo = fe.getAsJsonObject();
                                EffectData f = new EffectData();
                                f.effect = fo.get("effect").getAsString();
                                // Effect defaults mirror the EffectData initializers, so a bare
                                // {"effect": ...} yields the same object as new EffectData() with
                                // that effect set.
                                f.duration = fo.has("duration") ? fo.get("duration").getAsInt() : MobEffectDef.INFINITE;
                                f.amplifier = fo.has("amplifier") ? fo.get("amplifier").getAsInt() : 0;
                                f.ambient = fo.has("ambient") && fo.get("ambient").getAsBoolean();
                                f.visible = !fo.has("visible") || fo.get("visible").getAsBoolean();
                                f.showIcon = !fo.has("show_icon") || fo.get("show_icon").getAsBoolean();
                                m.effects.add(f);
                            }
                        }
                        w.mobs.add(m);
                    }
                }
                d.waves.add(w);
            }
        }

        if (o.has("dialogues")) {
            for (JsonElement e : o.getAsJsonArray("dialogues")) d.dialogues.add(e.getAsString());
        }
        if (o.has("greetings")) {
            for (JsonElement e : o.getAsJsonArray("greetings")) d.greetings.add(e.getAsString());
        }

        // Without a "reward" object, rewardXp keeps its initial 0 and rewardItems stays empty.
        if (o.has("reward")) {
            JsonObject r = o.getAsJsonObject("reward");
            if (r.has("xp")) d.rewardXp = r.get("xp").getAsInt();
            if (r.has("items")) {
                for (JsonElement e : r.getAsJsonArray("items")) {
                    JsonObject io = e.getAsJsonObject();
                    RewardItem ri = new RewardItem();
                    // "item" is required; "count" falls back to 1.
                    ri.item = io.get("item").getAsString();
                    ri.count = io.has("count") ? io.get("count").getAsInt() : 1;
                    d.rewardItems.add(ri);
                }
            }
        }

        // Absent keys leave the field initializers in place: null for the three strings, false for
        // the two flags.
        if (o.has("gui_style"))        d.guiStyleId = o.get("gui_style").getAsString();
        if (o.has("accept_message"))   d.acceptMessageKey = o.get("accept_message").getAsString();
        if (o.has("complete_message")) d.completeMessageKey = o.get("complete_message").getAsString();
        if (o.has("auto_start"))       d.autoStart = o.get("auto_start").getAsBoolean();
        if (o.has("repeatable"))       d.repeatable = o.get("repeatable").getAsBoolean();
        return d;
    }

    // Reads an optional double attribute; -1.0 means "not set"
    private static double attributeOrUnset(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsDouble() : -1.0; }

    /* ----------------------------------------------------------------- */
    /* Import semantics: take over the other instance's values            */
    /* ----------------------------------------------------------------- */

    public void copyFrom(QuestEditorData other) {
        // Overwrites all sixteen fields of this instance. The lists are final, so each is cleared
        // and then refilled. addAll copies element references, so afterwards both instances share
        // the same ObjectiveData, WaveData and RewardItem objects.
        this.title = other.title;
        this.description = other.description;
        this.npcId = other.npcId;
        this.requireNpcDialogue = other.requireNpcDialogue;
        // Clearing first matters: without it, an import would append to the entries already being
        // edited instead of replacing them.
        this.parents.clear(); this.parents.addAll(other.parents);
        this.objectives.clear(); this.objectives.addAll(other.objectives);
        this.waves.clear(); this.waves.addAll(other.waves);
        this.dialogues.clear(); this.dialogues.addAll(other.dialogues);
        this.greetings.clear(); this.greetings.addAll(other.greetings);
        this.rewardXp = other.rewardXp;
        this.rewardItems.clear(); this.rewardItems.addAll(other.rewardItems);
        this.guiStyleId = other.guiStyleId;
        this.acceptMessageKey = other.acceptMessageKey;
        this.completeMessageKey = other.completeMessageKey;
        this.autoStart = other.autoStart;
        this.repeatable = other.repeatable;
    }
}
