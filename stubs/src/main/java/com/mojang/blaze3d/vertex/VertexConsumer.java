// Stand-in for Blaze3D's VertexConsumer: where vertices would go; nothing is drawn, so it takes none.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

/**
 * These defaults discard each vertex and return this.
 */
public interface VertexConsumer {
    /** vertex(matrix, x, y, z) */
    default VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) { return this; }

    /** color */
    default VertexConsumer m_85950_(float red, float green, float blue, float alpha) { return this; }

    /** endVertex */
    default void m_5752_() {}
}
