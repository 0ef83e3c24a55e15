// Stand-in for GeckoLib's PlayState: what a controller's handler answers.
package software.bernie.geckolib.core.object;

/**
 * GeckoLib also has STOP, which halts the animation; here handlers can only continue.
 */
public enum PlayState { CONTINUE }
