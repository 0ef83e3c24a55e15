// Stand-in for Minecraft's AbstractClientPlayer: a player as a client sees it.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import dev.kosmx.playerAnim.impl.animation.AnimationApplier;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

/** IAnimatedPlayer is on the concrete client players, as playerAnimator's mixin adds it where javac does not see it. */
public abstract class AbstractClientPlayer extends Player {
    /** clientLevel */
    public ClientLevel f_108545_;
    private final AnimationApplier animation = new AnimationApplier(this);

    public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        // Starts at the origin facing 0, while Minecraft's starts at the level's shared spawn
        // position and angle.
        super(level, BlockPos.f_121853_, 0.0F, profile);
        this.f_108545_ = level;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess.tick(this);
    }

    /** getSkinTextureLocation: the default skin */
    public net.minecraft.resources.ResourceLocation m_108560_() { return new net.minecraft.resources.ResourceLocation("textures/entity/player/wide/steve.png"); }

    public AnimationApplier playerAnimator_getAnimation() { return animation; }
}
