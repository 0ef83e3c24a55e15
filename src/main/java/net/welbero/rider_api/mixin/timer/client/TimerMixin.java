package net.welbero.rider_api.mixin.timer.client;

import net.welbero.rider_api.interfaces.timer.ITimer;
import net.minecraft.Util;
import net.minecraft.client.Timer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

/**
 * Gives the client's Timer a second clock of its own for MinecraftMixin, so the game's advanceTime keeps its ticks.
 */
@Mixin(Timer.class)
public abstract class TimerMixin implements ITimer {
    @Shadow @Final private float f_92521_;

    @Unique private long rider_api$lastMs = Util.m_137550_();
    @Unique private float rider_api$partialTick;
    @Unique private float rider_api$tickDelta;

    @Override
    public int rider_api$advanceTime(long millis) {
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
