package net.welbero.rider_api.message.common;

import java.util.UUID;
import java.util.function.Supplier;

import net.welbero.rider_api.effect.PlayerEffectConfig;
import net.welbero.rider_api.effect.PlayerEffectManager;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/// 添加指定玩家的 {@link net.welbero.rider_api.effect.PlayerEffect}。
///
/// 携带完整的 {@link PlayerEffectConfig}，
/// 收到后调用 {@link PlayerEffectManager#addEffect(UUID, PlayerEffectConfig)} 添加本地实例。
///
/// ## 序列化格式
///
/// 手动编解码（世界锚定特效没有 owner）：
///
/// ```
/// [hasOwner(1)][UUID ownerUUID（有 owner 时）][PlayerEffectConfig config（完整序列化）]
/// ```
///
/// @see PlayerEffectConfig 特效配置，包含构建 PlayerEffect 所需的全部参数
/// @see PlayerEffectManager#addEffect 添加特效的入口
public record AddEffectPacket(UUID ownerUUID, PlayerEffectConfig config) {

    // ---- 编解码实现 ----

    /// 从网络缓冲区二进制反序列化 {@code UUID → PlayerEffectConfig}。
    ///
    /// @param buf 包含序列化数据的缓冲区（必须已由 {@link #encode} 写入）
    /// @return 解码得到的 AddEffectPacket 实例
    public static AddEffectPacket decode(FriendlyByteBuf buf) {
        // The read order must mirror encode(), with the owner first and then the config. Swapping
        // them misreads every following byte.
        return new AddEffectPacket(buf.readBoolean() ? buf.readUUID() : null, PlayerEffectConfig.decode(buf));
    }

    /// 将 {@code UUID → PlayerEffectConfig} 序列化为网络缓冲区二进制。
    ///
    /// @param buf   目标缓冲区
    /// @param msg   待编码的包
    public static void encode(FriendlyByteBuf buf, AddEffectPacket msg) {
        // A flag byte comes first, then the UUID as 16 bytes when there is an owner (world effects
        // have none). The config has no length prefix, so its decode must consume exactly what its
        // encode wrote.
        buf.writeBoolean(msg.ownerUUID() != null);
        if (msg.ownerUUID() != null) buf.writeUUID(msg.ownerUUID());
        msg.config().encode(buf);
    }

    // ---- 事件处理 ----

    /// 收到 {@code AddEffectPacket} 后调用，将特效添加到本地 {@link PlayerEffectManager}。
    ///
    /// 内部使用 {@code ctx.enqueueWork()} 将实际操作调度到主线程队列中执行。
    ///
    /// @param packet 收到的 payload，包含目标玩家 UUID 和特效配置
    /// @param ctx    网络处理上下文
    public static void handle(AddEffectPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // Handlers run off the main thread, so the manager is touched only inside enqueueWork. No
        // side check is made here: whichever side receives the packet adds the effect.
        ctx.get().enqueueWork(() ->
                PlayerEffectManager.get().addEffect(packet.ownerUUID(), packet.config()));
        ctx.get().setPacketHandled(true);
    }

}
