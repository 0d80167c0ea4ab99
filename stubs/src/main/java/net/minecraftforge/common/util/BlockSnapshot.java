// Stand-in for Forge 1.20.1 (net.minecraftforge.common.util.BlockSnapshot): the block at a position before a placement.
package net.minecraftforge.common.util;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class BlockSnapshot {
    public static BlockSnapshot create(ResourceKey<Level> dim, LevelAccessor level, BlockPos pos) {
        return new BlockSnapshot();
    }
}
