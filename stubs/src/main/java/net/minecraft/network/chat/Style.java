// Stand-in for Minecraft 1.20.1 (net.minecraft.network.chat.Style): immutable text style (colour, bold, italic, underline).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style f_131099_ = new Style(null, false, false, false, false); // EMPTY

    private final Integer color;
    private final boolean bold, italic, underlined, strikethrough;

    private Style(Integer color, boolean bold, boolean italic, boolean underlined, boolean strikethrough) {
        this.color = color; this.bold = bold; this.italic = italic; this.underlined = underlined; this.strikethrough = strikethrough;
    }

    /** withColor(int rgb) */
    public Style m_178520_(int rgb) { return new Style(rgb & 0xFFFFFF, bold, italic, underlined, strikethrough); }
    /** withColor(ChatFormatting) */
    public Style m_131140_(ChatFormatting f) { return f == null ? this : m_131157_(f); }
    /** withBold */
    public Style m_131136_(Boolean b) { return new Style(color, b != null && b, italic, underlined, strikethrough); }
    /** withItalic */
    public Style m_131155_(Boolean b) { return new Style(color, bold, b != null && b, underlined, strikethrough); }
    /** isBold / isItalic / isUnderlined */
    public boolean m_131154_() { return bold; }
    public boolean m_131161_() { return italic; }
    public boolean m_131171_() { return underlined; }

    /** applyFormat */
    public Style m_131157_(ChatFormatting f) {
        switch (f) {
            case BOLD: return new Style(color, true, italic, underlined, strikethrough);
            case ITALIC: return new Style(color, bold, true, underlined, strikethrough);
            case UNDERLINE: return new Style(color, bold, italic, true, strikethrough);
            case STRIKETHROUGH: return new Style(color, bold, italic, underlined, true);
            case RESET: return f_131099_;
            case OBFUSCATED: return this;
            default: return new Style(f.m_126665_(), bold, italic, underlined, strikethrough);
        }
    }

    /** Host: the rgb colour or null. */
    public Integer color() { return color; }

    @Override public String toString() {
        return "Style{color=" + (color == null ? "none" : String.format("#%06X", color)) + (bold ? ",bold" : "")
                + (italic ? ",italic" : "") + (underlined ? ",underlined" : "") + (strikethrough ? ",strikethrough" : "") + "}";
    }
}
