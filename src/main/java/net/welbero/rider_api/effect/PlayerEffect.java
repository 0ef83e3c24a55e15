package net.welbero.rider_api.effect;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A client-side rendered GeckoLib effect.
 *
 * <p>A {@code PlayerEffect} can be attached to a specific player ({@link EffectAnchor.FollowPlayer})
 * or pinned to a world position ({@link EffectAnchor.WorldPosition}).
 * Instances are created and owned by {@link PlayerEffectManager}.
 */
public class PlayerEffect implements GeoAnimatable {

    private final UUID ownerUUID;
    private final PlayerEffectConfig config;
    private int remainingTicks;
    private boolean finished;

    /**
     * Field initializers run before the constructor body, so the cache is created while ownerUUID
     * and config are still null.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // ── Constructor ──────────────────────────────────────────────────────────

    /**
     * @param ownerUUID UUID of the host player, or {@code null} for
     *                  {@link EffectAnchor.WorldPosition}-anchored effects.
     * @param config    full effect configuration
     */
    public PlayerEffect(@Nullable UUID ownerUUID, PlayerEffectConfig config) {
        this.ownerUUID = ownerUUID;
        this.config = config;
        // For INFINITE this starts at -1 and is never decremented, because tickAndCheckDone
        // returns before the countdown.
        this.remainingTicks = config.durationTicks();
    }

    // ── Tick / lifecycle ─────────────────────────────────────────────────────

    /**
     * Advances the effect by one game tick.
     *
     * @return {@code true} if the effect has expired and should be removed
     */
    public boolean tickAndCheckDone() {
        // Once finished is set, it is never cleared. A forceRemove is therefore reported as done
        // on the next tick, even for infinite effects.
        if (finished)
            return true;
        // Infinite effects never count down. Only forceRemove ends them.
        if (config.durationTicks() == PlayerEffectConfig.INFINITE)
            return false;

        // The decrement comes before the test. Duration 3 reports done on the third call. Duration
        // 0, or any negative value other than -1, reports done on the first call: 0 becomes -1,
        // which is <= 0.
        remainingTicks--;
        if (remainingTicks <= 0) {
            finished = true;
            return true;
        }
        return false;
    }

    /**
     * Marks the effect as finished immediately, bypassing the remaining tick count.
     * Called by {@link PlayerEffectManager#removeEffect(UUID, String)}.
     */
    public void forceRemove() {
        finished = true;
    }

    // ── Accessors ────────────────────────────────────────────────────────────

    /**
     * Returns the UUID of the host player, or {@code null} for world-anchored effects.
     */
    @Nullable
    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public PlayerEffectConfig getConfig() {
        return config;
    }

    public String getEffectId() {
        return config.effectId();
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Returns {@code true} if this effect tracks a player.
     */
    public boolean isFollowingPlayer() {
        return config.anchor() instanceof EffectAnchor.FollowPlayer;
    }

    /**
     * Returns {@code true} if this effect is pinned to a world position.
     */
    public boolean isWorldPositioned() {
        return config.anchor() instanceof EffectAnchor.WorldPosition;
    }

    // ── Resource locations ───────────────────────────────────────────────────

    public ResourceLocation getModelLocation() {
        // Model and animation files share config.model(). For example, modid "my_mod" with model
        // "sword_aura" gives my_mod:geo/sword_aura.geo.json and
        // my_mod:animations/sword_aura.animation.json.
        return new ResourceLocation(config.modid(), "geo/" + config.model() + ".geo.json");
    }

    public ResourceLocation getTextureLocation() {
        return new ResourceLocation(config.modid(), "textures/" + config.texture() + ".png");
    }

    public ResourceLocation getAnimationLocation() {
        return new ResourceLocation(config.modid(), "animations/" + config.model() + ".animation.json");
    }

    // ── GeoAnimatable ────────────────────────────────────────────────────────

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller named "main" with a transition of 0 ticks. The handler sets the same
        // configured animation on every call and always returns CONTINUE.
        controllers.add(new AnimationController<>(this, "main", 0, state -> {
            Animation.LoopType loop = config.loop()
                    ? Animation.LoopType.LOOP
                    : Animation.LoopType.PLAY_ONCE;
            state.setAnimation(RawAnimation.begin().then(config.animation(), loop));
            return PlayState.CONTINUE;
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Returns elapsed time in ticks used by GeckoLib for animation pacing.
     *
     * <p>For infinite effects (duration = –1) returns {@code System.currentTimeMillis()/50};
     * for timed effects returns the ticks elapsed since the effect started.
     */
    @Override
    public double getTick(@Nullable Object object) {
        // Infinite effects use wall-clock time at 50 ms per tick, independent of when the effect
        // started. Timed effects use ticks elapsed: duration 100 with 40 remaining gives 60.
        long elapsed = config.durationTicks() == PlayerEffectConfig.INFINITE
                ? System.currentTimeMillis() / 50
                : config.durationTicks() - remainingTicks;
        return elapsed;
    }
}
