/*
 * Carries a quest id and one of two actions from the client to the server. handle runs on the
 * server thread and, for the sender, sends ACCEPT_QUEST to QuestManager.acceptQuest and
 * DIALOGUE_COMPLETE to QuestManager.onDialogueComplete.
 */
package net.welbero.rider_api.message.common.quest;

import java.util.function.Supplier;

import net.welbero.rider_api.quest.manager.QuestManager;
import net.welbero.rider_api.quest.registry.QuestRegistry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client to server: the player's answer at the end of a quest dialogue. */
public record DialogueActionPacket(ResourceLocation questId, Action action) {
    /**
     * Actions travel as their ordinal, so both sides need the same constant order: reordering or
     * inserting a constant changes what a received number means.
     */
    public enum Action { ACCEPT_QUEST, DIALOGUE_COMPLETE }

    public static void encode(DialogueActionPacket msg, FriendlyByteBuf buf) {
        buf.m_130085_(msg.questId);
        buf.m_130130_(msg.action.ordinal());
    }

    public static DialogueActionPacket decode(FriendlyByteBuf buf) {
        // An ordinal out of range, such as 2 with these two constants, throws
        // ArrayIndexOutOfBoundsException while decoding.
        return new DialogueActionPacket(buf.m_130281_(), Action.values()[buf.m_130242_()]);
    }

    public static void handle(DialogueActionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            // A quest id the registry lacks gives an empty Optional, so DIALOGUE_COMPLETE then
            // does nothing.
            switch (msg.action) {
                case ACCEPT_QUEST -> QuestManager.acceptQuest(player, msg.questId);
                // The packet carries no NPC id: it is the one the quest's definition names.
                case DIALOGUE_COMPLETE -> QuestRegistry.INSTANCE.get(msg.questId).ifPresent(def ->
                        QuestManager.onDialogueComplete(player, msg.questId, def.npcId()));
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
