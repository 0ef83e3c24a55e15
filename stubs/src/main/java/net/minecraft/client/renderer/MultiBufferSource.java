// Stand-in for Minecraft's MultiBufferSource: hands out a vertex buffer for each render type asked for.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    /** The game's batching source; nothing is drawn, so its buffers take vertices nowhere. */
    class BufferSource implements MultiBufferSource {
        @Override
        public VertexConsumer m_6299_(RenderType type) { return new VertexConsumer() {}; }

        /** endBatch */
        public void m_109911_() {}
    }
}
