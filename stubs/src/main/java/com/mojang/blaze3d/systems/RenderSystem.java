// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.systems.RenderSystem): keeps the render state flags and the current shader; draws nothing.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;

public final class RenderSystem {
    private RenderSystem() {}

    private static Supplier<ShaderInstance> shader = () -> null;
    private static boolean blend, depthTest = true, cull = true, depthMask = true;
    private static final float[] shaderColor = {1f, 1f, 1f, 1f};

    public static void setShader(Supplier<ShaderInstance> s) { shader = s; }
    public static ShaderInstance getShader() { return shader.get(); }
    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }
    public static void defaultBlendFunc() {}
    public static void enableDepthTest() { depthTest = true; }
    public static void disableDepthTest() { depthTest = false; }
    public static void enableCull() { cull = true; }
    public static void disableCull() { cull = false; }
    public static void depthMask(boolean b) { depthMask = b; }
    public static void lineWidth(float w) {}
    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r; shaderColor[1] = g; shaderColor[2] = b; shaderColor[3] = a;
    }
    public static float[] getShaderColor() { return shaderColor; }

    /** Host: current flags. */
    public static boolean isBlendEnabled() { return blend; }
    public static boolean isDepthTestEnabled() { return depthTest; }
    public static boolean isCullEnabled() { return cull; }
}
