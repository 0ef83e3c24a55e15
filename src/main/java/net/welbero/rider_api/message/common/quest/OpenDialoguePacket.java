/*
 * Carries one dialogue's content from the server to the client: the NPC, an optional quest, the
 * text lines, a greeting flag and an optional style id. Nullable ids go through writeOptional and
 * readOptional as a presence boolean followed by the id. handle passes the decoded record to
 * QuestClientHandlers.openDialogue on the client thread.
 */
package net.welbero.rider_api.message.common.quest;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.welbero.rider_api.quest.client.QuestClientHandlers;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

/** Server to client: open the dialogue of an NPC, for a quest or as a greeting. */
public record OpenDialoguePacket(ResourceLocation npcId, @Nullable ResourceLocation questId, List<String> lines,
                                 boolean isGreeting, @Nullable ResourceLocation guiStyleId) {
    public static void encode(OpenDialoguePacket msg, FriendlyByteBuf buf) {
        buf.m_130085_(msg.npcId);
        writeOptional(buf, msg.questId);
        // The count goes first as a VarInt so decode knows how many strings to read and can size
        // its list; an empty list sends only 0.
        buf.m_130130_(msg.lines.size());
        msg.lines.forEach(buf::m_130070_);
        buf.writeBoolean(msg.isGreeting);
        writeOptional(buf, msg.guiStyleId);
    }

    public static OpenDialoguePacket decode(FriendlyByteBuf buf) {
        ResourceLocation npcId = buf.m_130281_();
        // Reads must follow encode's order: npc, quest, count and lines, greeting, then style.
        ResourceLocation questId = readOptional(buf);
        int size = buf.m_130242_();
        List<String> lines = new ArrayList<>(size);
        for (int i = 0; i < size; i++) lines.add(buf.m_130277_());
        boolean isGreeting = buf.readBoolean();
        return new OpenDialoguePacket(npcId, questId, lines, isGreeting, readOptional(buf));
    }

    public static void handle(OpenDialoguePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> QuestClientHandlers.openDialogue(msg));
        ctx.get().setPacketHandled(true);
    }

    /**
     * A null id is written as a single false boolean; otherwise true is followed by the id.
     */
    static void writeOptional(FriendlyByteBuf buf, @Nullable ResourceLocation id) {
        buf.writeBoolean(id != null);
        if (id != null) buf.m_130085_(id);
    }

    static @Nullable ResourceLocation readOptional(FriendlyByteBuf buf) {
        // The id is read only when the flag is true, which mirrors writeOptional.
        return buf.readBoolean() ? buf.m_130281_() : null;
    }
}
