/*
 * Carries a player UUID, an animation id and a bone name to clients. There it starts an
 * AnimParticlePlayer, passing the subclass's summonParticle as the callback that receives a level
 * and position.
 */
package net.welbero.rider_api.message.ex_message;

import java.util.UUID;

import net.welbero.rider_api.client.particle.animation.AnimParticlePlayer;
import net.welbero.rider_api.interfaces.message.INMessage;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Plays a particle animation bound to a player's bone on the receiving client */
public abstract class AnimParticleNet implements INMessage {
    final UUID player;
    final String animation;
    final String bone;

    public AnimParticleNet(UUID player, String animation, String bone){
        this.player = player;
        this.animation = animation;
        this.bone = bone;
    }

    @Override
    public void toBytes(FriendlyByteBuf buffer) {
        // Fields are written in the order player, animation, bone.
        INMessage.autoWriteAll(buffer, player, animation, bone);
    }

    @Override
    public void run(NetworkEvent.Context context) {
        if (context.getDirection().getReceptionSide().isClient()) {
            // Only the client plays the particle animation
            context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> this::startClient));
        }
        // Marked handled on both sides; a server that receives it does nothing else.
        context.setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private void startClient(){
        // animation must parse as a ResourceLocation, so a string with invalid characters throws
        // here on the client thread.
        new AnimParticlePlayer(player, new ResourceLocation(animation), bone, this::summonParticle);
    }

    protected abstract void summonParticle(Level level, Vec3 position);
}
