// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.FireBlock): fire (no item, replaceable).
package net.minecraft.world.level.block;

public class FireBlock extends Block {
    public FireBlock(Properties p) { super(p.notFull()); }
}
