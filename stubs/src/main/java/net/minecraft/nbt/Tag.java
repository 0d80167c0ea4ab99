// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt.Tag): one NBT value.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_BYTE = 1, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10;

    byte getId();
    Tag copy();
}
