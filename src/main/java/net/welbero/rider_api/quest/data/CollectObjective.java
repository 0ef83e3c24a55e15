/*
 * Defines a quest objective that asks for a number of one item, built from JSON or a network
 * buffer and written back to a buffer. Progress is the counter stored under this objective's id in
 * a QuestProgress, while countInInventory separately totals the matching stacks the player holds
 * right now.
 */
package net.welbero.rider_api.quest.data;

import com.google.gson.JsonObject;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

// ════════════════════════════════════════════════════════════════════════════
// Objectives
// ════════════════════════════════════════════════════════════════════════════

public class CollectObjective extends QuestObjective {
    private final ResourceLocation itemId;
    private final int count;

    public CollectObjective(String id, String label, ResourceLocation itemId, int count) {
        super(id, label);
        this.itemId = itemId;
        this.count  = count;
    }

    public ResourceLocation getItemId() { return itemId; }

    @Override public String getType()                          { return "collect"; }
    @Override public int getRequired()                         { return count; }
    @Override public int getCurrent(QuestProgress p)           { return p.getCounter(id); }
    /**
     * Completion uses >=, so a counter above the count (7 of 5) still counts as done, and a count
     * of zero or less is complete from the start.
     */
    @Override public boolean isCompleted(QuestProgress p)      { return getCurrent(p) >= count; }

    /** Conta gli item nell'inventario del player (inventario, armatura e mano secondaria). */
    public int countInInventory(Player player) {
        // An item id missing from the registry yields 0 rather than an error.
        Optional<Item> itemOpt = BuiltInRegistries.f_257033_.m_6612_(itemId);
        if (itemOpt.isEmpty()) return 0;
        Item item = itemOpt.get();
        int total = 0;
        // Each matching stack adds its whole size, so stacks of 16 and 5 give 21.
        for (ItemStack s : player.m_150109_().f_35974_)       if (s.m_150930_(item)) total += s.m_41613_();
        for (ItemStack s : player.m_150109_().f_35975_)       if (s.m_150930_(item)) total += s.m_41613_();
        total += player.m_150109_()
            .f_35976_.stream().filter(s -> s.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
        return total;
    }

    @Override
    public void writeBuf(FriendlyByteBuf buf) {
        // The type tag comes first so QuestObjective.fromBuf can choose the subclass; the fields
        // after it must stay in the order fromBuf reads them.
        buf.m_130070_("collect"); buf.m_130070_(id); buf.m_130070_(label);
        buf.m_130085_(itemId); buf.writeInt(count);
    }

    public static CollectObjective fromJson(JsonObject o) {
        return new CollectObjective(
            o.get("id").getAsString(),
            o.get("label").getAsString(),
            new ResourceLocation(o.get("item").getAsString()),
            o.get("count").getAsInt());
    }

    public static CollectObjective fromBuf(FriendlyByteBuf buf) {
        // Arguments are evaluated left to right, matching writeBuf: id, label, item id, count; the
        // type tag has already been consumed by the caller.
        return new CollectObjective(buf.m_130277_(), buf.m_130277_(),
            buf.m_130281_(), buf.readInt());
    }
}
