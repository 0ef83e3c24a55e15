/*
 * Holds a quest reward of experience points and item stacks, parsed from JSON. A missing xp key
 * gives 0, and a missing items array gives no items.
 */
package net.welbero.rider_api.quest.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Ricompensa di una quest: esperienza e oggetti.
 *
 * <p>Formato JSON:</p>
 * <pre>{@code
 * {
 *   "xp": 50,
 *   "items": [ { "item": "minecraft:diamond", "count": 2 } ]
 * }
 * }</pre>
 *
 * Gli item non registrati vengono ignorati.
 */
public class QuestReward {
    public final int xp;
    public final List<ItemStack> items;

    public QuestReward(int xp, List<ItemStack> items) {
        this.xp    = xp;
        this.items = items;
    }

    public static QuestReward fromJson(JsonObject o) {
        int xp = o.has("xp") ? o.get("xp").getAsInt() : 0;
        List<ItemStack> items = new ArrayList<>();
        if (o.has("items")) {
            for (JsonElement el : o.getAsJsonArray("items")) {
                JsonObject io = el.getAsJsonObject();
                // Looks the item up in the registry; an unknown id becomes null and that entry is
                // skipped rather than failing.
                Item item = BuiltInRegistries.f_257033_
                        .m_6612_(new ResourceLocation(io.get("item").getAsString()))
                        .orElse(null);
                if (item != null) {
                    // The count defaults to 1; a value of 2 yields one stack of two.
                    int cnt = io.has("count") ? io.get("count").getAsInt() : 1;
                    items.add(new ItemStack(item, cnt));
                }
            }
        }
        return new QuestReward(xp, items);
    }

    /**
     * Shared instance used when a quest has no reward; its item list is immutable.
     */
    public static final QuestReward EMPTY = new QuestReward(0, List.of());
}
