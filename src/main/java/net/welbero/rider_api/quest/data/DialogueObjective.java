/*
 * Represents a quest objective met by talking to one NPC, named by a resource location; it counts
 * as done once its counter in QuestProgress reaches 1, and it is sent over the network as type
 * tag, id, label and NPC id.
 */
package net.welbero.rider_api.quest.data;

import com.google.gson.JsonObject;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public class DialogueObjective extends QuestObjective {
    private final ResourceLocation npcId;

    public DialogueObjective(String id, String label, ResourceLocation npcId) {
        super(id, label);
        this.npcId = npcId;
    }

    public ResourceLocation getNpcId()                       { return npcId; }
    @Override public String getType()                        { return "dialogue"; }
    @Override public int getRequired()                       { return 1; }
    @Override public int getCurrent(QuestProgress p)         { return p.getCounter(id); }
    /**
     * Any counter of 1 or more completes it, so extra increments change nothing.
     */
    @Override public boolean isCompleted(QuestProgress p)    { return getCurrent(p) >= 1; }

    @Override
    public void writeBuf(FriendlyByteBuf buf) {
        buf.m_130070_("dialogue"); buf.m_130070_(id); buf.m_130070_(label);
        buf.m_130085_(npcId);
    }

    public static DialogueObjective fromJson(JsonObject o) {
        return new DialogueObjective(
            o.get("id").getAsString(),
            o.get("label").getAsString(),
            new ResourceLocation(o.get("npc_id").getAsString()));
    }

    public static DialogueObjective fromBuf(FriendlyByteBuf buf) {
        // No count follows the NPC id, unlike the kill and collect forms.
        return new DialogueObjective(buf.m_130277_(), buf.m_130277_(), buf.m_130281_());
    }
}
