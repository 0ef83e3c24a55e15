// Stand-in for Blaze3D's RenderSystem: GL state calls, which draw nothing here.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

/**
 * Every call here does nothing, unlike Blaze3D's, which change GL state.
 */
public class RenderSystem {
    public static void setShaderTexture(int unit, ResourceLocation texture) {}
    public static void setShader(Supplier<ShaderInstance> shader) {}
    public static void setShaderColor(float red, float green, float blue, float alpha) {}
    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void enableCull() {}
    public static void disableCull() {}
    public static void enableDepthTest() {}
    public static void disableDepthTest() {}
}
