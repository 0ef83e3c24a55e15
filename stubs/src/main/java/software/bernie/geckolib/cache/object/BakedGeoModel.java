// Stand-in for GeckoLib's BakedGeoModel: no model file is read, so it is a blank placeholder that keeps the resource asked for.
package software.bernie.geckolib.cache.object;

import net.minecraft.resources.ResourceLocation;

public class BakedGeoModel {
    private final ResourceLocation resource;

    public BakedGeoModel(ResourceLocation resource) { this.resource = resource; }

    /** The .geo.json resource this model stands for. */
    public ResourceLocation resource() { return resource; }
}
