// Stand-in for Minecraft's MultiBufferSource: hands out a vertex buffer for each render type asked for.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    /** The game's batching source; nothing is drawn, so its buffers take vertices nowhere. */
    class BufferSource implements MultiBufferSource {
        private final java.util.List<RenderType> asked = new java.util.ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            asked.add(type);
            // Each call gets a new consumer that keeps no vertices, and endBatch does nothing,
            // unlike Minecraft's source, which fills real buffers and draws them when a batch
            // ends.
            return new VertexConsumer() {};
        }

        /** The render types buffers were asked for, in order. */
        public java.util.List<RenderType> asked() { return asked; }

        /** endBatch */
        public void m_109911_() {}
    }
}
