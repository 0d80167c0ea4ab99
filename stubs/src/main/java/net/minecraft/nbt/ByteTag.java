// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt.ByteTag): a byte NBT value.
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {
    private final byte value;

    private ByteTag(byte value) { this.value = value; }
    /**
     * A new tag on each call, where Minecraft hands out cached instances.
     */
    public static ByteTag valueOf(byte v) { return new ByteTag(v); }

    @Override public int getAsInt() { return value; }
    @Override public byte getId() { return TAG_BYTE; }
    @Override public Tag copy() { return this; }
    @Override public boolean equals(Object o) { return o instanceof ByteTag t && t.value == value; }
    @Override public int hashCode() { return value; }
}
