// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.EditBox): a one-line text field: typing, cursor keys, max length, responder.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private boolean editable = true;
    private Consumer<String> responder;
    private Predicate<String> filter = Objects::nonNull;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this(font, x, y, width, height, null, message);
    }

    public EditBox(Font font, int x, int y, int width, int height, EditBox previous, Component message) {
        super(x, y, width, height, message);
        this.font = font;
        if (previous != null) m_94144_(previous.m_94155_());
    }

    /** setValue */
    public void m_94144_(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
        changed();
    }
    /** getValue */
    public String m_94155_() { return value; }
    /** setResponder */
    public void m_94151_(Consumer<String> r) { responder = r; }
    /** setFilter */
    public void m_94153_(Predicate<String> f) { filter = f; }
    /** setMaxLength */
    public void m_94199_(int len) {
        maxLength = len;
        if (value.length() > len) { value = value.substring(0, len); cursor = Math.min(cursor, len); changed(); }
    }
    /** setVisible / isVisible */
    public void m_94194_(boolean v) { f_93624_ = v; }
    public boolean m_94213_() { return f_93624_; }
    /** setEditable */
    public void m_94186_(boolean e) { editable = e; }
    /** setHint */
    public void m_257771_(Component h) { hint = h; }
    /** getCursorPosition / moveCursorToEnd / moveCursorToStart */
    public int m_94207_() { return cursor; }
    public void m_94201_() { cursor = value.length(); }
    public void m_94198_() { cursor = 0; }

    /** insertText: at the cursor, cut to the max length */
    public void m_94164_(String text) {
        int room = maxLength - value.length();
        if (room <= 0) return;
        if (text.length() > room) text = text.substring(0, room);
        String next = value.substring(0, cursor) + text + value.substring(cursor);
        if (!filter.test(next)) return;
        value = next;
        cursor += text.length();
        changed();
    }

    private void delete(int dir) {
        int from = dir < 0 ? Math.max(0, cursor + dir) : cursor;
        int to = dir < 0 ? cursor : Math.min(value.length(), cursor + dir);
        if (from == to) return;
        String next = value.substring(0, from) + value.substring(to);
        if (!filter.test(next)) return;
        value = next;
        cursor = from;
        changed();
    }

    private void changed() { if (responder != null) responder.accept(value); }

    private boolean canConsumeInput() { return f_93624_ && m_93696_() && editable; }

    @Override public boolean m_5534_(char c, int modifiers) {
        if (!canConsumeInput()) return false;
        if (c < ' ' || c == 127 || c == '\u00a7') return false;
        if (editable) m_94164_(String.valueOf(c));
        return true;
    }

    @Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        switch (keyCode) {
            case GLFW.GLFW_KEY_BACKSPACE: delete(-1); return true;
            case GLFW.GLFW_KEY_DELETE: delete(1); return true;
            case GLFW.GLFW_KEY_LEFT: cursor = Math.max(0, cursor - 1); return true;
            case GLFW.GLFW_KEY_RIGHT: cursor = Math.min(value.length(), cursor + 1); return true;
            case GLFW.GLFW_KEY_HOME: cursor = 0; return true;
            case GLFW.GLFW_KEY_END: cursor = value.length(); return true;
            default: return false;
        }
    }

    @Override public void m_5716_(double mx, double my) {
        int rel = (int) (mx - m_252754_() - 4);
        cursor = Math.max(0, Math.min(value.length(), font == null ? value.length() : font.m_92834_(value, rel).length()));
    }

    @Override protected void m_87963_(net.minecraft.client.gui.GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(m_252754_() - 1, m_252907_() - 1, m_252754_() + f_93618_ + 1, m_252907_() + f_93619_ + 1, m_93696_() ? 0xFFFFFFFF : 0xFFA0A0A0);
        g.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, 0xFF000000);
    }

    /** Host: hint text (null when none). */
    public Component hint() { return hint; }
}
