// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.MultiBufferSource): the buffer source the mod hands to the block renderer and ends.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        /** endBatch(): the block renderer keeps no buffers here, so nothing is left to draw */
        public void m_109911_() {}
    }
}
