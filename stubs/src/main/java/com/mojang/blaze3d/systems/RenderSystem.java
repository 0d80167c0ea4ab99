// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.systems.RenderSystem): the render state calls the mod makes; nothing is drawn, so they do nothing.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;

public final class RenderSystem {
    private RenderSystem() {}

    public static void setShader(Supplier<ShaderInstance> s) {}
    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void enableDepthTest() {}
    public static void disableDepthTest() {}
    public static void enableCull() {}
    public static void disableCull() {}
}
