// Stand-in for Minecraft 1.20.1 (net.minecraft.core.HolderGetter): looks registry entries up by id.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public interface HolderGetter<T> {
    Optional<T> lookup(ResourceLocation id);
}
