// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.RedStoneWireBlock): redstone dust (power only; side connections not modelled).
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public class RedStoneWireBlock extends Block {
    public RedStoneWireBlock(Properties p) { super(p.notFull()); }

    @Override protected void createBlockStateDefinition(List<Property<?>> b) { b.add(BlockStateProperties.POWER); }
}
