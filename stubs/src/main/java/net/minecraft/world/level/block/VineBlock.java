// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.VineBlock): vines (up and side flags).
package net.minecraft.world.level.block;

public class VineBlock extends Block {
    public VineBlock(Properties p) { super(p.notFull()); }
}
