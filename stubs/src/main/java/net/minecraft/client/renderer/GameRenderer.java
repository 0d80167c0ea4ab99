// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.GameRenderer): the built-in shader getters.
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance();

    /** getPositionColorShader */
    public static ShaderInstance m_172811_() { return POSITION_COLOR; }
}
