// Stand-in for Forge 1.20.1 (net.minecraftforge.registries.ForgeRegistries): Forge views of the block and item registries.
package net.minecraftforge.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class ForgeRegistries {
    private ForgeRegistries() {}

    public static final IForgeRegistry<Block> BLOCKS = wrap(BuiltInRegistries.f_256975_);
    public static final IForgeRegistry<Item> ITEMS = wrap(BuiltInRegistries.f_257033_);

    private static <V> IForgeRegistry<V> wrap(DefaultedRegistry<V> r) {
        return new IForgeRegistry<>() {
            @Override public V getValue(ResourceLocation key) { return r.m_7745_(key); }
            @Override public ResourceLocation getKey(V value) { return value == null ? null : r.m_7981_(value); }
        };
    }
}
