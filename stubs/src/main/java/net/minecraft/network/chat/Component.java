// Stand-in for Minecraft 1.20.1 (net.minecraft.network.chat.Component): a piece of chat text with style and appended siblings.
package net.minecraft.network.chat;

public interface Component {
    /** The plain text of this component and all its siblings. */
    String getString();

    /** literal */
    static MutableComponent m_237113_(String text) { return new MutableComponent(text == null ? "" : text); }
    /** empty */
    static MutableComponent m_237119_() { return new MutableComponent(""); }
}
