// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.WallBlock): a wall (connections not modelled).
package net.minecraft.world.level.block;

public class WallBlock extends Block {
    public WallBlock(Properties p) { super(p.notFull()); }
}
