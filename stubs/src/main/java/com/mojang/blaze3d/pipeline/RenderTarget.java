// Stand-in for Blaze3D's RenderTarget: a framebuffer; nothing is drawn, so it holds nothing.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {}
