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
    /** isHovered */
    protected boolean f_93622_;
    private Component message;
    private boolean focused;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; this.f_93618_ = width; this.f_93619_ = height; this.message = message;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        f_93622_ = mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
        m_87963_(g, mouseX, mouseY, partialTick);
    }

    /** renderWidget: a plain box (the label is reported by the host from getMessage) */
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(x, y, x + f_93618_, y + f_93619_, f_93623_ ? 0xFF666666 : 0xFF333333);
    }

    /** getX / getY / setX / setY / setPosition */
    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
    public void m_252865_(int x) { this.x = x; }
    public void m_253211_(int y) { this.y = y; }
    public void m_264152_(int x, int y) { this.x = x; this.y = y; }
    /** getWidth / getHeight / setWidth */
    public int m_5711_() { return f_93618_; }
    public int m_93694_() { return f_93619_; }
    public void m_93674_(int w) { f_93618_ = w; }
    /** getMessage / setMessage */
    public Component m_6035_() { return message; }
    public void m_93666_(Component message) { this.message = message; }
    /** isActive */
    public boolean m_142518_() { return f_93624_ && f_93623_; }
    /** isHovered / isHoveredOrFocused */
    public boolean m_274382_() { return f_93622_; }
    public boolean m_198029_() { return f_93622_ || focused; }

    @Override public void m_93692_(boolean focused) { this.focused = focused; }
    @Override public boolean m_93696_() { return focused; }

    @Override public boolean m_5953_(double mx, double my) {
        return f_93623_ && f_93624_ && mx >= x && my >= y && mx < x + f_93618_ && my < y + f_93619_;
    }

    /** clicked(x, y) */
    protected boolean m_93680_(double mx, double my) { return m_5953_(mx, my); }
    /** isValidClickButton */
    protected boolean m_7972_(int button) { return button == 0; }
    /** onClick / onRelease / onDrag */
    public void m_5716_(double mx, double my) {}
    public void m_7691_(double mx, double my) {}
    protected void m_7212_(double mx, double my, double dx, double dy) {}

    @Override public boolean m_6375_(double mx, double my, int button) {
        if (m_7972_(button) && m_93680_(mx, my)) {
            m_5716_(mx, my);
            return true;
        }
        return false;
    }
    @Override public boolean m_6348_(double mx, double my, int button) {
        if (m_7972_(button)) { m_7691_(mx, my); return true; }
        return false;
    }
    @Override public boolean m_7979_(double mx, double my, int button, double dx, double dy) {
        if (m_7972_(button)) { m_7212_(mx, my, dx, dy); return true; }
        return false;
    }
}
