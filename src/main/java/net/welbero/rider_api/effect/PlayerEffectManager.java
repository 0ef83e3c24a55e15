package net.welbero.rider_api.effect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side only. The server reaches this state through the packets sent by PlayerEffectHelper.
 */
@OnlyIn(Dist.CLIENT)
public class PlayerEffectManager {

    private static final PlayerEffectManager INSTANCE = new PlayerEffectManager();
    public static PlayerEffectManager get() { return INSTANCE; }

    /**
     * Effects anchored to a player, keyed by the player's UUID.
     */
    private final Map<UUID, List<PlayerEffect>> playerEffects = new HashMap<>();

    /** Effects anchored to a fixed world position. */
    private final List<PlayerEffect> worldEffects = new ArrayList<>();

    private PlayerEffectManager() {}

    // ── Add / Remove ──────────────────────────────────────────────────────────

    /**
     * Adds an effect.
     *
     * @param ownerUUID UUID of the host player (used by {@code FollowPlayer} anchor);
     *                  pass {@code null} for {@code WorldPosition} anchor effects.
     * @param config    full effect configuration
     */
    public void addEffect(@Nullable UUID ownerUUID, PlayerEffectConfig config) {
        PlayerEffect effect = new PlayerEffect(ownerUUID, config);

        // World effects are appended with no eviction, so adding the same effectId twice keeps
        // both. Player effects replace any earlier entry with the same id.
        if (effect.isWorldPositioned()) {
            worldEffects.add(effect);
        } else {
            // Checked after construction, so a misconfigured call throws without changing any
            // state.
            if (ownerUUID == null)
                throw new IllegalArgumentException(
                        "Follow-player effect requires ownerUUID");
            List<PlayerEffect> list =
                    playerEffects.computeIfAbsent(ownerUUID, k -> new ArrayList<>());
            // Evict any previous instance of the same effectId for this player
            list.removeIf(e -> e.getEffectId().equals(config.effectId()));
            list.add(effect);
        }
    }

    /**
     * Removes effects.
     *
     * @param ownerUUID the UUID of the host player, or {@code null} to search
     *                  world-anchored effects.
     * @param effectId  exact effectId to remove, or {@code null} to remove all
     *                  effects of the given player; ignored for world-anchored
     *                  effects, where {@code null} removes nothing.
     */
    public void removeEffect(@Nullable UUID ownerUUID, @Nullable String effectId) {
        if (ownerUUID != null) {
            List<PlayerEffect> list = playerEffects.get(ownerUUID);
            if (list == null) return;
            if (effectId == null) {
                // forceRemove only marks effects as finished. They leave the list on the next
                // tick(), when tickAndCheckDone returns true.
                list.forEach(PlayerEffect::forceRemove);
            } else {
                list.stream()
                        .filter(e -> e.getEffectId().equals(effectId))
                        .forEach(PlayerEffect::forceRemove);
            }
        } else {
            // With a null owner, a null effectId removes nothing. Only clearAll empties all world
            // effects at once.
            if (effectId != null) {
                worldEffects.stream()
                        .filter(e -> e.getEffectId().equals(effectId))
                        .forEach(PlayerEffect::forceRemove);
            }
        }
    }

    // ── Query ─────────────────────────────────────────────────────────────────

    /** Returns an unmodifiable view of player-following effects for the given UUID. */
    public List<PlayerEffect> getPlayerEffects(UUID ownerUUID) {
        // getOrDefault does not insert an entry. The result is a live view, so it reflects later
        // adds and tick removals.
        return Collections.unmodifiableList(
                playerEffects.getOrDefault(ownerUUID, Collections.emptyList()));
    }

    /** Returns an unmodifiable view of world-anchored effects. */
    public List<PlayerEffect> getWorldEffects() {
        return Collections.unmodifiableList(worldEffects);
    }

    // ── Tick ──────────────────────────────────────────────────────────────────

    /**
     * Advances all effects by one tick and removes those that have expired.
     */
    public void tick() {
        // Every effect is ticked exactly once per call. Expired effects are dropped from their
        // lists before any empty lists are pruned.
        playerEffects.values()
                .forEach(list -> list.removeIf(PlayerEffect::tickAndCheckDone));
        // Prunes empty lists so the map only holds players that still have effects.
        playerEffects.entrySet().removeIf(e -> e.getValue().isEmpty());
        worldEffects.removeIf(PlayerEffect::tickAndCheckDone);
    }

    /** Clears all active effects. */
    public void clearAll() {
        playerEffects.clear();
        worldEffects.clear();
    }
}
