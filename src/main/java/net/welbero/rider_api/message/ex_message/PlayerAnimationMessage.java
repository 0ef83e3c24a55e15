/*
 * Sends a player UUID, an animation layer, an animation id and three flags to clients. On a
 * client, run looks the player up in the level. playerAnimation then finds the id in
 * playerAnimator's registry, builds a keyframe player shown as the third-person model in first
 * person with the chosen arms, and hands it to PlayerAnimator with the override and blender flags.
 * Subclasses change only blender. Nothing plays when playerAnimator is not installed, the id is
 * unknown, or the player is not in the client level.
 */
package net.welbero.rider_api.message.ex_message;

import java.util.UUID;

import dev.kosmx.playerAnim.api.firstPerson.FirstPersonConfiguration;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import net.welbero.rider_api.compat.animation.PlayerAnimator;
import net.welbero.rider_api.interfaces.message.INMessage;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

/** Plays a playerAnimator animation on a player's layer, on the receiving client */
public class PlayerAnimationMessage implements INMessage {
    final UUID player;
    final ResourceLocation layer;
    final String animation;
    final boolean showRightArm;
    final boolean showLeftArm;
    final boolean override;

    public PlayerAnimationMessage(UUID player, ResourceLocation layer, String animation, boolean showRightArm, boolean showLeftArm, boolean override) {
        this.player = player;
        this.layer = layer;
        this.animation = animation;
        this.showRightArm = showRightArm;
        this.showLeftArm = showLeftArm;
        this.override = override;
    }

    @Override
    public void toBytes(FriendlyByteBuf buffer) {
        INMessage.autoWriteAll(buffer, player, layer, animation, showRightArm, showLeftArm, override);
    }

    /** Played without the item fix of LimbBendAnimation */
    protected boolean blender() {
        return false;
    }

    @Override
    public void run(NetworkEvent.Context context) {
        // On the server side the message does nothing except mark itself handled.
        if (context.getDirection().getReceptionSide().isClient()) {
            context.enqueueWork(() -> {
                if (Minecraft.m_91087_().f_91073_ != null
                        && Minecraft.m_91087_().f_91073_.m_46003_(player) instanceof AbstractClientPlayer client) {
                    playerAnimation(client, layer, animation, showRightArm, showLeftArm, override, blender());
                }
            });
        }
        context.setPacketHandled(true);
    }

    /** Plays the animation with id {@code animation} from playerAnimator's registry, showing the arms as told */
    public static void playerAnimation(AbstractClientPlayer player, ResourceLocation layer, String animation, boolean showRightArm, boolean showLeftArm, boolean override) {
        playerAnimation(player, layer, animation, showRightArm, showLeftArm, override, false);
    }

    /**
     * run calls this package-private overload to pass blender(); the public overload always passes
     * false.
     */
    static void playerAnimation(AbstractClientPlayer player, ResourceLocation layer, String animation, boolean showRightArm, boolean showLeftArm, boolean override, boolean blender) {
        // Without playerAnimator installed, the call returns before it reaches the registry.
        if (!PlayerAnimator.instance().installed()) return;
        // The string is parsed as a ResourceLocation, so it needs namespace:path form (a bare path
        // takes the default namespace), and illegal characters make the constructor throw.
        KeyframeAnimation data = PlayerAnimationRegistry.getAnimation(new ResourceLocation(animation));
        // An id the registry lacks gives null, and nothing plays.
        if (data == null) return;
        KeyframeAnimationPlayer keyframes = new KeyframeAnimationPlayer(data)
                .setFirstPersonMode(FirstPersonMode.THIRD_PERSON_MODEL)
                .setFirstPersonConfiguration(new FirstPersonConfiguration().setShowRightArm(showRightArm).setShowLeftArm(showLeftArm));
        PlayerAnimator.instance().playAnimation(player, layer, keyframes, override, blender);
    }
}
