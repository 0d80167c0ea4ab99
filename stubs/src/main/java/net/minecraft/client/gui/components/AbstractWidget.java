// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.AbstractWidget): a rectangle with a message, active/visible/focus and left-click handling.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    private int x, y;
    /** width, height */
    protected int f_93618_, f_93619_;
    /** active */
    public boolean f_93623_ = true;
    /** visible */
    public boolean f_93624_ = true;
    private Component message;
    private boolean focused;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; this.f_93618_ = width; this.f_93619_ = height; this.message = message;
    }

    /** render: nothing the host reports is drawn (it reports the label from getMessage) */
    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}

    /** getX / getY */
    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
    /** getWidth / getHeight */
    public int m_5711_() { return f_93618_; }
    public int m_93694_() { return f_93619_; }
    /** getMessage / setMessage */
    public Component m_6035_() { return message; }
    public void m_93666_(Component message) { this.message = message; }

    @Override public void m_93692_(boolean focused) { this.focused = focused; }
    @Override public boolean m_93696_() { return focused; }

    /** isMouseOver */
    public boolean m_5953_(double mx, double my) {
        return f_93623_ && f_93624_ && mx >= x && my >= y && mx < x + f_93618_ && my < y + f_93619_;
    }

    /** clicked(x, y) */
    protected boolean m_93680_(double mx, double my) { return m_5953_(mx, my); }
    /** isValidClickButton */
    protected boolean m_7972_(int button) { return button == 0; }
    /** onClick */
    public void m_5716_(double mx, double my) {}

    @Override public boolean m_6375_(double mx, double my, int button) {
        if (m_7972_(button) && m_93680_(mx, my)) {
            // No click sound is played here; the real widget plays its press sound before onClick.
            m_5716_(mx, my);
            return true;
        }
        return false;
    }
}
