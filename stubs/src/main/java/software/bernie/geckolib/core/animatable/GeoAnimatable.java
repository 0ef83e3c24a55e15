// Stand-in for GeckoLib's GeoAnimatable: something with animation controllers and a clock to pace them.
package software.bernie.geckolib.core.animatable;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;

public interface GeoAnimatable {
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);

    AnimatableInstanceCache getAnimatableInstanceCache();

    /** The time, in ticks, that animations are played at. */
    double getTick(Object object);
}
