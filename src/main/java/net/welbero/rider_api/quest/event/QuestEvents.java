/*
 * Defines the Forge Event types for quest acceptance, availability, completion, rewards, objective
 * progress, dialogue and wave spawning. Every event extends Base, which carries an id from one of
 * the public constants, the ServerPlayer involved and an optional quest id. Wave events add a
 * WaveSpawnDef through WaveBase. Events marked @Cancelable can be cancelled by listeners. Some
 * also expose setters or a live list so that listeners can change the values the event carries,
 * while the post-style events keep final fields or copied lists.
 */
package net.welbero.rider_api.quest.event;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.welbero.rider_api.quest.data.WaveSpawnDef;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/**
 * Forge events for the Quest/Dialogue systems.
 *
 * <p>Cancellable events are marked {@link net.minecraftforge.eventbus.api.Cancelable}.
 */
public final class QuestEvents {

    /**
     * The private constructor means this class is only a holder for constants and nested classes
     * and is not instantiated from outside.
     */
    private QuestEvents() {}

    /**
     * Every event id is built here, so all of them share the rider_api namespace; for example,
     * id("wave_cleared") yields rider_api:wave_cleared.
     */
    private static ResourceLocation id(String path) {
        return new ResourceLocation("rider_api", path);
    }

    // ── Base ─────────────────────────────────────────────────────────────────

    public static abstract class Base extends Event {
        /**
         * Fixed by each subclass constructor, this lets a single listener tell events apart by a
         * constant such as ACCEPT_PRE rather than by class.
         */
        private final ResourceLocation eventId;
        private final ServerPlayer     player;
        @Nullable private final ResourceLocation questId;

        protected Base(ResourceLocation eventId, ServerPlayer player, @Nullable ResourceLocation questId) {
            this.eventId  = eventId;
            this.player   = player;
            this.questId  = questId;
        }

        public ResourceLocation  eventId() { return eventId; }
        public ServerPlayer      player()  { return player;  }
        @Nullable
        public ResourceLocation questId() { return questId; }
    }

    // ── Accept Quest ─────────────────────────────────────────────────────────

    public static final ResourceLocation ACCEPT_PRE  = id("quest_accept_pre");
    public static final ResourceLocation ACCEPT_POST = id("quest_accept_post");

    @Cancelable
    public static class AcceptPre extends Base {
        public AcceptPre(ServerPlayer p, ResourceLocation q) { super(ACCEPT_PRE, p, q); }
    }

    public static class AcceptPost extends Base {
        public AcceptPost(ServerPlayer p, ResourceLocation q) { super(ACCEPT_POST, p, q); }
    }

    // ── Quest Available ───────────────────────────────────────────────────────

    public static final ResourceLocation AVAILABLE = id("quest_available");

    /** Fired when a quest becomes available to the player. */
    public static class Available extends Base {
        public Available(ServerPlayer p, ResourceLocation q) { super(AVAILABLE, p, q); }
    }

    // ── Complete Quest ───────────────────────────────────────────────────────

    public static final ResourceLocation COMPLETE_PRE  = id("quest_complete_pre");
    public static final ResourceLocation COMPLETE_POST = id("quest_complete_post");

    @Cancelable
    public static class CompletePre extends Base {
        public CompletePre(ServerPlayer p, ResourceLocation q) { super(COMPLETE_PRE, p, q); }
    }

    public static class CompletePost extends Base {
        public CompletePost(ServerPlayer p, ResourceLocation q) { super(COMPLETE_POST, p, q); }
    }

    // ── Reward ───────────────────────────────────────────────────────────────

    public static final ResourceLocation REWARD_PRE  = id("quest_reward_pre");
    public static final ResourceLocation REWARD_POST = id("quest_reward_post");

    /**
     * Fired before rewards are granted.
     * Listeners may change {@link #getXp()} and {@link #getItems()}.
     */
    @Cancelable
    public static class RewardPre extends Base {
        /**
         * Mutable so a listener can change the amount, for example raising it from 50 to 100
         * before the grant.
         */
        private int xp;
        /**
         * Held by reference and not copied: getItems returns the very list passed in, so a
         * listener that adds a stack changes the caller's list too, and passing an immutable list
         * makes such changes throw.
         */
        private final List<ItemStack> items;

        public RewardPre(ServerPlayer p, ResourceLocation q, int xp, List<ItemStack> items) {
            super(REWARD_PRE, p, q);
            this.xp    = xp;
            this.items = items;
        }

        /** XP points to grant; modify to change the amount. */
        public int             getXp()    { return xp; }
        public void            setXp(int xp) { this.xp = xp; }
        /** Item reward stacks; modify the list to add/remove items. */
        public List<ItemStack> getItems() { return items; }
    }

    public static class RewardPost extends Base {
        private final int            xp;
        private final List<ItemStack> items;

        public RewardPost(ServerPlayer p, ResourceLocation q, int xp, List<ItemStack> items) {
            super(REWARD_POST, p, q);
            this.xp    = xp;
            // List.copyOf makes an unmodifiable snapshot: if the caller passed two stacks and
            // later adds a third, getItems still returns two, and calling add on it throws. The
            // ItemStack objects themselves are shared rather than cloned, and copyOf throws on
            // null elements.
            this.items = List.copyOf(items);
        }

        public int             getXp()    { return xp; }
        public List<ItemStack> getItems() { return items; }
    }

    // ── Objective Progress ────────────────────────────────────────────────────

    public static final ResourceLocation OBJECTIVE_PROGRESS = id("objective_progress");
    public static final ResourceLocation OBJECTIVE_COMPLETE = id("objective_complete");

    /**
     * Fired before an objective progress is updated.
     * {@link #getNewValue()} can be modified by listeners.
     */
    @Cancelable
    public static class ObjectiveProgress extends Base {
        private final String objectiveId;
        /**
         * Final, so listeners always see the value from before the update; if progress goes from 3
         * to 4 and a listener calls setNewValue(6), getOldValue stays 3 and getNewValue returns 6.
         */
        private final int    oldValue;
        private int          newValue;

        public ObjectiveProgress(ServerPlayer p, ResourceLocation q,
                                  String objectiveId, int oldValue, int newValue) {
            super(OBJECTIVE_PROGRESS, p, q);
            this.objectiveId = objectiveId;
            this.oldValue    = oldValue;
            this.newValue    = newValue;
        }

        public String objectiveId()       { return objectiveId; }
        public int    getOldValue()       { return oldValue; }
        public int    getNewValue()       { return newValue; }
        public void   setNewValue(int v)  { this.newValue = v; }
    }

    public static class ObjectiveComplete extends Base {
        private final String objectiveId;

        public ObjectiveComplete(ServerPlayer p, ResourceLocation q, String objectiveId) {
            super(OBJECTIVE_COMPLETE, p, q);
            this.objectiveId = objectiveId;
        }

        public String objectiveId() { return objectiveId; }
    }

    // ── Dialogue ─────────────────────────────────────────────────────────────

    public static final ResourceLocation DIALOGUE_OPEN     = id("dialogue_open");
    public static final ResourceLocation DIALOGUE_COMPLETE = id("dialogue_complete");

    /** Fired before a dialogue session opens. */
    @Cancelable
    public static class DialogueOpen extends Base {
        private final ResourceLocation npcId;
        private final boolean          greeting;

        public DialogueOpen(ServerPlayer p, @Nullable ResourceLocation q,
                             ResourceLocation npcId, boolean greeting) {
            super(DIALOGUE_OPEN, p, q);
            this.npcId    = npcId;
            this.greeting = greeting;
        }

        public ResourceLocation npcId()      { return npcId; }
        public boolean          isGreeting() { return greeting; }
    }

    public static class DialogueComplete extends Base {
        private final ResourceLocation npcId;

        public DialogueComplete(ServerPlayer p, ResourceLocation q, ResourceLocation npcId) {
            super(DIALOGUE_COMPLETE, p, q);
            this.npcId = npcId;
        }

        public ResourceLocation npcId() { return npcId; }
    }

    // ── Wave Spawn Events ─────────────────────────────────────────────────────

    public static final ResourceLocation WAVE_PRE       = id("wave_spawn_pre");
    public static final ResourceLocation WAVE_POST      = id("wave_spawn_post");
    public static final ResourceLocation WAVE_MOB_SPAWNED = id("wave_mob_spawned");
    public static final ResourceLocation WAVE_CLEARED   = id("wave_cleared");

    /**
     * Adds the wave definition to Base; each wave event passes its quest argument straight through
     * to Base.
     */
    public static abstract class WaveBase extends Base {
        private final WaveSpawnDef wave;

        protected WaveBase(ResourceLocation eid, ServerPlayer p, ResourceLocation q,
                           WaveSpawnDef w) {
            super(eid, p, q);
            this.wave = w;
        }

        public WaveSpawnDef wave()   { return wave; }
        /**
         * Reads the definition's id field directly, so a null wave makes this throw a
         * NullPointerException.
         */
        public String       waveId() { return wave.id; }
    }

    /**
     * Fired before a wave's mobs are spawned. Listeners may change
     * {@link #getCenter()} to use a different spawn position.
     */
    @Cancelable
    public static class WaveSpawnPre extends WaveBase {
        /**
         * BlockPos is immutable, so a listener changes the spawn centre only by passing a new
         * position to setCenter.
         */
        private BlockPos center;

        public WaveSpawnPre(ServerPlayer p, ResourceLocation q, WaveSpawnDef w, BlockPos center) {
            super(WAVE_PRE, p, q, w);
            this.center = center;
        }

        /** The position around which mobs will be spread; may be modified by listeners. */
        public BlockPos getCenter()          { return center; }
        public void     setCenter(BlockPos p){ this.center = p; }
    }

    /** Fired after each individual mob from this wave is spawned. */
    public static class WaveMobSpawned extends WaveBase {
        private final Mob mob;

        public WaveMobSpawned(ServerPlayer p, ResourceLocation q, WaveSpawnDef w, Mob mob) {
            super(WAVE_MOB_SPAWNED, p, q, w);
            this.mob = mob;
        }

        public Mob mob() { return mob; }
    }

    /** Fired after all mobs in this wave round have been spawned. */
    public static class WaveSpawnPost extends WaveBase {
        private final List<Mob> mobs;

        public WaveSpawnPost(ServerPlayer p, ResourceLocation q, WaveSpawnDef w, List<Mob> mobs) {
            super(WAVE_POST, p, q, w);
            // Copied into a fresh ArrayList, so later changes to the caller's list don't show here
            // and listeners can add or remove entries without touching the caller's list; the Mob
            // objects themselves are shared.
            this.mobs = new ArrayList<>(mobs);
        }

        public List<Mob> mobs() { return mobs; }
    }

    /** Fired when all mobs in the current round of this wave are dead. */
    public static class WaveCleared extends WaveBase {
        /**
         * Carries no extra data, so listeners identify the wave through wave() or waveId().
         */
        public WaveCleared(ServerPlayer p, ResourceLocation q, WaveSpawnDef w) {
            super(WAVE_CLEARED, p, q, w);
        }
    }
}
