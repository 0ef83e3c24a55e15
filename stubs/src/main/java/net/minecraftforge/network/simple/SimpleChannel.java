// Stand-in for Forge's SimpleChannel over an in-process loop-back: every message is encoded to a FriendlyByteBuf,
// decoded and handed to its handler on the receiving side, with that side's NetworkEvent.Context.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Registration<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                   BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Registration<?>> byType = new HashMap<>();
    private final Map<Integer, Registration<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (byIndex.containsKey(index)) throw new IllegalArgumentException("Duplicate message index " + index + " on channel " + name);
        Registration<M> r = new Registration<>(index, encoder, decoder, handler);
        byType.put(type, r);
        byIndex.put(index, r);
    }

    /** From the current client to the server, as its player. */
    public <M> void sendToServer(M message) {
        Minecraft client = Minecraft.m_91087_();
        if (client == null || client.f_91074_ == null) throw new IllegalStateException("No client connected to send " + message);
        ServerPlayer sender = MinecraftServer.current().m_6846_().m_11259_(client.f_91074_.m_20148_());
        if (sender == null) throw new IllegalStateException("The client's player is not on the server");
        // The handler runs before this call returns, on the caller's thread. With Forge the
        // message crosses the connection and is handled later on the receiving side.
        deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, sender));
    }

    /** From the server to every player of the target, on that player's client. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.toServer()) {
            sendToServer(message);
            return;
        }
        for (ServerPlayer player : target.players().get()) {
            Minecraft client = player.getClient();
            if (client == null) continue;
            // A player with no client is skipped without notice, and delivery happens before send
            // returns rather than over a connection as in Forge.
            client.runAs(() -> deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null)));
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkEvent.Context context) {
        Registration<M> r = (Registration<M>) byType.get(message.getClass());
        if (r == null) throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on channel " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(r.index());
        r.encoder().accept(message, buf);
        Registration<M> received = (Registration<M>) byIndex.get(buf.m_130242_());
        M decoded = received.decoder().apply(buf);
        if (buf.readableBytes() > 0)
            throw new IllegalStateException("Packet " + message.getClass().getName() + " was larger than its decoder read (" + buf.readableBytes() + " bytes left)");
        if (context.getDirection() == NetworkDirection.PLAY_TO_CLIENT) Minecraft.m_91087_().received().add(decoded);
        received.handler().accept(decoded, () -> context);
    }
}
