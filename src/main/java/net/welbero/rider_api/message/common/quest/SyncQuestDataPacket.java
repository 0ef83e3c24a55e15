/*
 * Wraps PlayerQuestData for the network, leaving the byte layout to its writeBuf and fromBuf,
 * which must read back what the other wrote. handle passes the decoded packet to
 * QuestClientHandlers.syncQuestData on the client thread.
 */
package net.welbero.rider_api.message.common.quest;

import java.util.function.Supplier;

import net.welbero.rider_api.quest.client.QuestClientHandlers;
import net.welbero.rider_api.quest.data.PlayerQuestData;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server to client: the player's whole quest data. */
public record SyncQuestDataPacket(PlayerQuestData data) {
    public static void encode(SyncQuestDataPacket msg, FriendlyByteBuf buf) {
        msg.data.writeBuf(buf);
    }

    public static SyncQuestDataPacket decode(FriendlyByteBuf buf) {
        return new SyncQuestDataPacket(PlayerQuestData.fromBuf(buf));
    }

    public static void handle(SyncQuestDataPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> QuestClientHandlers.syncQuestData(msg));
        ctx.get().setPacketHandled(true);
    }
}
