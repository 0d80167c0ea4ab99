// Stand-in for Forge 1.20.1 (net.minecraftforge.registries.IForgeRegistry): Forge's view of a registry.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    /** The entry, or the default (air) when unknown. */
    V getValue(ResourceLocation key);
    ResourceLocation getKey(V value);
}
