/*
 * Runs the combat waves that quests define for individual players, from trigger to clearance.
 * Quest hooks or a manual trigger call schedule, which spawns at once or parks a countdown in
 * PENDING. tick turns due countdowns into spawnNow calls and refreshes boss bars. spawnNow records
 * each wave it spawns as an Active entry. onMobDeath shrinks that entry's alive set until the wave
 * clears, then posts WaveCleared and may schedule a following wave. All state lives in the two
 * static lists and tickCounter, and clear resets them.
 */
package net.welbero.rider_api.quest.manager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.welbero.rider_api.quest.data.MobEffectDef;
import net.welbero.rider_api.quest.data.QuestDefinition;
import net.welbero.rider_api.quest.data.WaveMobDef;
import net.welbero.rider_api.quest.data.WaveSpawnDef;
import net.welbero.rider_api.quest.event.QuestEvents;
import net.welbero.rider_api.quest.registry.QuestRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.MinecraftForge;

/**
 * Runtime engine for {@link WaveSpawnDef}s belonging to player-started quests.
 *
 * <p>Responsibilities:</p>
 * <ul>
 *   <li>React to quest acceptance and objective completion and {@link #schedule}
 *       waves that match the trigger.</li>
 *   <li>Spawn mobs with quest-controlled attributes, NBT, names, effects and
 *       persistent-data tags.</li>
 *   <li>Drive a {@link ServerBossEvent} per active wave with live total HP.</li>
 *   <li>Schedule the next {@code AFTER_PREVIOUS_CLEARED} wave once a wave is
 *       fully killed.</li>
 * </ul>
 */
public final class WaveSpawnManager {

    /** Persistent-data key on each spawned mob: parent quest id string. */
    public static final String TAG_QUEST = "quest_id";
    /** Persistent-data key on each spawned mob: wave id string. */
    public static final String TAG_WAVE = "quest_wave_id";
    /** Persistent-data key on each spawned mob: owning player UUID. */
    public static final String TAG_OWNER = "quest_owner";

    /**
     * Holds only static members, so it is never instantiated.
     */
    private WaveSpawnManager() {}

    /**
     * A countdown for a delayed wave. ticksLeft is a one-element array so tick can decrement it in
     * place, since record components cannot be reassigned.
     */
    private record Pending(UUID playerId, ResourceLocation questId, String waveId,
                           BlockPos center, ResourceKey<Level> dim, int[] ticksLeft) {}

    /**
     * One spawned wave: alive holds the UUIDs of its mobs still counted, totalMaxHealth is fixed
     * at spawn time, and bar stays null unless the wave asks for a boss bar.
     */
    private static final class Active {
        final UUID playerId;
        final ResourceLocation questId;
        final WaveSpawnDef wave;
        final ResourceKey<Level> dim;
        final Set<UUID> alive = new HashSet<>();
        float totalMaxHealth;
        ServerBossEvent bar;

        Active(UUID playerId, ResourceLocation quest, WaveSpawnDef wave, ResourceKey<Level> dim) {
            this.playerId = playerId;
            this.questId = quest;
            this.wave = wave;
            this.dim = dim;
        }
    }

    /**
     * PENDING and ACTIVE are plain lists shared by every static method here.
     */
    private static final List<Pending> PENDING = new ArrayList<>();
    private static final List<Active> ACTIVE = new ArrayList<>();
    /**
     * Counts tick calls so boss bars refresh on every tenth one; clear resets it to 0.
     */
    private static int tickCounter = 0;

    // ── Quest lifecycle hooks ────────────────────────────────────────────

    public static void onQuestAccepted(ServerPlayer player, QuestDefinition def) {
        // Every ON_ACCEPT wave of the quest is scheduled, each centred on the player's m_20183_
        // value at acceptance.
        for (WaveSpawnDef w : def.waves()) {
            if (w.trigger == WaveSpawnDef.Trigger.ON_ACCEPT) {
                schedule(player, def.id(), w, player.m_20183_());
            }
        }
    }

    /**
     * Several waves may match the same objective, and each matching wave is scheduled
     * independently.
     */
    public static void onObjectiveCompleted(ServerPlayer player, QuestDefinition def, String objectiveId) {
        for (WaveSpawnDef w : def.waves()) {
            if (w.trigger == WaveSpawnDef.Trigger.ON_OBJECTIVE
                    && objectiveId.equals(w.triggerObjectiveId)) {
                schedule(player, def.id(), w, player.m_20183_());
            }
        }
    }

    /** Manually fires a wave of a quest; returns false if the quest or wave is unknown. */
    public static boolean triggerWave(ServerPlayer player, ResourceLocation questId, String waveId) {
        // The wave's trigger type is not checked here, so any wave of the quest can be fired; its
        // delayTicks still applies through schedule.
        QuestDefinition def = QuestRegistry.INSTANCE.get(questId).orElse(null);
        if (def == null) return false;
        WaveSpawnDef wave = def.wave(waveId).orElse(null);
        if (wave == null) return false;
        schedule(player, questId, wave, player.m_20183_());
        return true;
    }

    /** Cancel all active/pending waves for a quest, optionally discarding mobs. */
    public static void cancelQuestWaves(ServerPlayer player, ResourceLocation questId, boolean discardMobs) {
        // Pending entries are dropped silently, since nothing has spawned for them yet.
        PENDING.removeIf(p -> p.playerId.equals(player.m_20148_()) && p.questId.equals(questId));
        ACTIVE.removeIf(a -> {
            if (a.playerId.equals(player.m_20148_()) && a.questId.equals(questId)) {
                // The bar is finished before the entry leaves ACTIVE; afterwards nothing else
                // references it.
                if (a.bar != null) a.bar.m_7706_();
                if (discardMobs) {
                    ServerLevel lvl = player.f_8924_.m_129880_(a.dim);
                    if (lvl != null) {
                        for (UUID id : a.alive) {
                            // Mobs the lookup does not find in that level are left in the world
                            // and keep their persistent-data tags.
                            Entity e = lvl.m_8791_(id);
                            if (e != null) e.m_146870_();
                        }
                    }
                }
                return true;
            }
            return false;
        });
    }

    // ── Spawning internals ──────────────────────────────────────────────

    private static void schedule(ServerPlayer player, ResourceLocation questId, WaveSpawnDef wave, BlockPos center) {
        // A delay of zero or less spawns immediately. Otherwise the dimension is captured now so
        // tick can tell later whether the stored center still applies.
        if (wave.delayTicks <= 0) {
            spawnNow(player, questId, wave, center);
        } else {
            PENDING.add(new Pending(player.m_20148_(), questId, wave.id,
                    center, player.m_9236_().m_46472_(), new int[] { wave.delayTicks }));
        }
    }

    public static void spawnNow(ServerPlayer player, ResourceLocation questId, WaveSpawnDef wave, BlockPos center) {
        // If the player's level is not a ServerLevel, the call returns before any event is posted.
        if (!(player.m_9236_() instanceof ServerLevel level)) return;

        QuestEvents.WaveSpawnPre pre = new QuestEvents.WaveSpawnPre(player, questId, wave, center);
        // A cancelled WaveSpawnPre aborts the whole wave; listeners may also replace the center,
        // which is why origin is read back from the event.
        if (MinecraftForge.EVENT_BUS.post(pre)) return;
        BlockPos origin = pre.getCenter();

        Active active = new Active(player.m_20148_(), questId, wave, level.m_46472_());
        List<Mob> spawned = new ArrayList<>();

        for (WaveMobDef md : wave.mobs) {
            Optional<EntityType<?>> typeOpt = BuiltInRegistries.f_256780_
                    .m_6612_(md.entityType);
            // Entity ids missing from the registry skip that mob entry rather than failing the
            // wave.
            if (typeOpt.isEmpty()) continue;
            for (int i = 0; i < md.count; i++) {
                Entity raw = typeOpt.get().m_20615_(level);
                // Types that do not produce a Mob are discarded at once and never counted.
                if (!(raw instanceof Mob mob)) {
                    if (raw != null) raw.m_146870_();
                    continue;
                }
                // Placement comes first, and m_6518_ receives the difficulty for the mob's placed
                // position. The attribute, NBT and name steps run before that call and the effects
                // after it.
                placeMob(level, mob, origin, wave.spawnRadius);
                applyAttributes(mob, md);
                applyNbt(mob, md);
                applyName(mob, md);
                mob.m_6518_(level, level.m_6436_(mob.m_20183_()),
                        MobSpawnType.EVENT, null, null);
                applyEffects(mob, md);
                if (md.persistent) {
                    mob.m_21530_();
                }
                // These three tags let later code link a mob back to its quest, wave and owning
                // player.
                CompoundTag pd = mob.getPersistentData();
                pd.m_128359_(TAG_QUEST, questId.toString());
                pd.m_128359_(TAG_WAVE, wave.id);
                pd.m_128359_(TAG_OWNER, player.m_20148_().toString());
                level.m_7967_(mob);
                spawned.add(mob);
                active.alive.add(mob.m_20148_());
                // Sums max health at spawn, for example three mobs of 20 give totalMaxHealth 60,
                // the denominator for boss bar progress.
                active.totalMaxHealth += mob.m_21233_();
                MinecraftForge.EVENT_BUS.post(new QuestEvents.WaveMobSpawned(player, questId, wave, mob));
            }
        }

        // With nothing spawned, no Active entry, bar, announcement or WaveSpawnPost is produced,
        // even though WaveSpawnPre already fired.
        if (spawned.isEmpty()) return;

        if (wave.showBossBar) {
            // Without a bar key, the title comes from the quest's title, or from the wave id when
            // the quest is no longer in QuestRegistry.
            Component name = wave.bossBarNameKey.isEmpty()
                    ? QuestRegistry.INSTANCE.get(questId)
                        .map(d -> Component.m_237115_(d.title()))
                        .orElse(Component.m_237113_(wave.id))
                    : Component.m_237115_(wave.bossBarNameKey);
            active.bar = new ServerBossEvent(name, BossEvent.BossBarColor.RED,
                    BossEvent.BossBarOverlay.NOTCHED_10);
            // Only the owning player is added to the bar, which starts at full progress.
            active.bar.m_6543_(player);
            active.bar.m_142711_(1f);
        }
        ACTIVE.add(active);

        if (!wave.announceKey.isEmpty()) {
            // The announcement receives the number of mobs actually spawned, which can be fewer
            // than the configured counts.
            player.m_213846_(Component.m_237110_(wave.announceKey, spawned.size()));
        }
        MinecraftForge.EVENT_BUS.post(new QuestEvents.WaveSpawnPost(player, questId, wave, spawned));
    }

    private static void placeMob(ServerLevel level, Mob mob, BlockPos origin, double radius) {
        // Up to 12 random spots are tried around origin. For origin x 100 with angle 0 and
        // distance 5, x becomes 105.5, the half offset centring within the block column.
        for (int attempt = 0; attempt < 12; attempt++) {
            double ang = level.f_46441_.m_188500_() * Math.PI * 2;
            // Distance is 2 plus a random fraction of the radius.
            double dist = 2 + level.f_46441_.m_188500_() * radius;
            double x = origin.m_123341_() + 0.5 + Math.cos(ang) * dist;
            double z = origin.m_123343_() + 0.5 + Math.sin(ang) * dist;
            int y = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    BlockPos.m_274561_(x, origin.m_123342_(), z)).m_123342_();
            // Keeps mobs near the origin's height: with origin y 64 and a heightmap result of 80,
            // the difference exceeds 12, so y falls back to 64.
            if (Math.abs(y - origin.m_123342_()) > 12) y = origin.m_123342_();
            mob.m_7678_(x, y, z, level.f_46441_.m_188501_() * 360f, 0f);
            // The first attempt accepted by m_45786_ keeps its position; otherwise the loop moves
            // the mob again.
            if (level.m_45786_(mob)) return;
        }
        // Last-resort: stack at origin.
        mob.m_7678_(origin.m_123341_() + 0.5, origin.m_123342_(), origin.m_123343_() + 0.5, 0f, 0f);
    }

    /**
     * Each attribute goes through set, so a negative configured value leaves that attribute at the
     * entity type's default.
     */
    private static void applyAttributes(Mob m, WaveMobDef md) {
        set(m, Attributes.f_22276_, md.maxHealth);
        set(m, Attributes.f_22284_, md.armor);
        set(m, Attributes.f_22281_, md.attackDamage);
        set(m, Attributes.f_22279_, md.movementSpeed);
        set(m, Attributes.f_22278_, md.knockbackResistance);
        set(m, Attributes.f_22277_, md.followRange);
        // Fill HP to the configured max.
        if (md.maxHealth > 0) m.m_21153_((float) md.maxHealth);
    }

    private static void set(Mob m, Attribute attr, double value) {
        // Negative values mean "not configured". Attributes the mob lacks return a null instance
        // and are skipped.
        if (value < 0) return;
        AttributeInstance inst = m.m_21051_(attr);
        if (inst != null) inst.m_22100_(value);
    }

    private static void applyEffects(Mob m, WaveMobDef md) {
        for (MobEffectDef def : md.effects) {
            // Effect definitions that produce null are skipped without affecting the rest.
            MobEffectInstance inst = def.create();
            if (inst != null) m.m_7292_(inst);
        }
    }

    private static void applyName(Mob m, WaveMobDef md) {
        // An empty key leaves both the name and its visibility untouched.
        if (md.customNameKey.isEmpty()) return;
        m.m_6593_(Component.m_237115_(md.customNameKey));
        m.m_20340_(md.nameVisible);
    }

    private static void applyNbt(Mob m, WaveMobDef md) {
        // The null check comes first so isBlank and equals never run on null. An empty "{}"
        // snippet is skipped.
        if (md.nbt == null || md.nbt.equals("{}") || md.nbt.isBlank()) return;
        try {
            // The parsed snippet is merged over the tag filled by m_20223_ before m_20258_ loads
            // it back, so snippet keys take precedence over the mob's current values.
            CompoundTag extra = TagParser.m_129359_(md.nbt);
            CompoundTag full = new CompoundTag();
            m.m_20223_(full);
            full.m_128391_(extra);
            m.m_20258_(full);
        } catch (Exception ignored) {
            // Bad snippet: silently skip so the wave still spawns.
        }
    }

    // ── Tick driver ──────────────────────────────────────────────────────

    public static void tick(MinecraftServer server) {
        // Pending delayed waves.
        if (!PENDING.isEmpty()) {
            // Due entries are gathered first and spawned after the loop, so PENDING is not touched
            // while its iterator is in use.
            List<Pending> due = new ArrayList<>();
            for (Iterator<Pending> it = PENDING.iterator(); it.hasNext();) {
                Pending p = it.next();
                // A delay of 3 becomes due on the third tick call after scheduling: 3 to 2, 2 to
                // 1, 1 to 0.
                if (--p.ticksLeft[0] > 0) continue;
                it.remove();
                due.add(p);
            }
            for (Pending p : due) {
                ServerPlayer sp = server.m_6846_().m_11259_(p.playerId);
                // A due wave whose player is offline is dropped; it is not re-queued.
                if (sp == null) continue;
                // The wave is looked up again by id, so a quest or wave removed in the meantime
                // silently spawns nothing.
                QuestRegistry.INSTANCE.get(p.questId)
                        .flatMap(d -> d.wave(p.waveId))
                        .ifPresent(w -> spawnNow(sp, p.questId, w,
                                sp.m_9236_().m_46472_() == p.dim ? p.center : sp.m_20183_()));
            }
        }

        // Adjust boss-bar progress every 10 ticks.
        if (++tickCounter % 10 != 0) return;
        // Pending waves are handled on every call, while progress updates only on every tenth.
        if (ACTIVE.isEmpty()) return;
        for (Active a : ACTIVE) {
            if (a.bar == null) continue;
            ServerLevel lvl = server.m_129880_(a.dim);
            if (lvl == null) continue;
            // Only mobs that the lookup finds as LivingEntity in the wave's level add health;
            // missing ones count as zero.
            float cur = 0;
            for (UUID id : a.alive) {
                Entity e = lvl.m_8791_(id);
                if (e instanceof LivingEntity le) cur += le.m_21223_();
            }
            // Progress is current over total health, clamped to 1; for example 45 of 60 gives
            // 0.75, and a zero total gives 0.
            a.bar.m_142711_(a.totalMaxHealth <= 0 ? 0 : Math.min(1f, cur / a.totalMaxHealth));
        }
    }

    /** Removes a dead or despawned mob from its wave; when the wave is empty, it is cleared. */
    public static void onMobDeath(MinecraftServer server, LivingEntity dead) {
        // Only the first wave whose alive set held this UUID is updated; every other path returns.
        UUID id = dead.m_20148_();
        for (Iterator<Active> it = ACTIVE.iterator(); it.hasNext();) {
            Active a = it.next();
            // Mobs that belong to no active wave leave everything unchanged.
            if (!a.alive.remove(id)) continue;
            if (!a.alive.isEmpty()) return;
            // Wave cleared.
            it.remove();
            if (a.bar != null) a.bar.m_7706_();
            ServerPlayer owner = server.m_6846_().m_11259_(a.playerId);
            // With the owner offline the wave is still removed, but no WaveCleared event fires and
            // no follow-up wave is scheduled.
            if (owner == null) return;
            MinecraftForge.EVENT_BUS.post(new QuestEvents.WaveCleared(owner, a.questId, a.wave));
            // Schedule the next AFTER_PREVIOUS_CLEARED wave following this one.
            QuestRegistry.INSTANCE.get(a.questId).ifPresent(def -> {
                List<WaveSpawnDef> ws = def.waves();
                int idx = -1;
                // Finds the cleared wave's position in the quest's list; if the id is missing, idx
                // stays -1 and the search starts at the first wave.
                for (int i = 0; i < ws.size(); i++) if (ws.get(i).id.equals(a.wave.id)) { idx = i; break; }
                // Only the first AFTER_PREVIOUS_CLEARED wave after the cleared one is scheduled,
                // skipping other trigger types. With waves A (ON_ACCEPT), B (ON_OBJECTIVE) and C
                // (AFTER_PREVIOUS_CLEARED), clearing A schedules C, centred on the owner's current
                // m_20183_ value.
                for (int i = idx + 1; i < ws.size(); i++) {
                    if (ws.get(i).trigger == WaveSpawnDef.Trigger.AFTER_PREVIOUS_CLEARED) {
                        schedule(owner, a.questId, ws.get(i), owner.m_20183_());
                        break;
                    }
                }
            });
            return;
        }
    }

    /**
     * Calls m_6539_ on each bar owned by the player, undone on login by m_6543_, the same call
     * spawnNow uses to attach the owner; the waves themselves keep running.
     */
    public static void onPlayerLogout(ServerPlayer player) {
        for (Active a : ACTIVE) {
            if (a.bar != null && a.playerId.equals(player.m_20148_())) {
                a.bar.m_6539_(player);
            }
        }
    }

    /**
     * Bars are re-attached to the returning player; pending countdowns kept running while the
     * player was away.
     */
    public static void onPlayerLogin(ServerPlayer player) {
        for (Active a : ACTIVE) {
            if (a.bar != null && a.playerId.equals(player.m_20148_())) {
                a.bar.m_6543_(player);
            }
        }
    }

    /** True if the player has a live must-clear wave or any pending wave for the quest. */
    public static boolean hasUnclearedWaves(ServerPlayer p, ResourceLocation questId) {
        // Active waves count only when mustClear is set and mobs remain, but any pending wave for
        // the quest counts regardless of mustClear.
        return ACTIVE.stream().anyMatch(a ->
                a.playerId.equals(p.m_20148_()) && a.questId.equals(questId) && a.wave.mustClear
                        && !a.alive.isEmpty())
            || PENDING.stream().anyMatch(pd ->
                pd.playerId.equals(p.m_20148_()) && pd.questId.equals(questId));
    }

    /** Wipes all active and pending wave state. */
    public static void clear() {
        // Bars are finished before the lists are emptied, since the cleared entries leave no other
        // reference to them.
        for (Active a : ACTIVE) {
            if (a.bar != null) a.bar.m_7706_();
        }
        ACTIVE.clear();
        PENDING.clear();
        // Resetting the counter restarts the ten-tick boss bar cadence from zero.
        tickCounter = 0;
    }
}
