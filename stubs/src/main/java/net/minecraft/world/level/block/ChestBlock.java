// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.ChestBlock): a chest with a 27-slot block entity.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public class ChestBlock extends Block implements EntityBlock {
    public ChestBlock(Properties p) { super(p.notFull()); }

    /**
     * Only facing here; Minecraft's chest also has type and waterlogged, so chests never pair.
     */
    @Override protected void createBlockStateDefinition(List<Property<?>> b) { b.add(BlockStateProperties.f_61374_); }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }
}
