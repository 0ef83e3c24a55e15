/*
 * Wraps another INMessage so that one player's action can reach every client that tracks them. A
 * client sends the wrapper to the server. There run executes the inner message, checks the relay
 * whitelist and, if the class is allowed, rebuilds the wrapper with the sender's entity id and
 * sends it on. Receiving clients resolve that id and expose the player through currentSource while
 * the inner message runs. The whitelist and the one-time warning set are static and shared by
 * every packet.
 */
package net.welbero.rider_api.message.ex_message;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.welbero.rider_api.RiderApi;
import net.welbero.rider_api.help.GJ;
import net.welbero.rider_api.interfaces.message.INMessage;
import net.welbero.rider_api.message.MessageLoader;
import net.welbero.rider_api.message.NMessageCreater;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

import org.jetbrains.annotations.NotNull;

/** 接收服务器数据包，并中继发送给其他客户端接收 */
public class AllPackt implements INMessage{
    /** Player who sent the relayed message, set while it runs on the client */
    private static final ThreadLocal<Player> SOURCE = new ThreadLocal<>();

    /** Current retransmission source, null in normal received packet */
    public static Player currentSource(){
        // Non-null only while the inner message runs on the client thread that set it; run removes
        // it in a finally block, so later calls get null.
        return SOURCE.get();
    }

    /** C2S message classes that the server may relay to other clients */
    private static final Set<Class<? extends INMessage>> RELAY_WHITELIST = ConcurrentHashMap.newKeySet();

    /**
     * Backed by a concurrent set, so registration may happen from any thread; adding a class twice
     * has no effect.
     */
    public static void allowRelay(Class<? extends INMessage> clazz){ RELAY_WHITELIST.add(clazz); }

    /**
     * Matches the exact class only: a subclass of a whitelisted message is not relayed unless it
     * is registered itself.
     */
    public static boolean canRelay(Class<?> clazz){ return RELAY_WHITELIST.contains(clazz); }

    /** Avoid repeating logging */
    private static final Set<Class<?>> WARNED = ConcurrentHashMap.newKeySet();

    List<Integer> types = new ArrayList<>();
    List<?> values = new ArrayList<>();
    /** Packet class name (based on passed-in message.getClass().getName()) */
    final String clazz;
    final INMessage message;
    /** Relay source player entity id; -1 indicates server direct send */
    int sourceId = -1;
    /** true: Sync back to yourself; false: Only sync to tracking players */
    boolean includeSender = false;

    // Built-in whitelist
    static {
        allowRelay(PlayerAnimationMessage.class);
        allowRelay(PlayerAnimationStopMessage.class);
        allowRelay(PlayerAnimationBlenderMessage.class);
    }

    /** @param b and unused: not read, retained only for signature */
    public AllPackt(String clazz, INMessage message, boolean b, int unused) {
        this.clazz = clazz;
        this.message = message;
        if(this.message instanceof AllPackt){
            throw new RuntimeException("AllPackt can't be AllPackt");
        }
    }

    public AllPackt(INMessage message) {
        this(message.getClass().getName(), message, true, 2);
    }

    public AllPackt(String clazz, INMessage message) {
        this(clazz, message, true, 2);
    }

    public AllPackt(Class<?> clz, INMessage message) {
        this(clz.getName(), message, true, 2);
    }

    public AllPackt(INMessage message, boolean includeSender){
        this(message);
        this.includeSender = includeSender;
    }

    public AllPackt(String clazz, INMessage message, int sourceId, boolean includeSender){
        this(clazz, message);
        this.sourceId = sourceId;
        this.includeSender = includeSender;
    }

    /** Send the message to all players tracking this player and to the player itself.
     * On the client it is sent to the server and relayed from there */
    public static void sendToAllTracking(INMessage message, Player player){
        if(player.m_9236_().m_5776_()){
            // On the client the wrapper carries includeSender true, so after the server relays it
            // the sending player also receives the copy.
            MessageLoader.getApiLoader().sendToServer(new NMessageCreater(new AllPackt(message, true)));
        }else{
            // On the server the bare message goes out unwrapped, so currentSource stays null on
            // the receivers.
            MessageLoader.getApiLoader().sendToEntityAndSelf(new NMessageCreater(message), player);
        }
    }

    @Override
    public void toBytes(@NotNull FriendlyByteBuf buffer) {
        // The inner message's bytes come first, then the class name, source id and flag; a reader
        // must take them back in this same order.
        message.toBytes(buffer);
        buffer.m_130070_(clazz);
        buffer.writeInt(sourceId);
        buffer.writeBoolean(includeSender);
    }

    @Override
    public void run(NetworkEvent.Context context) {
        context.enqueueWork(() -> {
            if(message instanceof AllPackt) return;
            if(context.getDirection().getReceptionSide().isServer()){
                // C2S: Execute + Relay Processing
                Player sender = context.getSender();
                if(sender == null) return;
                // Execute the same logic on the server
                message.run(context);
                // Skip the following: Not on the whitelist (or arbitrary instructions will be rebroadcast in a loophole)
                if(!canRelay(message.getClass())){
                    // add returns true only the first time a class is seen, so each unregistered
                    // class is logged once.
                    if (WARNED.add(message.getClass())) {
                        RiderApi.LOGGER.warn(
                            "[RiderApi] AllPackt: {} is not registered by AllPackt.allowRelay(), it will not be relayed to other clients",
                            message.getClass().getName());
                    }
                    return;
                }
                // Server-side relay: Fill in the sourceId + sync to tracking/self (includeSender unchanged)
                var forward = new NMessageCreater(new AllPackt(clazz, message, sender.m_19879_(), includeSender));
                if(includeSender){
                    MessageLoader.getApiLoader().sendToEntityAndSelf(forward, sender);
                }else{
                    MessageLoader.getApiLoader().sendToAllTracking(forward, sender);
                }
            }else{
                // S2C: Execute locally, exposing the source player when sourceId >= 0
                Player source = null;
                Player local = GJ.Easy.getPlayer(context);
                // A negative id or a missing local player skips the lookup; an id that names no
                // Player in the local level also leaves source null.
                if(sourceId >= 0 && local != null){
                    Entity entity = local.m_9236_().m_6815_(sourceId);
                    if(entity instanceof Player player) source = player;
                }
                if(source == null){
                    message.run(context);
                }else{
                    // Set just before the call and removed in finally, so an exception in the
                    // inner message cannot leave a stale source for the next packet.
                    SOURCE.set(source);
                    try{
                        message.run(context);
                    }finally{
                        SOURCE.remove();
                    }
                }
            }
        });
    }
}
