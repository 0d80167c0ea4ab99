// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt.IntTag): an int NBT value.
package net.minecraft.nbt;

public final class IntTag extends NumericTag {
    private final int value;

    private IntTag(int value) { this.value = value; }
    public static IntTag valueOf(int v) { return new IntTag(v); }

    @Override public int getAsInt() { return value; }
    @Override public byte getId() { return TAG_INT; }
    @Override public Tag copy() { return this; }
    @Override public String getAsString() { return Integer.toString(value); }
    @Override public String toString() { return getAsString(); }
    @Override public boolean equals(Object o) { return o instanceof IntTag t && t.value == value; }
    @Override public int hashCode() { return value; }
}
