/*
 * A script base plus three groups of static helpers. Easy resolves the acting player from a
 * network context and builds rider_api resource locations. TimerControl keeps weak sets, and a
 * weak rate map, of entities that the time system looks up. ToWorld wraps block placement.
 */
package net.welbero.rider_api.help;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;

/**
 * Base of the one-time scripts that {@code OnetimeMessage} runs: a subclass is built with the receiving side's
 * player and {@link #use()} is called. Also holds small static helpers.
 */
public abstract class GJ {
    /**
     * The player on the side that runs the script, fixed at construction.
     */
    protected final Player player;

    protected GJ(Player player) {
        this.player = player;
    }

    /**
     * Runs once for each received message; the subclass acts through player on whichever side it
     * runs.
     */
    public abstract void use();

    public static class Easy {
        /** The sender on the server, the local player on the client. */
        public static Player getPlayer(NetworkEvent.Context context) {
            // The reception side decides the result: a server-bound packet gives
            // context.getSender(), and a client-bound one gives the client's own player.
            return context.getDirection().getReceptionSide().isServer() ? context.getSender() : Minecraft.m_91087_().f_91074_;
        }

        /** {@code rider_api:<path>} */
        public static ResourceLocation getApiResource(String path) {
            return new ResourceLocation("rider_api", path);
        }

        public static boolean isDevEnvironment() {
            return !FMLEnvironment.production;
        }
    }

    /**
     * The entities a caller has marked to keep moving while the level's time is slowed (time_status 1) or paused
     * (time_status 2), and the entities' own time rates.
     */
    public static class TimerControl {
        /**
         * Weak backing maps let an entity that is no longer referenced fall out of these sets and
         * the rate map without any remove call.
         */
        private static final Set<Entity> SLOW = Collections.newSetFromMap(new WeakHashMap<>());
        private static final Set<Entity> PAUSE = Collections.newSetFromMap(new WeakHashMap<>());
        /**
         * An absent entry, not a rate of 1, is what marks an entity as ticking with its level.
         */
        private static final Map<Entity, Float> RATES = new WeakHashMap<>();

        public static boolean isSlowEntity(Entity entity) {
            return SLOW.contains(entity);
        }

        public static boolean isPauseEntity(Entity entity) {
            return PAUSE.contains(entity);
        }

        public static void addSlowEntity(Entity entity) {
            SLOW.add(entity);
        }

        public static void removeSlowEntity(Entity entity) {
            SLOW.remove(entity);
        }

        public static void addPauseEntity(Entity entity) {
            PAUSE.add(entity);
        }

        public static void removePauseEntity(Entity entity) {
            PAUSE.remove(entity);
        }

        /** The entity's time rate (ticks per tick), or null when it ticks with its level. */
        public static Float getTimeRate(Entity entity) {
            return RATES.get(entity);
        }

        /** The entity ticks at the rate, at most TimeRateHelper.MAX_RATE, instead of with its level. */
        public static void setTimeRate(Entity entity, float rate) {
            // Only the upper end is clamped: a rate above MAX_RATE is stored as MAX_RATE, while
            // zero, negative or NaN rates are stored as given.
            RATES.put(entity, Math.min(rate, TimeRateHelper.MAX_RATE));
        }

        public static void removeTimeRate(Entity entity) {
            RATES.remove(entity);
        }
    }

    public static class ToWorld {
        /** Sets the block, updating neighbours and clients (flag 3), as a command would. */
        public static void setBlock(ServerLevel level, BlockPos pos, BlockState state) {
            level.m_7731_(pos, state, 3);
        }
    }
}
