// Stand-in for playerAnimator's AnimationApplier: a player's layers together, as they are read for a frame.
package dev.kosmx.playerAnim.impl.animation;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import net.minecraft.client.player.AbstractClientPlayer;

public class AnimationApplier {
    private final AbstractClientPlayer player;
    private float tickDelta;

    public AnimationApplier(AbstractClientPlayer player) { this.player = player; }

    public void setTickDelta(float tickDelta) { this.tickDelta = tickDelta; }

    public boolean isActive() {
        return PlayerAnimationAccess.getPlayerAssociatedData(player).layers().values().stream().anyMatch(IAnimation::isActive);
    }

    /** The first-person mode of the highest-priority active layer, else NONE. */
    public dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode getFirstPersonMode() {
        dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode mode = dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode.NONE;
        for (IAnimation layer : PlayerAnimationAccess.getPlayerAssociatedData(player).layers().values())
            if (layer.isActive()) mode = layer.getFirstPersonMode(tickDelta);
        return mode;
    }

    /** The part's transform at the tick delta set: each active layer, lowest priority first, works on what the ones below gave. */
    public Vec3f get3DTransform(String modelName, TransformType type, Vec3f value0) {
        for (IAnimation layer : PlayerAnimationAccess.getPlayerAssociatedData(player).layers().values())
            if (layer.isActive()) value0 = layer.get3DTransform(modelName, type, tickDelta, value0);
        return value0;
    }
}
