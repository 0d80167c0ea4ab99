// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt.StringTag): a string NBT value.
package net.minecraft.nbt;

public final class StringTag implements Tag {
    private final String value;

    private StringTag(String value) { this.value = value; }
    /**
     * Minecraft rejects null and reuses one tag for the empty string; this stub does neither.
     */
    public static StringTag valueOf(String v) { return new StringTag(v); }

    @Override public byte getId() { return TAG_STRING; }
    @Override public Tag copy() { return this; }
    public String getAsString() { return value; }
    @Override public boolean equals(Object o) { return o instanceof StringTag t && t.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }
}
