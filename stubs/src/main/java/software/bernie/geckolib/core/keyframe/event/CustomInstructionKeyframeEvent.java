// Stand-in for GeckoLib's CustomInstructionKeyframeEvent: a custom instruction keyframe of the playing animation was reached.
package software.bernie.geckolib.core.keyframe.event;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class CustomInstructionKeyframeEvent<T extends GeoAnimatable> {
    private final double animationTick;

    /**
     * Takes only the tick, where GeckoLib's event also carries the animatable, the controller and
     * the keyframe data.
     */
    public CustomInstructionKeyframeEvent(double animationTick) { this.animationTick = animationTick; }

    /** The keyframe's tick in its animation. */
    public double getAnimationTick() { return animationTick; }
}
