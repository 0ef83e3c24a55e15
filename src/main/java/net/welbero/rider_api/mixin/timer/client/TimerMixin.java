/*
 * Gives the client Timer a millisecond clock of its own. rider_api$advanceTime turns the time
 * elapsed since the last call into whole ticks and carries the fraction, and rider_api$tickDelta
 * reports the last call's delta. The RETURN injection makes the Timer's own advanceTime report
 * zero ticks while time_status is 2.
 */
package net.welbero.rider_api.mixin.timer.client;

import net.welbero.rider_api.data.Variables;
import net.welbero.rider_api.interfaces.timer.ITimer;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Timer;
import net.minecraft.client.multiplayer.ClientLevel;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Gives the client's Timer a second clock of its own for MinecraftMixin, so the game's advanceTime keeps its ticks,
 * save while the client level is paused (time_status 2): then MinecraftMixin alone ticks the client.
 */
@Mixin(Timer.class)
public abstract class TimerMixin implements ITimer {
    /**
     * Shadowed final float that divides the elapsed milliseconds.
     */
    @Shadow @Final private float f_92521_;

    /**
     * Starts at construction, so the first call measures from then and not from zero.
     */
    @Unique private long rider_api$lastMs = Util.m_137550_();
    @Unique private float rider_api$partialTick;
    @Unique private float rider_api$tickDelta;

    @Inject(method = "advanceTime", at = @At("RETURN"), cancellable = true)
    private void rider_api$noTicksWhilePaused(long millis, CallbackInfoReturnable<Integer> cir) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // Zero ticks is returned only while a level exists and its time_status, unboxed and so
        // required to be an Integer, is 2; otherwise the count stands.
        if (level != null && (int) Variables.getVariable(level, "time_status") == 2) cir.setReturnValue(0);
    }

    @Override
    public int rider_api$advanceTime(long millis) {
        // Example with a divisor of 50: 120 ms elapsed gives a delta of 2.4; with 0.8 carried,
        // partialTick reaches 3.2, 3 ticks are returned and 0.2 is kept.
        this.rider_api$tickDelta = (millis - this.rider_api$lastMs) / this.f_92521_;
        this.rider_api$lastMs = millis;
        this.rider_api$partialTick += this.rider_api$tickDelta;
        int ticks = (int) this.rider_api$partialTick;
        this.rider_api$partialTick -= ticks;
        return ticks;
    }

    @Override
    public float rider_api$tickDelta() {
        return this.rider_api$tickDelta;
    }
}
