// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.Font): a fixed-width font, 6 px a character.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    /**
     * Every character counts 6 px in this stub, unlike Minecraft's Font, which measures each
     * glyph's own advance.
     */
    public static final int CHAR_WIDTH = 6;

    /** width(String) */
    public int m_92895_(String text) { return CHAR_WIDTH * text.length(); }
    /** width(FormattedText) */
    public int m_92852_(Component text) { return m_92895_(text.getString()); }
}
