/*
 * Routes quest packets on the client: an open-dialogue packet hands a new DialogueScreen to the
 * Minecraft client, and a sync packet replaces the ClientQuestCache snapshot that the screen
 * reads.
 */
package net.welbero.rider_api.quest.client;

import net.welbero.rider_api.message.common.quest.OpenDialoguePacket;
import net.welbero.rider_api.message.common.quest.SyncQuestDataPacket;
import net.minecraft.client.Minecraft;

/**
 * Client-side handlers for Quest packets.
 */
public final class QuestClientHandlers {

    public static void openDialogue(OpenDialoguePacket pkt) {
        Minecraft.m_91087_().m_91152_(new DialogueScreen(pkt));
    }

    public static void syncQuestData(SyncQuestDataPacket pkt) {
        ClientQuestCache.INSTANCE.update(pkt.data());
    }
}
