// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.state.properties.AttachFace): the AttachFace block state values.
package net.minecraft.world.level.block.state.properties;

public enum AttachFace { FLOOR, WALL, CEILING }
