// Stand-in for Minecraft's SpriteSet: the sprites a particle type's json lists, as texture ids.
package net.minecraft.client.particle;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/**
 * Gives texture ids, while Minecraft's gives atlas sprites and can also pick one by the particle's
 * age.
 */
public interface SpriteSet {
    /** One of the sprites, at random. */
    ResourceLocation get(RandomSource random);
}
