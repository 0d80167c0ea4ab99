// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.EditBox): a one-line text field: typing, cursor keys, max length, responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /** setValue */
    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        cursor = value.length();
        changed();
    }
    /** getValue */
    public String m_94155_() { return value; }
    /** setResponder */
    public void m_94151_(Consumer<String> r) { responder = r; }
    /** setMaxLength */
    public void m_94199_(int len) { maxLength = len; }
    /** setVisible */
    public void m_94194_(boolean v) { f_93624_ = v; }

    /** insertText: at the cursor, cut to the max length */
    public void m_94164_(String text) {
        int room = maxLength - value.length();
        if (room <= 0) return;
        if (text.length() > room) text = text.substring(0, room);
        value = value.substring(0, cursor) + text + value.substring(cursor);
        cursor += text.length();
        changed();
    }

    private void delete(int dir) {
        int from = dir < 0 ? Math.max(0, cursor + dir) : cursor;
        int to = dir < 0 ? cursor : Math.min(value.length(), cursor + dir);
        if (from == to) return;
        value = value.substring(0, from) + value.substring(to);
        cursor = from;
        changed();
    }

    private void changed() { if (responder != null) responder.accept(value); }

    /**
     * The real box also requires its editable flag here; this one has none.
     */
    private boolean canConsumeInput() { return f_93624_ && m_93696_(); }

    @Override public boolean m_5534_(char c, int modifiers) {
        if (!canConsumeInput()) return false;
        if (c < ' ' || c == 127 || c == '\u00a7') return false;
        m_94164_(String.valueOf(c));
        return true;
    }

    @Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        // Only these keys act; the real box also selects with Shift, moves by word with Control
        // and handles select-all, copy, cut and paste.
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
}
