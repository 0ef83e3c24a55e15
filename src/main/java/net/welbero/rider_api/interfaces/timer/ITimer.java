package net.welbero.rider_api.interfaces.timer;

/**
 * The mod's own clock on the client's Timer, kept apart from the game's (mixin/timer/client/TimerMixin), so that
 * advancing it leaves the game's ticks as they are.
 */
public interface ITimer {
    /** Advances to the clock's millis; returns the whole ticks passed since the last call, keeping the fraction. */
    int rider_api$advanceTime(long millis);

    /** The ticks, with their fraction, that the last advance covered. */
    float rider_api$tickDelta();
}
