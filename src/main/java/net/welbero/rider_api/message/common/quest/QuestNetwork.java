/*
 * Puts the player's quest data from QuestAttachments into a SyncQuestDataPacket and sends it to
 * that one player through the API's message loader.
 */
package net.welbero.rider_api.message.common.quest;

import net.welbero.rider_api.message.MessageLoader;
import net.welbero.rider_api.quest.registry.QuestAttachments;
import net.minecraft.server.level.ServerPlayer;

/** Sends a player's quest data to its client. */
public final class QuestNetwork {
    /**
     * Never instantiated; only the static method is used.
     */
    private QuestNetwork() {}

    /** The full data: the client's cache is replaced by it. */
    public static void syncToPlayer(ServerPlayer player) {
        MessageLoader.getApiLoader().sendToPlayer(new SyncQuestDataPacket(QuestAttachments.get(player)), player);
    }
}
