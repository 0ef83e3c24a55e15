/*
 * Describes one quest wave (its id, what starts it, an optional objective link, a delay, a spawn
 * radius, boss-bar and announce keys, whether it must be cleared, and the mobs to spawn) and maps
 * it to and from JSON. fromJson hands each mob to WaveMobDef.fromJson and fills defaults for
 * missing keys. toJson writes the trigger name in lower case, which Trigger.of reads back
 * regardless of case. fromLegacyElite turns an older flat mob object into the current wave shape
 * and then runs it through fromJson, so both formats get the same defaults and clamps.
 */
package net.welbero.rider_api.quest.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

public class WaveSpawnDef {
    public enum Trigger {
        ON_ACCEPT, ON_OBJECTIVE, AFTER_PREVIOUS_CLEARED, MANUAL;
        public static Trigger of(String s) {
            // Any name that matches no constant falls back to ON_ACCEPT instead of failing; a null
            // string also ends up here, because its NullPointerException is caught. For example,
            // "after_previous_cleared" gives AFTER_PREVIOUS_CLEARED and "later" gives ON_ACCEPT.
            try { return valueOf(s.toUpperCase(Locale.ROOT)); }
            catch (Exception e) { return ON_ACCEPT; }
        }
    }

    public final String id;
    public final Trigger trigger;
    /** Objective id the wave is tied to, or {@code null} if none was given. */
    @Nullable public final String triggerObjectiveId;
    public final int delayTicks;
    public final double spawnRadius;
    public final boolean showBossBar;
    public final String bossBarNameKey;
    public final String announceKey;
    public final boolean mustClear;
    public final List<WaveMobDef> mobs;

    public WaveSpawnDef(String id, Trigger trigger, @Nullable String triggerObjectiveId, int delayTicks,
                        double spawnRadius, boolean showBossBar, String bossBarNameKey, String announceKey,
                        boolean mustClear, List<WaveMobDef> mobs) {
        this.id = id;
        this.trigger = trigger;
        this.triggerObjectiveId = triggerObjectiveId;
        // A negative delay is clamped to 0 ticks.
        this.delayTicks = Math.max(0, delayTicks);
        // A zero or negative radius is replaced with 8.0, the same default fromJson uses; for
        // example, spawn_radius -3 is stored as 8.0.
        this.spawnRadius = spawnRadius <= 0 ? 8.0 : spawnRadius;
        this.showBossBar = showBossBar;
        this.bossBarNameKey = bossBarNameKey;
        this.announceKey = announceKey;
        this.mustClear = mustClear;
        this.mobs = List.copyOf(mobs);
    }

    /**
     * index is used only to build the fallback id: a wave at index 2 with no "id" gets "wave_2".
     */
    public static WaveSpawnDef fromJson(JsonObject o, int index) {
        List<WaveMobDef> mobs = new ArrayList<>();
        if (o.has("mobs")) {
            for (JsonElement e : o.getAsJsonArray("mobs")) mobs.add(WaveMobDef.fromJson(e.getAsJsonObject()));
        }
        // show_boss_bar defaults to false and must_clear to true; an absent "mobs" array gives an
        // empty list.
        return new WaveSpawnDef(
                o.has("id") ? o.get("id").getAsString() : ("wave_" + index),
                o.has("trigger") ? Trigger.of(o.get("trigger").getAsString()) : Trigger.ON_ACCEPT,
                o.has("trigger_objective") ? o.get("trigger_objective").getAsString() : null,
                o.has("delay_ticks") ? o.get("delay_ticks").getAsInt() : 0,
                o.has("spawn_radius") ? o.get("spawn_radius").getAsDouble() : 8.0,
                o.has("show_boss_bar") && o.get("show_boss_bar").getAsBoolean(),
                o.has("boss_bar_name") ? o.get("boss_bar_name").getAsString() : "",
                o.has("announce") ? o.get("announce").getAsString() : "",
                !o.has("must_clear") || o.get("must_clear").getAsBoolean(),
                mobs);
    }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("trigger", trigger.name().toLowerCase(Locale.ROOT));
        // A null and an empty objective id are both omitted, so an empty string reads back as
        // null.
        if (triggerObjectiveId != null && !triggerObjectiveId.isEmpty()) o.addProperty("trigger_objective", triggerObjectiveId);
        if (delayTicks > 0) o.addProperty("delay_ticks", delayTicks);
        // The radius is always written; after the constructor it is always positive.
        o.addProperty("spawn_radius", spawnRadius);
        if (showBossBar) o.addProperty("show_boss_bar", true);
        if (!bossBarNameKey.isEmpty()) o.addProperty("boss_bar_name", bossBarNameKey);
        if (!announceKey.isEmpty()) o.addProperty("announce", announceKey);
        if (!mustClear) o.addProperty("must_clear", false);
        // The mobs array is written even when empty, unlike the optional keys above.
        JsonArray arr = new JsonArray();
        mobs.forEach(m -> arr.add(m.toJson()));
        o.add("mobs", arr);
        return o;
    }

    /** Convert a legacy elite JSON object into a single-mob wave. */
    public static WaveSpawnDef fromLegacyElite(JsonObject o, int index) {
        // Only the keys copied below carry over; knockback_resistance, follow_range, name_visible,
        // persistent and effects in the legacy object are not read.
        JsonObject mob = new JsonObject();
        mob.addProperty("entity", o.get("entity").getAsString());
        if (o.has("count")) mob.addProperty("count", o.get("count").getAsInt());
        // copy skips negative values, which the new format would treat as unset anyway.
        copy(o, mob, "max_health");
        copy(o, mob, "armor");
        copy(o, mob, "attack_damage");
        copy(o, mob, "movement_speed");
        if (o.has("custom_name")) mob.addProperty("custom_name", o.get("custom_name").getAsString());
        if (o.has("nbt")) mob.addProperty("nbt", o.get("nbt").getAsString());
        JsonArray mobs = new JsonArray();
        mobs.add(mob);
        JsonObject wave = new JsonObject();
        // Because an id is always set, the index passed to fromJson never produces a "wave_" id
        // for legacy waves.
        wave.addProperty("id", "legacy_" + index);
        // Legacy spawn_on_start=true → on_accept trigger; false or missing → manual.
        wave.addProperty("trigger", o.has("spawn_on_start") && o.get("spawn_on_start").getAsBoolean() ? "on_accept" : "manual");
        if (o.has("show_boss_bar")) wave.addProperty("show_boss_bar", o.get("show_boss_bar").getAsBoolean());
        wave.add("mobs", mobs);
        // Building JSON first and parsing it reuses every default and clamp in fromJson and the
        // constructors.
        return fromJson(wave, index);
    }

    private static void copy(JsonObject from, JsonObject to, String key) {
        // A non-numeric value throws from getAsDouble instead of being skipped.
        if (from.has(key) && from.get(key).getAsDouble() >= 0) to.addProperty(key, from.get(key).getAsDouble());
    }
}
