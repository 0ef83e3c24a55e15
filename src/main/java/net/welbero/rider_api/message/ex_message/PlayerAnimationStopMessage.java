/*
 * Sends a player UUID, a layer and a fade value to clients. There, run finds that player in the
 * client level and asks PlayerAnimator to stop the layer with that fade. On the server side the
 * message only marks itself handled.
 */
package net.welbero.rider_api.message.ex_message;

import java.util.UUID;

import net.welbero.rider_api.compat.animation.PlayerAnimator;
import net.welbero.rider_api.interfaces.message.INMessage;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

/** Fades a player's animation layer out, on the receiving client */
public class PlayerAnimationStopMessage implements INMessage {
    final UUID player;
    final ResourceLocation layer;
    final int fade;

    public PlayerAnimationStopMessage(UUID player, ResourceLocation layer, int fade) {
        this.player = player;
        this.layer = layer;
        this.fade = fade;
    }

    @Override
    public void toBytes(FriendlyByteBuf buffer) {
        INMessage.autoWriteAll(buffer, player, layer, fade);
    }

    @Override
    public void run(NetworkEvent.Context context) {
        if (context.getDirection().getReceptionSide().isClient()) {
            context.enqueueWork(() -> {
                if (Minecraft.m_91087_().f_91073_ != null
                        && Minecraft.m_91087_().f_91073_.m_46003_(player) instanceof AbstractClientPlayer client) {
                    PlayerAnimator.instance().stopAnimation(client, layer, fade);
                }
            });
        }
        context.setPacketHandled(true);
    }
}
