// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.vertex.DefaultVertexFormat): the built-in vertex formats.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    private DefaultVertexFormat() {}

    /** POSITION_COLOR */
    public static final VertexFormat f_85815_ = new VertexFormat();
}
