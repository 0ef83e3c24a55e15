/*
 * Inherits PlayerAnimationMessage's fields, encoding and playing unchanged. Only blender returns
 * true, so run passes that flag on to PlayerAnimator.
 */
package net.welbero.rider_api.message.ex_message;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

/** The same as PlayerAnimationMessage, played with LimbBendAnimation's blender flag (no item fix) */
public class PlayerAnimationBlenderMessage extends PlayerAnimationMessage {
    public PlayerAnimationBlenderMessage(UUID player, ResourceLocation layer, String animation, boolean showRightArm, boolean showLeftArm, boolean override) {
        super(player, layer, animation, showRightArm, showLeftArm, override);
    }

    @Override
    protected boolean blender() {
        return true;
    }
}
