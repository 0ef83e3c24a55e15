// Stand-in for GeckoLib's CoreGeoModel: a model as the animation processor sees it, which finds animations by name.
package software.bernie.geckolib.core.animatable.model;

import org.jetbrains.annotations.Nullable;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.Animation;

public interface CoreGeoModel<E extends GeoAnimatable> {
    /** The named animation of the animatable's animations file, or null. */
    @Nullable Animation getAnimation(E animatable, String name);
}
