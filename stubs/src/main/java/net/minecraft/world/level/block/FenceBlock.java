// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.FenceBlock): a fence connecting to fences and full solid blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class FenceBlock extends CrossCollisionBlock {
    public FenceBlock(Properties p) { super(p); }

    static BooleanProperty flag(Direction d) {
        return switch (d) {
            case NORTH -> BlockStateProperties.NORTH; case EAST -> BlockStateProperties.EAST;
            case SOUTH -> BlockStateProperties.SOUTH; case WEST -> BlockStateProperties.WEST; default -> null;
        };
    }

    /**
     * Any fence or full solid block counts; Minecraft also joins fence gates, keeps nether brick
     * and wooden fences apart, and refuses leaves.
     */
    public boolean connectsTo(BlockState n) { return n.m_60734_() instanceof FenceBlock || n.m_60734_().isFullSolid(); }

    @Override public BlockState m_5573_(BlockPlaceContext ctx) {
        BlockState s = m_49966_();
        BlockPos pos = ctx.getClickedPos();
        for (Direction d : new Direction[]{Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST})
            s = s.m_61124_(flag(d), connectsTo(ctx.getLevel().m_8055_(pos.m_121945_(d))));
        return s;
    }

    @Override public BlockState updateShape(BlockState state, Direction dir, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        BooleanProperty f = flag(dir);
        return f == null ? state : state.m_61124_(f, connectsTo(neighbor));
    }
}
