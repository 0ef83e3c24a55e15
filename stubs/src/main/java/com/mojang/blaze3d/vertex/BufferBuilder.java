// Stand-in for Blaze3D's BufferBuilder: takes the vertices of a batch (nothing is drawn).
package com.mojang.blaze3d.vertex;

/**
 * Holds no vertices, unlike Blaze3D's.
 */
public class BufferBuilder implements VertexConsumer {
    /** begin */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {}

    /** end */
    public RenderedBuffer m_231175_() { return new RenderedBuffer(); }

    public static class RenderedBuffer {
    }
}
