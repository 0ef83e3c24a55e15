// Stand-in for GeckoLib's BoneSnapshot: a bone's pose before a frame's animation (bones are not posed here).
package software.bernie.geckolib.core.state;

/**
 * Holds nothing, where GeckoLib's snapshot keeps a bone's rotation, position and scale.
 */
public class BoneSnapshot {
}
