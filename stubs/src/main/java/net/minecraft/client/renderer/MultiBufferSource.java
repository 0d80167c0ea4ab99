// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.MultiBufferSource): buffers per render type; endBatch "draws" (counts) them.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();
        private int batches;

        @Override public VertexConsumer m_6299_(RenderType type) {
            BufferBuilder b = buffers.computeIfAbsent(type, t -> new BufferBuilder(256));
            if (!b.m_85732_()) b.m_166779_(type.mode(), type.format());
            return b;
        }

        /** endBatch() */
        public void m_109911_() {
            batches++;
            for (BufferBuilder b : buffers.values()) if (b.m_85732_()) b.finish();
        }

        /** endBatch(RenderType) */
        public void m_109912_(RenderType type) {
            BufferBuilder b = buffers.get(type);
            if (b != null && b.m_85732_()) b.finish();
        }

        /** Host: how many times endBatch() was called. */
        public int batches() { return batches; }
        /** Host: forget unfinished batches and the count. */
        public void reset() {
            batches = 0;
            for (BufferBuilder b : buffers.values()) b.discard();
        }
    }
}
