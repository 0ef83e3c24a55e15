// Stand-in for GeckoLib's AutoGlowingGeoLayer: the pass that draws a model's glowing parts; it draws nothing.
package software.bernie.geckolib.renderer.layer;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

/**
 * Draws nothing in this stub, unlike GeckoLib, whose layer renders the model again with its
 * glowmask texture at full brightness.
 */
public class AutoGlowingGeoLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {
    public AutoGlowingGeoLayer(GeoRenderer<T> renderer) { super(renderer); }
}
