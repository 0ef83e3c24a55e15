// Stand-in for Blaze3D's VertexFormat: what a vertex holds, and how vertices make shapes.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    /**
     * Only TRIANGLES here; Blaze3D has more modes.
     */
    public enum Mode { TRIANGLES }
}
