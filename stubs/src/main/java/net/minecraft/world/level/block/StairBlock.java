// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.StairBlock): stairs (facing, half).
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.Property;

public class StairBlock extends Block {
    public StairBlock(Properties p) {
        super(p.notFull());
        registerDefaultState(m_49966_().m_61124_(BlockStateProperties.f_61402_, Half.BOTTOM));
    }

    @Override protected void createBlockStateDefinition(List<Property<?>> b) {
        b.add(BlockStateProperties.f_61374_);
        b.add(BlockStateProperties.f_61402_);
    }

    /** Stairs face the way the player looks. */
    @Override public BlockState m_5573_(BlockPlaceContext ctx) {
        // There is no shape property here, so stairs never form Minecraft's inner or outer
        // corners.
        return super.m_5573_(ctx).m_61124_(BlockStateProperties.f_61374_, ctx.getHorizontalDirection());
    }
}
