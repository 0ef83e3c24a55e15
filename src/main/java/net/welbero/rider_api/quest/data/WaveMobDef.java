/*
 * Holds one mob entry of a quest wave (entity type, spawn count, optional attribute overrides, a
 * name key, two flags, an NBT string and a list of effects) and converts it to and from a Gson
 * object. fromJson fills each absent attribute with -1.0 and every other absent key with a
 * default. toJson writes back only values that differ from those defaults, so reading and then
 * writing an entry keeps the JSON short. Instances cannot change after construction: the
 * constructor clamps the count and copies the effect list.
 */
package net.welbero.rider_api.quest.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class WaveMobDef {
    public final ResourceLocation entityType;
    public final int count;
    /**
     * Each of the six attribute fields uses a negative value to mean no override; fromJson stores
     * -1.0 for a missing key, and toJson omits any value below zero.
     */
    public final double maxHealth;
    public final double armor;
    public final double attackDamage;
    public final double movementSpeed;
    public final double knockbackResistance;
    public final double followRange;
    /**
     * An empty string means no custom name; toJson leaves the key out in that case.
     */
    public final String customNameKey;
    public final boolean nameVisible;
    public final boolean persistent;
    /**
     * The exact string "{}" counts as no extra NBT and is the only value toJson omits.
     */
    public final String nbt;
    public final List<MobEffectDef> effects;

    public WaveMobDef(ResourceLocation entityType, int count, double maxHealth, double armor,
                      double attackDamage, double movementSpeed, double knockbackResistance,
                      double followRange, String customNameKey, boolean nameVisible, boolean persistent,
                      String nbt, List<MobEffectDef> effects) {
        this.entityType = entityType;
        // The count is at least 1: a JSON count of 0 or -5 is stored as 1.
        this.count = Math.max(1, count);
        this.maxHealth = maxHealth;
        this.armor = armor;
        this.attackDamage = attackDamage;
        this.movementSpeed = movementSpeed;
        this.knockbackResistance = knockbackResistance;
        this.followRange = followRange;
        this.customNameKey = customNameKey;
        this.nameVisible = nameVisible;
        this.persistent = persistent;
        this.nbt = nbt;
        // List.copyOf makes an unmodifiable copy, so later changes to the caller's list do not
        // reach this entry; it throws NullPointerException if the list or any element is null.
        this.effects = List.copyOf(effects);
    }

    public static WaveMobDef fromJson(JsonObject o) {
        List<MobEffectDef> fx = new ArrayList<>();
        if (o.has("effects")) {
            // Each array element must be a JSON object, because getAsJsonObject throws on anything
            // else.
            for (JsonElement e : o.getAsJsonArray("effects")) fx.add(MobEffectDef.fromJson(e.getAsJsonObject()));
        }
        // "entity" is the only required key; without it o.get returns null and the call fails.
        // Other defaults are count 1, name_visible and persistent true, and nbt "{}".
        return new WaveMobDef(
                new ResourceLocation(o.get("entity").getAsString()),
                o.has("count") ? o.get("count").getAsInt() : 1,
                attributeOrUnset(o, "max_health"), attributeOrUnset(o, "armor"), attributeOrUnset(o, "attack_damage"),
                attributeOrUnset(o, "movement_speed"), attributeOrUnset(o, "knockback_resistance"), attributeOrUnset(o, "follow_range"),
                o.has("custom_name") ? o.get("custom_name").getAsString() : "",
                !o.has("name_visible") || o.get("name_visible").getAsBoolean(),
                !o.has("persistent") || o.get("persistent").getAsBoolean(),
                o.has("nbt") ? o.get("nbt").getAsString() : "{}", fx);
    }

    /**
     * An explicit negative value in JSON cannot be told apart from a missing key, and toJson will
     * drop it.
     */
    private static double attributeOrUnset(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsDouble() : -1.0; }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("entity", entityType.toString());
        // The count is always written, even when it is 1.
        o.addProperty("count", count);
        if (maxHealth >= 0) o.addProperty("max_health", maxHealth);
        if (armor >= 0) o.addProperty("armor", armor);
        if (attackDamage >= 0) o.addProperty("attack_damage", attackDamage);
        if (movementSpeed >= 0) o.addProperty("movement_speed", movementSpeed);
        if (knockbackResistance >= 0) o.addProperty("knockback_resistance", knockbackResistance);
        if (followRange >= 0) o.addProperty("follow_range", followRange);
        if (!customNameKey.isEmpty()) o.addProperty("custom_name", customNameKey);
        // Both flags default to true when read, so only false needs writing.
        if (!nameVisible) o.addProperty("name_visible", false);
        if (!persistent) o.addProperty("persistent", false);
        if (!nbt.equals("{}")) o.addProperty("nbt", nbt);
        if (!effects.isEmpty()) {
            JsonArray arr = new JsonArray();
            effects.forEach(f -> arr.add(f.toJson()));
            o.add("effects", arr);
        }
        return o;
    }
}
