/*
 * Carries an entity's int id and LoopSound's constructor arguments over the network. encode and
 * decode share one field order, and handle queues play onto the client. play finds the entity in
 * the client level, drops any loop sound stored under the same id, and, when start is set, builds,
 * stores and plays a fresh one. The public constructor takes an entity, while decode uses the
 * private one with the raw id.
 */
package net.welbero.rider_api.message.common;

import java.util.function.Supplier;

import net.welbero.rider_api.client.sound.LoopSound;
import net.welbero.rider_api.interfaces.inside_use.ISoundMap;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client: starts a {@link LoopSound} on an entity, kept in the entity's loop sounds ({@link ISoundMap}), or
 * stops it. Starting a sound the entity already plays starts it over.
 */
public class LoopSoundMessage {
    private final int entityId;
    private final ResourceLocation sound;
    private final SoundSource source;
    private final boolean looping;
    private final float attenuation;
    private final boolean start;

    /** What LoopSound's constructor takes, and whether to start (or stop) the sound. */
    public LoopSoundMessage(Entity entity, ResourceLocation sound, SoundSource source, boolean looping, float attenuation, boolean start) {
        // Only an int for the entity is sent, so the client must resolve it again in play, and an
        // id it does not know is ignored there.
        this(entity.m_19879_(), sound, source, looping, attenuation, start);
    }

    private LoopSoundMessage(int entityId, ResourceLocation sound, SoundSource source, boolean looping, float attenuation, boolean start) {
        this.entityId = entityId;
        this.sound = sound;
        this.source = source;
        this.looping = looping;
        this.attenuation = attenuation;
        this.start = start;
    }

    public ResourceLocation getSound() {
        return sound;
    }

    /**
     * Field order here must match decode exactly. The source goes as its enum constant name, so
     * decode's valueOf throws on a name the receiving SoundSource lacks.
     */
    public static void encode(LoopSoundMessage msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
        buf.m_130085_(msg.sound);
        buf.m_130070_(msg.source.name());
        buf.writeBoolean(msg.looping);
        buf.writeFloat(msg.attenuation);
        buf.writeBoolean(msg.start);
    }

    public static LoopSoundMessage decode(FriendlyByteBuf buf) {
        return new LoopSoundMessage(buf.readInt(), buf.m_130281_(), SoundSource.valueOf(buf.m_130277_()), buf.readBoolean(),
                buf.readFloat(), buf.readBoolean());
    }

    public static void handle(LoopSoundMessage msg, Supplier<NetworkEvent.Context> ctx) {
        // The nested supplier keeps the reference to the client-only play out of a dedicated
        // server. There the queued work does nothing, yet the packet is still marked handled.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> play(msg)));
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void play(LoopSoundMessage msg) {
        Minecraft mc = Minecraft.m_91087_();
        // No client level yet, or an entity the level doesn't know, ends the message here.
        Entity entity = mc.f_91073_ == null ? null : mc.f_91073_.m_6815_(msg.entityId);
        if (entity == null) return;
        ISoundMap sounds = (ISoundMap) entity;
        // Removing first, for both start and stop, makes a repeated start replace the old instance
        // instead of playing two under one id.
        sounds.rider$removeLoopSound(msg.sound);
        if (msg.start) {
            LoopSound loopSound = new LoopSound(entity, msg.sound, msg.source, msg.looping, msg.attenuation);
            sounds.rider$addLoopSound(msg.sound, loopSound);
            // The sound is stored before it is played, so a later stop message finds this
            // instance.
            mc.m_91106_().m_120367_(loopSound);
        }
    }
}
