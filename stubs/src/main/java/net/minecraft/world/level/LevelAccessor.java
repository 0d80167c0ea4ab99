// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.LevelAccessor): read/write access to a level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends BlockGetter {
    /** isClientSide */
    boolean m_5776_();
    /** setBlock */
    boolean m_7731_(BlockPos pos, BlockState state, int flags);
}
