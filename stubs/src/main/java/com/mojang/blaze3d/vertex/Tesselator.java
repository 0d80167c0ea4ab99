// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.vertex.Tesselator): the shared immediate-mode buffer; end() counts the draw.
package com.mojang.blaze3d.vertex;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder();

    /** getInstance */
    public static Tesselator m_85913_() { return INSTANCE; }
    /** getBuilder */
    public BufferBuilder m_85915_() { return builder; }
    /** end: finishes the batch and "draws" it */
    public void m_85914_() { builder.finish(); }
}
