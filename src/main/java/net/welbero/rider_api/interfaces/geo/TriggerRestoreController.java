/*
 * Extends a GeckoLib animation controller so a triggered animation can be re-triggered and, when
 * flagged as looping, jumped straight past its end instead of replayed. A single flag links the
 * methods. A successful restore sets it, and an ordinary trigger clears it. During processing, the
 * tick adjustment reads it to move the offset beyond the animation's length, and the keyframe
 * handlers are muted. Once the controller pauses or no triggered animation remains, processing
 * clears the flag so later frames play normally.
 */
package net.welbero.rider_api.interfaces.geo;

import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animatable.model.CoreGeoModel;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.keyframe.event.CustomInstructionKeyframeEvent;
import software.bernie.geckolib.core.keyframe.event.ParticleKeyframeEvent;
import software.bernie.geckolib.core.keyframe.event.SoundKeyframeEvent;
import software.bernie.geckolib.core.state.BoneSnapshot;

public class TriggerRestoreController<T extends GeoAnimatable> extends AnimationController<T> {
    /**
     * True from a looping restore until the skip completes or an ordinary trigger replaces it.
     */
    private boolean skipToEnd = false;

    public TriggerRestoreController(T animatable, String name, int transitionLengthTicks,
                                AnimationStateHandler<T> animationHandler) {
        super(animatable, name, transitionLengthTicks, animationHandler);
    }

    public boolean restoreTriggered(String triggerName, boolean isLooping){
        // If triggering fails, the flag keeps its previous value.
        if(!super.tryTriggerAnimation(triggerName))
            return false;
        this.skipToEnd = isLooping;
        return true;
    }

    public boolean isRestoring(){
        return this.skipToEnd;
    }

    @Override
    public boolean tryTriggerAnimation(String name){
        this.skipToEnd = false;
        return super.tryTriggerAnimation(name);
    }

    @Override
    protected double adjustTick(double tick){
        double adjusted = super.adjustTick(tick);

        // While restoring, shift the tick offset so the triggered animation lands past its end
        if(this.skipToEnd && this.animationState == State.RUNNING && this.currentAnimation != null && this.triggeredAnimation != null && this.currentRawAnimation == this.triggeredAnimation){
            double animSpeed = getAnimationSpeed();
            double animLength = this.currentAnimation.animation().length();
            // Non-positive speeds are left alone to avoid dividing by them, and so are ticks
            // already at or past the end. Example: tick 100, length 40, speed 1 gives offset 59
            // and adjusted 41; at speed 2, offset 79.5 and adjusted 41.
            if(animSpeed > 0 && adjusted < animLength){
                this.tickOffset = (tick - (animLength + 1) / animSpeed);
                adjusted = animSpeed * Math.max(tick - this.tickOffset, 0);
            }
        }
        return adjusted;
    }

    @Override
    public void process(CoreGeoModel<T> model, AnimationState<T> animState,
                        Map<String, CoreGeoBone> modelRendererList,
                        Map<String, BoneSnapshot> boneSnapshotCollection,
                        double seekTime, boolean crashWhenCantFindBone) {

        // The flag and the original handlers are captured first, so the finally block restores
        // exactly what was replaced, even if processing throws.
        final boolean skip = this.skipToEnd;
        final SoundKeyframeHandler<T> soundHandler = super.soundKeyframeHandler;
        final ParticleKeyframeHandler<T> particleHandler = super.particleKeyframeHandler;
        final CustomKeyframeHandler<T> customHandler = super.customKeyframeHandler;

        // Silence keyframe events while skipping to the end of a restored animation
        if(skip){
            // Only non-null handlers are swapped for no-ops, so a null handler stays null.
            if(soundHandler != null){
                super.soundKeyframeHandler = (SoundKeyframeEvent<T> event) -> {};
            }
            if(particleHandler != null){
                super.particleKeyframeHandler = (ParticleKeyframeEvent<T> event) -> {};
            }
            if(customHandler != null){
                super.customKeyframeHandler = (CustomInstructionKeyframeEvent<T> event) -> {};
            }
        }

        try{
            super.process(model, animState, modelRendererList, boneSnapshotCollection, seekTime, crashWhenCantFindBone);
        }finally {
            if(skip){
                super.soundKeyframeHandler = soundHandler;
                super.particleKeyframeHandler = particleHandler;
                super.customKeyframeHandler = customHandler;
            }
        }

        // The skip ends once the animation has settled into a pause or the triggered animation is
        // gone.
        if(this.skipToEnd && (this.animationState == State.PAUSED || this.triggeredAnimation == null)){
            this.skipToEnd = false;
        }
    }
}
