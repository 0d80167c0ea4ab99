// Stand-in for Minecraft 1.20.1 (net.minecraft.Util): misc helpers; only the millisecond clock.
package net.minecraft;

public final class Util {
    private Util() {}

    /** getMillis */
    public static long m_137550_() { return System.nanoTime() / 1_000_000L; }
}
