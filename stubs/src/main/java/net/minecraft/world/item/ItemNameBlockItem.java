// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.ItemNameBlockItem): a block-placing item with its own name (seeds, redstone...).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class ItemNameBlockItem extends BlockItem {
    public ItemNameBlockItem(Block block) { super(block); }

    @Override public String m_5524_() { return descriptionId("item", net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(this)); }
}
