// Stand-in for Minecraft 1.20.1 (net.minecraft.network.chat.Style): immutable text style (colour, bold, italic, underline).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style f_131099_ = new Style(null, false, false, false); // EMPTY

    private final Integer color;
    private final boolean bold, italic, underlined;

    private Style(Integer color, boolean bold, boolean italic, boolean underlined) {
        this.color = color; this.bold = bold; this.italic = italic; this.underlined = underlined;
    }

    /** withColor(int rgb) */
    public Style m_178520_(int rgb) { return new Style(rgb & 0xFFFFFF, bold, italic, underlined); }

    /** applyFormat */
    public Style m_131157_(ChatFormatting f) {
        switch (f) {
            case BOLD: return new Style(color, true, italic, underlined);
            case ITALIC: return new Style(color, bold, true, underlined);
            case UNDERLINE: return new Style(color, bold, italic, true);
            default: return new Style(f.m_126665_(), bold, italic, underlined);
        }
    }
}
