// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.RenderType): named render layers.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

public class RenderType {
    private static final RenderType SOLID = new RenderType("solid", VertexFormat.Mode.QUADS);
    private static final RenderType CUTOUT = new RenderType("cutout", VertexFormat.Mode.QUADS);
    private static final RenderType TRANSLUCENT = new RenderType("translucent", VertexFormat.Mode.QUADS);

    private final String name;
    private final VertexFormat.Mode mode;

    protected RenderType(String name, VertexFormat.Mode mode) { this.name = name; this.mode = mode; }

    /** solid / cutout / translucent */
    public static RenderType m_110451_() { return SOLID; }
    public static RenderType m_110463_() { return CUTOUT; }
    public static RenderType m_110466_() { return TRANSLUCENT; }

    /** Host: draw mode and vertex format. */
    public VertexFormat.Mode mode() { return mode; }
    public VertexFormat format() { return DefaultVertexFormat.f_85811_; }

    @Override public String toString() { return name; }
}
