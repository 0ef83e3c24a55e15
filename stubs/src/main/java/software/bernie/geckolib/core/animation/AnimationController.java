// Stand-in for GeckoLib's AnimationController: runs its handler each frame and keeps the animation it was told to play;
// plays triggered animations with their keyframe events (bones are not posed).
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.keyframe.event.CustomInstructionKeyframeEvent;
import software.bernie.geckolib.core.keyframe.event.ParticleKeyframeEvent;
import software.bernie.geckolib.core.keyframe.event.SoundKeyframeEvent;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    protected RawAnimation currentRawAnimation;

    /**
     * transitionTickTime is ignored, so a new animation starts at once, where GeckoLib blends into
     * it over that many ticks.
     */
    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        this.stateHandler = animationHandler;
    }

    public String getName() { return name; }

    public void setAnimation(RawAnimation rawAnimation) { currentRawAnimation = rawAnimation; }

    public RawAnimation getCurrentRawAnimation() { return currentRawAnimation; }

    /** One frame: the handler is asked what to play. */
    public PlayState process(AnimationState<T> state) {
        return stateHandler.handle(state.withController(this));
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    protected final T animatable;
    private final java.util.Map<String, RawAnimation> triggerableAnimations = new java.util.HashMap<>();
    private final java.util.Set<String> firedKeyframes = new java.util.HashSet<>();
    private boolean restart;
    private double animationTick;
    protected RawAnimation triggeredAnimation;
    protected QueuedAnimation currentAnimation;
    protected State animationState = State.STOPPED;
    /** The controller tick at which the current pass of the animation started. */
    protected double tickOffset;
    protected SoundKeyframeHandler<T> soundKeyframeHandler;
    protected ParticleKeyframeHandler<T> particleKeyframeHandler;
    protected CustomKeyframeHandler<T> customKeyframeHandler;

    /** An animation that tryTriggerAnimation can start by name. */
    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    /** Starts the named triggerable animation at the next process (from its start); false if there is none by that name. */
    public boolean tryTriggerAnimation(String name) {
        RawAnimation animation = triggerableAnimations.get(name);
        if (animation == null) return false;
        triggeredAnimation = animation;
        restart = true;
        return true;
    }

    public AnimationController<T> setSoundKeyframeHandler(SoundKeyframeHandler<T> handler) { soundKeyframeHandler = handler; return this; }
    public AnimationController<T> setParticleKeyframeHandler(ParticleKeyframeHandler<T> handler) { particleKeyframeHandler = handler; return this; }
    public AnimationController<T> setCustomInstructionKeyframeHandler(CustomKeyframeHandler<T> handler) { customKeyframeHandler = handler; return this; }

    /**
     * Always 1 and cannot be changed, unlike GeckoLib's controller, which has a settable speed
     * modifier.
     */
    public double getAnimationSpeed() { return 1; }

    /** The animation's tick at the controller's tick. */
    protected double adjustTick(double tick) { return getAnimationSpeed() * Math.max(tick - tickOffset, 0); }

    /** Where the current animation was at the last process, in ticks. */
    public double getAnimationTick() { return animationTick; }

    /**
     * One frame at the controller's tick (seekTime): the triggered animation, else what the handler sets, is started
     * anew when it changes (only its first stage is played); each keyframe reached fires its handler once a pass; at
     * the end a LOOP starts its next pass and any other stops, ending the trigger. Bones are not posed.
     */
    public void process(software.bernie.geckolib.core.animatable.model.CoreGeoModel<T> model, AnimationState<T> state,
                        java.util.Map<String, software.bernie.geckolib.core.animatable.model.CoreGeoBone> bones,
                        java.util.Map<String, software.bernie.geckolib.core.state.BoneSnapshot> snapshots, double seekTime, boolean crashWhenCantFindBone) {
        // The bones, snapshots and crashWhenCantFindBone arguments are never read.
        RawAnimation before = currentRawAnimation;
        if (triggeredAnimation != null) currentRawAnimation = triggeredAnimation;
        else process(state);
        if (restart || currentRawAnimation != before) {
            restart = false;
            RawAnimation.Stage stage = currentRawAnimation == null || currentRawAnimation.getAnimationStages().isEmpty() ? null : currentRawAnimation.getAnimationStages().get(0);
            Animation animation = stage == null ? null : model.getAnimation(animatable, stage.animationName());
            currentAnimation = animation == null ? null : new QueuedAnimation(animation, stage.loopType());
            animationState = animation == null ? State.STOPPED : State.RUNNING;
            tickOffset = seekTime;
            firedKeyframes.clear();
        }
        if (animationState != State.RUNNING) return;
        animationTick = adjustTick(seekTime);
        Animation animation = currentAnimation.animation();
        for (double t : animation.soundKeyframes())
            if (t <= animationTick && firedKeyframes.add("sound@" + t) && soundKeyframeHandler != null) soundKeyframeHandler.handle(new SoundKeyframeEvent<>(t));
        for (double t : animation.particleKeyframes())
            if (t <= animationTick && firedKeyframes.add("particle@" + t) && particleKeyframeHandler != null) particleKeyframeHandler.handle(new ParticleKeyframeEvent<>(t));
        for (double t : animation.instructionKeyframes())
            if (t <= animationTick && firedKeyframes.add("instruction@" + t) && customKeyframeHandler != null) customKeyframeHandler.handle(new CustomInstructionKeyframeEvent<>(t));
        if (animationTick >= animation.length()) {
            firedKeyframes.clear();
            if (currentAnimation.loopType() == Animation.LoopType.LOOP) {
                tickOffset = seekTime;
            } else {
                animationState = State.STOPPED;
                triggeredAnimation = null;
            }
        }
    }

    /**
     * No TRANSITIONING value here, as nothing is blended, unlike GeckoLib's enum.
     */
    public enum State { RUNNING, PAUSED, STOPPED }

    /** The animation being played and how it loops. */
    public record QueuedAnimation(Animation animation, Animation.LoopType loopType) {}

    @FunctionalInterface
    public interface SoundKeyframeHandler<A extends GeoAnimatable> { void handle(SoundKeyframeEvent<A> event); }

    @FunctionalInterface
    public interface ParticleKeyframeHandler<A extends GeoAnimatable> { void handle(ParticleKeyframeEvent<A> event); }

    @FunctionalInterface
    public interface CustomKeyframeHandler<A extends GeoAnimatable> { void handle(CustomInstructionKeyframeEvent<A> event); }
}
