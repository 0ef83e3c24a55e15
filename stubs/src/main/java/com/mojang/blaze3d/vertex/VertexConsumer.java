// Stand-in for Blaze3D's VertexConsumer: where vertices would go; nothing is drawn, so it takes none.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
