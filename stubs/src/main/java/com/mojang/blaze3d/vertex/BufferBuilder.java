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

    private boolean building;
    private VertexFormat.Mode mode;
    private VertexFormat format;
    private int vertexCount;

    public BufferBuilder(int capacity) {}

    /** begin(mode, format) */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) throw new IllegalStateException("Already building!");
        building = true;
        this.mode = mode;
        this.format = format;
        vertexCount = 0;
    }

    /** building() */
    public boolean m_85732_() { return building; }

    /** Host: ends the batch (Tesselator.end / BufferSource.endBatch) and returns how many vertices it held. */
    public int finish() {
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
        if (vertexCount > 0) STATS.draws++;
        return vertexCount;
    }

    /** Host: drop the batch without counting a draw (host resets between frames). */
    public void discard() { building = false; vertexCount = 0; }

    public VertexFormat.Mode mode() { return mode; }
    public VertexFormat format() { return format; }
    public int vertexCount() { return vertexCount; }

    @Override public VertexConsumer m_5483_(double x, double y, double z) {
        if (!building) throw new IllegalStateException("Not building!");
        vertexCount++;
        STATS.add(x, y, z);
        return this;
    }
    @Override public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
    @Override public VertexConsumer m_7421_(float u, float v) { return this; }
    @Override public VertexConsumer m_7122_(int u, int v) { return this; }
    @Override public VertexConsumer m_7120_(int u, int v) { return this; }
    @Override public VertexConsumer m_5601_(float x, float y, float z) { return this; }
    @Override public void m_5752_() {}
}
