package net.welbero.rider_api.message.common;

import java.util.UUID;
import java.util.function.Supplier;

import net.welbero.rider_api.effect.PlayerEffectManager;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.jetbrains.annotations.Nullable;

/// 移除指定玩家的玩家特效。
///
/// `effectId` 可为 null，原样交给 {@link PlayerEffectManager#removeEffect} 处理。
///
/// @see AddEffectPacket 对应的添加特效包
/// @see PlayerEffectManager#removeEffect 移除特效的实际实现
public record RemoveEffectPacket(UUID ownerUUID, @Nullable String effectId) {

    // ---- 编解码实现 ----

    /// 从网络缓冲区二进制反序列化 {@code RemoveEffectPacket}。
    ///
    /// @param buf 包含序列化数据的缓冲区
    /// @return 解码得到的 RemoveEffectPacket 实例
    public static RemoveEffectPacket decode(FriendlyByteBuf buf) {
        UUID uuid = buf.readUUID();
        // The flag byte decides whether a string follows. A null ID round-trips as null, but an
        // empty string stays "". readUtf limits the length to 32767 characters.
        String id = buf.readBoolean() ? buf.readUtf() : null;
        return new RemoveEffectPacket(uuid, id);
    }

    /// 将 {@code RemoveEffectPacket} 序列化为网络缓冲区二进制。
    ///
    /// @param buf       目标缓冲区
    /// @param packet    待编码的包
    public static void encode(FriendlyByteBuf buf, RemoveEffectPacket packet) {
        buf.writeUUID(packet.ownerUUID());
        buf.writeBoolean(packet.effectId() != null);
        // Bytes are 16 for the UUID and 1 for the flag, plus a varint length and UTF-8 bytes. "a"
        // takes 19 bytes; null takes 17.
        if (packet.effectId() != null) buf.writeUtf(packet.effectId());
    }

    // ---- 事件处理 ----

    /// 收到 {@code RemoveEffectPacket} 后调用。
    ///
    /// 在主线程队列中调用 {@link PlayerEffectManager#removeEffect}。
    ///
    /// @param packet 收到的 payload
    /// @param ctx    网络处理上下文
    public static void handle(RemoveEffectPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // Runs on the main thread queue. A null effectId is passed to removeEffect unchanged.
        ctx.get().enqueueWork(() ->
                PlayerEffectManager.get().removeEffect(packet.ownerUUID(), packet.effectId()));
        ctx.get().setPacketHandled(true);
    }

}
