// Stand-in for GeckoLib's Animation: an animation's length and keyframe ticks, read from its file, and the loop types.
package software.bernie.geckolib.core.animation;

public final class Animation {
    private Animation() {}

    private double length;
    private java.util.List<Double> soundKeyframes, particleKeyframes, instructionKeyframes;

    /** An animation of an animations file: its length and the ticks of its sound, particle and instruction keyframes. */
    public Animation(double length, java.util.List<Double> soundKeyframes, java.util.List<Double> particleKeyframes,
                     java.util.List<Double> instructionKeyframes) {
        this.length = length;
        this.soundKeyframes = soundKeyframes;
        this.particleKeyframes = particleKeyframes;
        this.instructionKeyframes = instructionKeyframes;
    }

    /** In ticks. */
    public double length() { return length; }

    public java.util.List<Double> soundKeyframes() { return soundKeyframes; }
    public java.util.List<Double> particleKeyframes() { return particleKeyframes; }
    public java.util.List<Double> instructionKeyframes() { return instructionKeyframes; }

    /**
     * Only two values here, where GeckoLib's LoopType is an interface that also has DEFAULT and
     * HOLD_ON_LAST_FRAME.
     */
    public enum LoopType { LOOP, PLAY_ONCE }
}
