// Stand-in for GeckoLib's SoundKeyframeEvent: a sound keyframe of the playing animation was reached.
package software.bernie.geckolib.core.keyframe.event;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class SoundKeyframeEvent<T extends GeoAnimatable> {
    private final double animationTick;

    /**
     * Takes only the tick, where GeckoLib's event also carries the sound's keyframe data.
     */
    public SoundKeyframeEvent(double animationTick) { this.animationTick = animationTick; }

    /** The keyframe's tick in its animation. */
    public double getAnimationTick() { return animationTick; }
}
