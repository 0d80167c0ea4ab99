// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt.NumericTag): base of the number tags.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract int getAsInt();
    public byte getAsByte() { return (byte) getAsInt(); }
}
