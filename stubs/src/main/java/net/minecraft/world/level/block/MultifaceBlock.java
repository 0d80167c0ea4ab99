// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.MultifaceBlock): a block growing on any of its six faces, like glow lichen.
package net.minecraft.world.level.block;

public class MultifaceBlock extends Block {
    public MultifaceBlock(Properties p) { super(p.notFull()); }
}
