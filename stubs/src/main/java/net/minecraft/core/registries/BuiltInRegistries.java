// Stand-in for Minecraft 1.20.1 (net.minecraft.core.registries.BuiltInRegistries): the block and item registries.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    /** BLOCK */
    public static final DefaultedRegistry<Block> f_256975_ = new DefaultedRegistry<>("minecraft:air", BuiltInRegistries::bootstrap);
    /** ITEM */
    public static final DefaultedRegistry<Item> f_257033_ = new DefaultedRegistry<>("minecraft:air", BuiltInRegistries::bootstrap);

    /** Makes sure every vanilla block and item is registered (Items registers after Blocks). */
    public static void bootstrap() { Items.bootstrap(); }
}
