// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.ChorusFlowerBlock): chorus flower (age 0-5).
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public class ChorusFlowerBlock extends Block {
    public ChorusFlowerBlock(Properties p) { super(p.notFull()); }

    @Override protected void createBlockStateDefinition(List<Property<?>> b) { b.add(BlockStateProperties.AGE_5); }
}
