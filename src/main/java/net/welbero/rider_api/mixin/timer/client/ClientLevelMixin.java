/*
 * Splits the client level's entities between the level's own tick and the two TimerClientLevel
 * methods here. The HEAD injection cancels the normal tick for every entity these methods own. The
 * methods tick those entities themselves with rider_api$ticking set, so the injection lets their
 * calls through. tickEntitiesTimeSlow serves slowed time and tickEntitiesByRate serves entities
 * with a rate of their own, and both skip removed entities.
 */
package net.welbero.rider_api.mixin.timer.client;

import net.welbero.rider_api.data.Variables;
import net.welbero.rider_api.help.GJ;
import net.welbero.rider_api.help.TimeRateHelper;
import net.welbero.rider_api.interfaces.timer.TimerClientLevel;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Time control of the client level's entities. The level's own tick leaves out an entity that is ticked here
 * instead: every entity while time is slowed (time_status 1), all but the pause entities while it is paused (2),
 * and otherwise an entity with a time rate.
 */
@Mixin(ClientLevel.class)
public abstract class ClientLevelMixin implements TimerClientLevel {
    /** While time is slowed, the world's entities tick once in this many real ticks. */
    @Unique private static final int rider_api$SLOW_EVERY = 4;

    /**
     * Counts calls to tickEntitiesTimeSlow; with SLOW_EVERY at 4, calls 4, 8, 12 and so on tick
     * the whole world, and the other calls tick only the slow entities.
     */
    @Unique private int rider_api$slowTicks;
    /**
     * Raised once per tickEntitiesByRate call and given to TimeRateHelper.markTicked, so each pass
     * has a stamp no earlier pass used.
     */
    @Unique private long rider_api$ratePass;
    /** True while the entities are ticked from here, past the rules above. */
    @Unique private boolean rider_api$ticking;

    @Shadow public abstract Iterable<Entity> m_104735_();

    @Shadow public abstract void m_104639_(Entity entity);

    @Inject(method = "tickNonPassenger", at = @At("HEAD"), cancellable = true)
    private void rider_api$timeControl(Entity entity, CallbackInfo ci) {
        // The loops in this class call back into this method; without this check they would cancel
        // their own ticks.
        if (this.rider_api$ticking) {
            return;
        }
        // The cast unboxes, so time_status must hold a non-null Integer; any value other than 1 or
        // 2 counts as normal time.
        int timeStatus = (int) Variables.getVariable((Level) (Object) this, "time_status");
        boolean skip = switch (timeStatus) {
            case 1 -> true;
            case 2 -> !GJ.TimerControl.isPauseEntity(entity);
            // In normal time only entities with a time rate are taken from the level's tick, and
            // tickEntitiesByRate ticks them.
            default -> GJ.TimerControl.getTimeRate(entity) != null;
        };
        if (skip) {
            ci.cancel();
        }
    }

    @Override
    public void rider_api$tickEntitiesTimeSlow() {
        // An entity with a time rate keeps it (tickEntitiesByRate).
        boolean worldTicks = ++this.rider_api$slowTicks % rider_api$SLOW_EVERY == 0;
        this.rider_api$ticking = true;
        try {
            for (Entity entity : this.m_104735_()) {
                // Removed entities and rate entities are never ticked here; the rest tick on world
                // ticks, and slow entities tick on every call.
                if (!entity.m_213877_() && GJ.TimerControl.getTimeRate(entity) == null
                        && (worldTicks || GJ.TimerControl.isSlowEntity(entity))) {
                    this.m_104639_(entity);
                }
            }
        } finally {
            this.rider_api$ticking = false;
        }
    }

    @Override
    public void rider_api$tickEntitiesByRate(float tickDelta) {
        long stamp = ++this.rider_api$ratePass;
        this.rider_api$ticking = true;
        try {
            for (Entity entity : this.m_104735_()) {
                Float rate = GJ.TimerControl.getTimeRate(entity);
                // markTicked: an entity takes its steps once a pass.
                if (rate == null || entity.m_213877_() || !TimeRateHelper.markTicked(entity, stamp)) {
                    continue;
                }
                // consume turns rate times tickDelta into whole steps and carries the fraction per
                // entity: 2.7 gives 2 and keeps 0.7, then 0.7 + 2.7 = 3.4 gives 3 and keeps 0.4.
                for (int steps = TimeRateHelper.consume(entity, rate * tickDelta); steps > 0; steps--) {
                    this.m_104639_(entity);
                }
            }
        } finally {
            this.rider_api$ticking = false;
        }
    }
}
