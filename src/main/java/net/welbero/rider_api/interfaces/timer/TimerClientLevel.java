package net.welbero.rider_api.interfaces.timer;

/**
 * The client level's entity ticking under time control; every ClientLevel is one (mixin/timer/client/ClientLevelMixin).
 */
public interface TimerClientLevel {
    /** Ticks each entity that has a time rate (GJ.TimerControl) by it, over the frame's tickDelta ticks. */
    void rider_api$tickEntitiesByRate(float tickDelta);

    /** One real tick while time is slowed (time_status 1): the slow entities tick, the rest of the world slowly. */
    void rider_api$tickEntitiesTimeSlow();
}
