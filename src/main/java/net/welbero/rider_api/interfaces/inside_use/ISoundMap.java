/*
 * A client-only contract for the looping sounds playing on an entity. Keying by sound location
 * lets the map hold at most one loop per sound. All members are client-only, so common code cannot
 * call them on a dedicated server.
 */
package net.welbero.rider_api.interfaces.inside_use;

import java.util.Map;

import net.welbero.rider_api.client.sound.LoopSound;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The loop sounds playing on an entity, by sound location; every Entity is one (mixin/EntityMixin).
 */
public interface ISoundMap {
    @OnlyIn(Dist.CLIENT)
    Map<ResourceLocation, LoopSound> rider$getLoopSounds();

    @OnlyIn(Dist.CLIENT)
    boolean rider$containsLoopSound(ResourceLocation soundResource);

    @OnlyIn(Dist.CLIENT)
    void rider$addLoopSound(ResourceLocation soundResource, LoopSound loopSound);

    /** Stops the sound and forgets it. */
    @OnlyIn(Dist.CLIENT)
    void rider$removeLoopSound(ResourceLocation soundResource);
}
