// Stand-in for GeckoLib's AnimationState: what a controller's handler is given for one frame; the animation it sets goes to that controller.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimationState<T extends GeoAnimatable> {
    private AnimationController<T> controller;

    /** Nothing is posed, so the frame's limb swing, partial tick and movement are not kept. */
    public AnimationState(T animatable, float limbSwing, float limbSwingAmount, float partialTick, boolean isMoving) {}

    /** The controller whose handler is being run. */
    public AnimationState<T> withController(AnimationController<T> controller) {
        this.controller = controller;
        return this;
    }

    public void setAnimation(RawAnimation animation) { controller.setAnimation(animation); }
}
