// Stand-in for Minecraft 1.20.1 (net.minecraft.core.Registry): id <-> object registry.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    /** getOptional */
    Optional<T> m_6612_(ResourceLocation id);
    /** get */
    T m_7745_(ResourceLocation id);
    /** getKey */
    ResourceLocation m_7981_(T value);
    /** asLookup */
    HolderGetter<T> m_255303_();

    T register(ResourceLocation id, T value);
    int getId(T value);
    T byId(int id);
}
