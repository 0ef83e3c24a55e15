/*
 * An abstract GeckoLib armor renderer that adds an optional hook for extra bone visibility; a
 * subclass returns a GeoArmorInterface, or null for none.
 */
package net.welbero.rider_api.item.renderer.base;

import java.util.Map;

import net.minecraft.world.item.Item;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * GeckoLib armor renderer whose first-person arm can show or hide more bones.
 */
public abstract class BaseGeoArmorRenderer<T extends Item & GeoItem> extends GeoArmorRenderer<T> {
    protected BaseGeoArmorRenderer(GeoModel<T> model) {
        super(model);
    }

    /** The bone visibility applied after the first-person arm's hiding, or null for none. */
    public abstract GeoArmorInterface getGeoArmorInterface();

    /**
     * Receives the renderer that asks, so one implementation can choose bone visibility per
     * renderer.
     */
    public interface GeoArmorInterface {
        /** Bone name to hidden flag: true hides the bone, false shows it. */
        Map<String, Boolean> visibilityBones(BaseGeoArmorRenderer<?> renderer);
    }
}
