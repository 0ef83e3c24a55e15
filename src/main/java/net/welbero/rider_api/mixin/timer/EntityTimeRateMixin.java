/*
 * Adds a float accumulator, starting at zero, and a long timestamp to every Entity, exposed
 * through the ITimeRateEntity getters and setters.
 */
package net.welbero.rider_api.mixin.timer;

import net.welbero.rider_api.interfaces.timer.ITimeRateEntity;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(Entity.class)
public abstract class EntityTimeRateMixin implements ITimeRateEntity {
    @Unique
    private float rider_api$timeAcc = 0.0f;
    @Unique
    private long rider_api$timeStamp = Long.MIN_VALUE;

    @Override
    public float rider_api$getTimeAcc() {
        return rider_api$timeAcc;
    }

    @Override
    public void rider_api$setTimeAcc(float acc) {
        this.rider_api$timeAcc = acc;
    }

    @Override
    public long rider_api$getTimeStamp() {
        return rider_api$timeStamp;
    }

    @Override
    public void rider_api$setTimeStamp(long stamp) {
        this.rider_api$timeStamp = stamp;
    }


}
