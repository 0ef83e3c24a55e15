/*
 * A static holder that cannot be instantiated. It keeps the render types the mod's renderers
 * share, so each renderer asks here instead of building its own.
 */
package net.welbero.rider_api.client.render;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * Render types shared by the mod's renderers.
 */
public final class RenderBase {
    private RenderBase() {}

    /** The texture drawn full bright, for models that glow. */
    public static RenderType glowing(ResourceLocation texture) {
        return RenderType.m_110488_(texture);
    }
}
