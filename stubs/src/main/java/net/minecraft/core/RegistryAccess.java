// Stand-in for Minecraft 1.20.1 (net.minecraft.core.RegistryAccess): access to dynamic registries; here only a token.
package net.minecraft.core;

public interface RegistryAccess {
    RegistryAccess EMPTY = new RegistryAccess() {};
}
