/*
 * Owns one SimpleChannel, which register() builds and stores in a static field returned by
 * getApiLoader. The constructor registers each packet class with an id taken in order from index,
 * so both sides must register the same classes in the same order for the ids to line up. The send
 * helpers wrap PacketDistributor targets: one player, players near a player, a dimension, and an
 * entity's trackers with or without the entity itself.
 */
package net.welbero.rider_api.message;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.welbero.rider_api.message.common.AddEffectPacket;
import net.welbero.rider_api.message.common.RemoveEffectPacket;
import net.welbero.rider_api.message.common.LoopSoundMessage;
import net.welbero.rider_api.message.common.quest.AcceptQuestPacket;
import net.welbero.rider_api.message.common.quest.DialogueActionPacket;
import net.welbero.rider_api.message.common.quest.OpenDialoguePacket;
import net.welbero.rider_api.message.common.quest.SyncQuestDataPacket;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's network channel: {@link NMessageCreater} for any INMessage, and the mod's own packets. Created when
 * RiderApi starts.
 */
public class MessageLoader {
    /**
     * The supplier and both acceptance predicates compare against this string, so a peer is
     * accepted only when its channel reports the same value.
     */
    private static final String VERSION = "1";
    /** Radius of sendToPlayersNearbyAndSelf. */
    private static final double NEARBY_RADIUS = 64.0;
    /**
     * Null until register() runs; any send made through getApiLoader before then fails with a
     * NullPointerException.
     */
    private static MessageLoader api;

    private final SimpleChannel channel;
    /**
     * The next message id. Post-increment in register gives NMessageCreater 0, SyncQuestDataPacket
     * 1 and so on, up to LoopSoundMessage 7.
     */
    private int index;

    private MessageLoader(ResourceLocation name) {
        channel = NetworkRegistry.newSimpleChannel(name, () -> VERSION, VERSION::equals, VERSION::equals);
        register(NMessageCreater.class, NMessageCreater::encode, NMessageCreater::decode, NMessageCreater::handle);
        register(SyncQuestDataPacket.class, SyncQuestDataPacket::encode, SyncQuestDataPacket::decode, SyncQuestDataPacket::handle);
        register(OpenDialoguePacket.class, OpenDialoguePacket::encode, OpenDialoguePacket::decode, OpenDialoguePacket::handle);
        register(DialogueActionPacket.class, DialogueActionPacket::encode, DialogueActionPacket::decode, DialogueActionPacket::handle);
        register(AcceptQuestPacket.class, AcceptQuestPacket::encode, AcceptQuestPacket::decode, AcceptQuestPacket::handle);
        // AddEffectPacket and RemoveEffectPacket encode with the buffer first, so they are wrapped
        // to fit the channel's message-then-buffer order.
        register(AddEffectPacket.class, (msg, buf) -> AddEffectPacket.encode(buf, msg), AddEffectPacket::decode, AddEffectPacket::handle);
        register(RemoveEffectPacket.class, (msg, buf) -> RemoveEffectPacket.encode(buf, msg), RemoveEffectPacket::decode, RemoveEffectPacket::handle);
        register(LoopSoundMessage.class, LoopSoundMessage::encode, LoopSoundMessage::decode, LoopSoundMessage::handle);
    }

    /** Creates the channel and registers the messages; called once when the mod starts. */
    public static void register() {
        api = new MessageLoader(new ResourceLocation("rider_api", "main"));
    }

    public static MessageLoader getApiLoader() {
        return api;
    }

    private <M> void register(Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        channel.registerMessage(index++, type, encoder, decoder, handler);
    }

    public void sendToServer(Object msg) {
        channel.sendToServer(msg);
    }

    public void sendToPlayer(Object msg, ServerPlayer player) {
        channel.send(PacketDistributor.PLAYER.with(() -> player), msg);
    }

    public void sendToPlayersNearbyAndSelf(Object msg, Player player) {
        // TargetPoint takes a squared radius, hence 64 * 64 = 4096, centred on the player in its
        // dimension. No player is excluded, so the player itself receives it too.
        channel.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(player.m_20185_(), player.m_20186_(),
                player.m_20189_(), NEARBY_RADIUS * NEARBY_RADIUS, player.m_9236_().m_46472_())), msg);
    }

    public void sendToPlayersInDimension(Object msg, ServerLevel level) {
        // Every player in the level's dimension receives it, whatever their distance.
        channel.send(PacketDistributor.DIMENSION.with(level::m_46472_), msg);
    }

    /** To the players tracking the entity, and the entity itself when it is a player. */
    public void sendToEntityAndSelf(Object msg, Entity entity) {
        channel.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), msg);
    }

    public void sendToAllTracking(Object msg, Entity entity) {
        // Unlike sendToEntityAndSelf, this never sends to the entity itself when it is a player.
        channel.send(PacketDistributor.TRACKING_ENTITY.with(() -> entity), msg);
    }
}
