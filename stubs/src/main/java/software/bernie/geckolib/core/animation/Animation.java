// Stand-in for GeckoLib's Animation: only its loop types (no animation file is played).
package software.bernie.geckolib.core.animation;

public final class Animation {
    private Animation() {}

    public enum LoopType { LOOP, PLAY_ONCE }
}
