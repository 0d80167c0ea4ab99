// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.vertex.BufferBuilder): takes vertices between begin and end and counts them; nothing is drawn.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    /** Host: counters over every buffer (reset by the host before a frame is described). */
    public static final class Stats {
        public long vertices;
        public int draws;
        public double minX = Double.POSITIVE_INFINITY, minY = Double.POSITIVE_INFINITY, minZ = Double.POSITIVE_INFINITY;
        public double maxX = Double.NEGATIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY, maxZ = Double.NEGATIVE_INFINITY;

        public void reset() {
            vertices = 0; draws = 0;
            minX = minY = minZ = Double.POSITIVE_INFINITY;
            maxX = maxY = maxZ = Double.NEGATIVE_INFINITY;
        }

        void add(double x, double y, double z) {
            vertices++;
            minX = Math.min(minX, x); minY = Math.min(minY, y); minZ = Math.min(minZ, z);
            maxX = Math.max(maxX, x); maxY = Math.max(maxY, y); maxZ = Math.max(maxZ, z);
        }
    }

    public static final Stats STATS = new Stats();

    private int vertexCount;

    /** begin(mode, format) */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        vertexCount = 0;
    }

    /** Host: ends the batch (Tesselator.end) and counts it as a draw if it held vertices. */
    public void finish() {
        if (vertexCount > 0) STATS.draws++;
    }

    @Override public VertexConsumer m_5483_(double x, double y, double z) {
        vertexCount++;
        STATS.add(x, y, z);
        return this;
    }
    @Override public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
    @Override public void m_5752_() {}
}
