// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.BlockItem): an item that places a block.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block) { this.block = block; }

    /** getBlock */
    public Block m_40614_() { return block; }

    /** block.minecraft.<id>, as Minecraft names block items. */
    @Override public String m_5524_() { return descriptionId("block", BuiltInRegistries.f_256975_.m_7981_(block)); }
}
