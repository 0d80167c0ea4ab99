// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.CrossCollisionBlock): base of fences/panes with north/east/south/west connections.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class CrossCollisionBlock extends Block {
    protected CrossCollisionBlock(Properties p) { super(p.notFull()); }

    /**
     * Minecraft adds a waterlogged flag too; here only the four side flags exist.
     */
    @Override protected void createBlockStateDefinition(List<Property<?>> b) {
        b.add(BlockStateProperties.NORTH);
        b.add(BlockStateProperties.EAST);
        b.add(BlockStateProperties.SOUTH);
        b.add(BlockStateProperties.WEST);
    }
}
