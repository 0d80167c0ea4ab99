// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.RenderType): a render layer (the mod passes none).
package net.minecraft.client.renderer;

public class RenderType {
}
