/*
 * A per-entity accumulator and tick stamp, which let a fractional rate carry leftover steps from
 * one tick into the next and recognise a tick already handled.
 */
package net.welbero.rider_api.interfaces.timer;

/**
 * An entity's own time-rate state, read and written by TimeRateHelper; every Entity is one
 * (mixin/timer/EntityTimeRateMixin).
 */
public interface ITimeRateEntity {
    /** The rate's fraction of a step not yet run. */
    float rider_api$getTimeAcc();

    void rider_api$setTimeAcc(float acc);

    /** The stamp of the tick last handled. */
    long rider_api$getTimeStamp();

    void rider_api$setTimeStamp(long stamp);
}
