/*
 * Describes a quest objective to kill a given number of one entity type. The kill total lives in
 * QuestProgress under this objective's id, and the definition comes from the JSON keys id, label,
 * entity and count.
 */
package net.welbero.rider_api.quest.data;

import com.google.gson.JsonObject;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public class KillObjective extends QuestObjective {
    private final ResourceLocation entityType;
    private final int count;

    public KillObjective(String id, String label, ResourceLocation entityType, int count) {
        super(id, label);
        this.entityType = entityType;
        this.count      = count;
    }

    public ResourceLocation getEntityType() { return entityType; }

    @Override public String getType()                      { return "kill"; }
    @Override public int getRequired()                     { return count; }
    @Override public int getCurrent(QuestProgress p)       { return p.getCounter(id); }
    /**
     * Completion uses >=, so overshooting the count (12 kills of 10) still completes.
     */
    @Override public boolean isCompleted(QuestProgress p)  { return getCurrent(p) >= count; }

    @Override
    public void writeBuf(FriendlyByteBuf buf) {
        buf.m_130070_("kill"); buf.m_130070_(id); buf.m_130070_(label);
        buf.m_130085_(entityType); buf.writeInt(count);
    }

    public static KillObjective fromJson(JsonObject o) {
        return new KillObjective(
            o.get("id").getAsString(),
            o.get("label").getAsString(),
            new ResourceLocation(o.get("entity").getAsString()),
            o.get("count").getAsInt());
    }

    public static KillObjective fromBuf(FriendlyByteBuf buf) {
        // Reads the fields in the order writeBuf writes them after the type tag, which
        // QuestObjective.fromBuf has already consumed.
        return new KillObjective(buf.m_130277_(), buf.m_130277_(), buf.m_130281_(), buf.readInt());
    }
}
