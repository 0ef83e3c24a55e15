// Stand-in for GeckoLib's CoreGeoBone: a bone of a model, as the animation processor sees it.
package software.bernie.geckolib.core.animatable.model;

/**
 * Declares nothing here, unlike GeckoLib's, which declares a bone's accessors.
 */
public interface CoreGeoBone {
}
