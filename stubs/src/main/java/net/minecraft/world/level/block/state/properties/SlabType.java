// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.state.properties.SlabType): the SlabType block state values.
package net.minecraft.world.level.block.state.properties;

public enum SlabType { TOP, BOTTOM, DOUBLE }
