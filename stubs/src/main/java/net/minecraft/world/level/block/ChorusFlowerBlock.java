// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.ChorusFlowerBlock): chorus flower (age 0-5).
package net.minecraft.world.level.block;

public class ChorusFlowerBlock extends Block {
    public ChorusFlowerBlock(Properties p) { super(p.notFull()); }
}
