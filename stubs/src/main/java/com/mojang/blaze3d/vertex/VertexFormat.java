// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.vertex.VertexFormat): a vertex layout and the draw modes.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { TRIANGLE_STRIP, TRIANGLE_FAN, QUADS }
}
