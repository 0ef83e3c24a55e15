// Stand-in for GeckoLib's ParticleKeyframeEvent: a particle keyframe of the playing animation was reached.
package software.bernie.geckolib.core.keyframe.event;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class ParticleKeyframeEvent<T extends GeoAnimatable> {
    private final double animationTick;

    /**
     * Takes only the tick, where GeckoLib's event also carries the animatable, the controller and
     * the keyframe data.
     */
    public ParticleKeyframeEvent(double animationTick) { this.animationTick = animationTick; }

    /** The keyframe's tick in its animation. */
    public double getAnimationTick() { return animationTick; }
}
