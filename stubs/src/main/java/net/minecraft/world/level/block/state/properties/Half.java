// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.state.properties.Half): the Half block state values.
package net.minecraft.world.level.block.state.properties;

public enum Half { TOP, BOTTOM }
