// Stand-in for Minecraft 1.20.1 (net.minecraft.client.renderer.ShaderInstance): a shader program (nothing is compiled).
package net.minecraft.client.renderer;

public class ShaderInstance {
}
