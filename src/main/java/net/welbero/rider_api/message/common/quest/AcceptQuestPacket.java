/*
 * Sends a quest id from the client to the server, where handle passes it, on the server thread, to
 * QuestManager.acceptQuest for the sending player.
 */
package net.welbero.rider_api.message.common.quest;

import java.util.function.Supplier;

import net.welbero.rider_api.quest.manager.QuestManager;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client to server: accept a quest from the journal. */
public record AcceptQuestPacket(ResourceLocation questId) {
    public static void encode(AcceptQuestPacket msg, FriendlyByteBuf buf) {
        buf.m_130085_(msg.questId);
    }

    public static AcceptQuestPacket decode(FriendlyByteBuf buf) {
        return new AcceptQuestPacket(buf.m_130281_());
    }

    public static void handle(AcceptQuestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // getSender gives null when no player sent the packet, and the quest is then ignored.
            if (player != null) QuestManager.acceptQuest(player, msg.questId);
        });
        ctx.get().setPacketHandled(true);
    }
}
