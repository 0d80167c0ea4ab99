// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.MultifaceBlock): a block growing on any of its six faces, like glow lichen.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public class MultifaceBlock extends Block {
    public MultifaceBlock(Properties p) { super(p.notFull()); }

    @Override protected void createBlockStateDefinition(List<Property<?>> b) { b.addAll(List.of(BlockStateProperties.UP, BlockStateProperties.DOWN, BlockStateProperties.NORTH, BlockStateProperties.EAST, BlockStateProperties.SOUTH, BlockStateProperties.WEST)); }
}
