/*
 * Server-side calls that turn effect requests into network packets. play and stop send
 * AddEffectPacket or RemoveEffectPacket keyed by the player's UUID to that player and nearby
 * players, playForSelf only to the player, and the world variants send a packet with a null owner
 * to a whole dimension or to one viewer.
 */
package net.welbero.rider_api.effect;

import net.welbero.rider_api.message.MessageLoader;
import net.welbero.rider_api.message.common.AddEffectPacket;
import net.welbero.rider_api.message.common.RemoveEffectPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public final class PlayerEffectHelper {
    private PlayerEffectHelper() {
    }

    public static void play(ServerPlayer player, PlayerEffectConfig config) {
        MessageLoader.getApiLoader().sendToPlayersNearbyAndSelf(
                new AddEffectPacket(player.m_20148_(), config), player);
    }

    public static void playForSelf(ServerPlayer player, PlayerEffectConfig config) {
        MessageLoader.getApiLoader().sendToPlayer(
                new AddEffectPacket(player.m_20148_(), config), player);
    }

    public static void stop(ServerPlayer player, String effectId) {
        MessageLoader.getApiLoader().sendToPlayersNearbyAndSelf(
                new RemoveEffectPacket(player.m_20148_(), effectId), player);
    }

    /**
     * Sends a null effectId, which PlayerEffectManager.removeEffect reads as every effect of that
     * player.
     */
    public static void stopAll(ServerPlayer player) {
        stop(player, null);
    }

    public static void playAtWorld(PlayerEffectConfig config, Level level) {
        // The packet has a null owner, and PlayerEffectManager.addEffect throws for a
        // follow-player anchor without one, so the anchor is checked first.
        if (!(config.anchor() instanceof EffectAnchor.WorldPosition))
            throw new IllegalArgumentException("Config must use worldPos anchor");
        // For a client-side Level nothing is sent and no error is raised.
        if (level instanceof ServerLevel serverLevel) {
            MessageLoader.getApiLoader().sendToPlayersInDimension(
                    new AddEffectPacket(null, config), serverLevel);
        }
    }

    public static void playAtWorldFor(ServerPlayer viewer, PlayerEffectConfig config) {
        // Same check as playAtWorld, since this packet also has no owner.
        if (!(config.anchor() instanceof EffectAnchor.WorldPosition))
            throw new IllegalArgumentException("Config must use worldPos anchor");
        MessageLoader.getApiLoader().sendToPlayer(
                new AddEffectPacket(null, config), viewer);
    }

    public static PlayerEffectConfig.Builder effect(String effectId) {
        return PlayerEffectConfig.id(effectId);
    }
}
