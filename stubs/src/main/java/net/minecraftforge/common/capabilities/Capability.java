// Stand-in for Forge 1.20.1 (net.minecraftforge.common.capabilities.Capability): a key for an optional feature of a block entity or item.
package net.minecraftforge.common.capabilities;

public final class Capability<T> {}
