// Stand-in for Minecraft 1.20.1 (net.minecraft.ChatFormatting): the text colours and formats the mod uses.
package net.minecraft;

public enum ChatFormatting {
    GOLD(0xFFAA00), GRAY(0xAAAAAA),
    DARK_GRAY(0x555555), BLUE(0x5555FF), GREEN(0x55FF55), AQUA(0x55FFFF),
    RED(0xFF5555), YELLOW(0xFFFF55), WHITE(0xFFFFFF),
    BOLD(null), UNDERLINE(null), ITALIC(null);

    private final Integer color;

    ChatFormatting(Integer color) { this.color = color; }

    /** getColor (rgb, null for formats) */
    public Integer m_126665_() { return color; }
}
