// Stand-in for GeckoLib's AnimatableTexture: animated textures; nothing is drawn, so no frame is advanced.
package software.bernie.geckolib.cache.texture;

import net.minecraft.resources.ResourceLocation;

public class AnimatableTexture {
    public static void setAndUpdate(ResourceLocation texture) {}
}
