/*
 * Values live in one map per holder inside a weak map, and reads fall back to a fixed defaults
 * table. A setter always stores the value locally first; only server-side holders then send a Sync
 * carrying the entity id (or null for a level), the name and the value. On the client, Sync.run
 * stores it into the client's own holder. The event handlers replay a holder's whole map to a
 * single player. Every map access goes through methods locked on the class, so sendAll's copy and
 * the writes from Sync.run never interleave.
 */
package net.welbero.rider_api.data;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.welbero.rider_api.help.GJ;
import net.welbero.rider_api.interfaces.message.INMessage;
import net.welbero.rider_api.message.MessageLoader;
import net.welbero.rider_api.message.NMessageCreater;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkEvent;

/**
 * Named values kept on an entity or a level. A name never set reads as its default. A value set on the server is
 * sent to the clients' copies: an entity's to the players tracking it (and itself), a level's to the players in it;
 * and all of them to a player that comes into the level or starts tracking the entity later.
 */
@Mod.EventBusSubscriber(modid = "rider_api")
public class Variables {
    /**
     * The value any of these names has before it is set. A name outside this table with nothing
     * stored reads as null.
     */
    private static final Map<String, Object> DEFAULTS = Map.of("disable_move", false, "disable_control", false,
            "arrow_drop_mode", false, "time_status", 0, "skill_option", 0);
    /**
     * Weak keys let a holder that is no longer referenced drop its values without any explicit
     * cleanup.
     */
    private static final Map<Object, Map<String, Object>> VALUES = new WeakHashMap<>();

    public static Object getVariable(Entity entity, String name) {
        return get(entity, name);
    }

    public static Object getVariable(Level level, String name) {
        return get(level, name);
    }

    public static void setVariable(Entity entity, String name, Object value) {
        put(entity, name, value);
        // Only a server-side entity broadcasts. A value set on the client stays local until the
        // next Sync for that name overwrites it.
        if (!entity.m_9236_().m_5776_()) {
            MessageLoader.getApiLoader().sendToEntityAndSelf(new NMessageCreater(new Sync(entity.m_19879_(), name, value)), entity);
        }
    }

    public static void setVariable(Level level, String name, Object value) {
        put(level, name, value);
        // A level-wide Sync carries a null entity id, which Sync.run reads as the receiving
        // player's level.
        if (level instanceof ServerLevel server) {
            MessageLoader.getApiLoader().sendToPlayersInDimension(new NMessageCreater(new Sync(null, name, value)), server);
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) sendAll(player.m_9236_(), null, player);
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) sendAll(player.m_9236_(), null, player);
    }

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // The target's id goes into each replayed Sync, so the client stores the values on the
        // entity it just began tracking.
        if (event.getEntity() instanceof ServerPlayer player) sendAll(event.getTarget(), event.getTarget().m_19879_(), player);
    }

    private static void sendAll(Object holder, Integer entityId, ServerPlayer player) {
        Map<String, Object> values;
        // Copies the map under the lock and sends outside it, so network sends never hold the
        // class lock. A holder with no values copies an empty map and sends nothing.
        synchronized (Variables.class) {
            values = new HashMap<>(VALUES.getOrDefault(holder, Map.of()));
        }
        values.forEach((name, value) -> MessageLoader.getApiLoader().sendToPlayer(new NMessageCreater(new Sync(entityId, name, value)), player));
    }

    private static synchronized Object get(Object holder, String name) {
        Map<String, Object> values = VALUES.get(holder);
        // Uses containsKey rather than a null check, so a name explicitly set to null reads as
        // null and not as its default.
        return values != null && values.containsKey(name) ? values.get(name) : DEFAULTS.get(name);
    }

    private static synchronized void put(Object holder, String name, Object value) {
        VALUES.computeIfAbsent(holder, h -> new HashMap<>()).put(name, value);
    }

    /** The server's value for the client's copy of the entity (by id), or of the level when the id is null. */
    public static class Sync implements INMessage {
        private final Integer entityId;
        private final String name;
        private final Object value;

        public Sync(Integer entityId, String name, Object value) {
            this.entityId = entityId;
            this.name = name;
            this.value = value;
        }

        @Override
        public void toBytes(FriendlyByteBuf buffer) {
            INMessage.autoWriteAll(buffer, entityId, name, value);
        }

        @Override
        public void run(NetworkEvent.Context context) {
            // A Sync that reaches the server is ignored; only the client side stores it.
            if (context.getDirection().getReceptionSide().isServer()) return;
            Level level = GJ.Easy.getPlayer(context).m_9236_();
            Object holder = entityId == null ? level : level.m_6815_(entityId);
            // A null holder, meaning an entity id the client level does not resolve, is skipped,
            // so nothing is stored under a null key.
            if (holder != null) put(holder, name, value);
        }
    }
}
