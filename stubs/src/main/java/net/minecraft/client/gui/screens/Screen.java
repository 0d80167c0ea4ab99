// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.Screen): a GUI screen with widgets, focus, input routing and Esc-to-close.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import org.lwjgl.glfw.GLFW;

public abstract class Screen implements GuiEventListener, Renderable {
    /** title */
    protected final Component f_96539_;
    /** minecraft (null until init) */
    protected Minecraft f_96541_;
    /** width / height */
    public int f_96543_, f_96544_;
    /** font */
    protected Font f_96547_;
    /** children */
    protected final List<GuiEventListener> f_96540_ = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) { this.f_96539_ = title; }

    /** getTitle */
    public Component m_96636_() { return f_96539_; }

    /** Host init (Minecraft.setScreen calls it): fields, fresh widgets, init(), then ScreenEvent.Init.Post. */
    public void init(Minecraft mc, int width, int height) {
        this.f_96541_ = mc;
        this.f_96547_ = mc.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_169413_();
        m_7522_(null);
        m_7856_();
        // Forge's client also posts ScreenEvent.Init.Pre before init(); only the post event is
        // sent here.
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, this::addHostWidget));
    }

    /** Host: add a widget from outside (ScreenEvent.Init.Post listeners). */
    public void addHostWidget(AbstractWidget w) { m_142416_(w); }

    /** Host: every widget. */
    public List<Object> widgets() { return new ArrayList<>(f_96540_); }

    /** init() */
    protected void m_7856_() {}
    /** rebuildWidgets() */
    protected void m_232761_() {
        m_169413_();
        m_7522_(null);
        m_7856_();
    }
    /** tick() */
    public void m_86600_() {}
    /** removed() */
    public void m_7861_() {}
    /** onClose() */
    public void m_7379_() { if (f_96541_ != null) f_96541_.m_91152_(null); }
    /** shouldCloseOnEsc() */
    public boolean m_6913_() { return true; }
    /** isPauseScreen() */
    public boolean m_7043_() { return true; }

    /** addRenderableWidget */
    protected <T extends GuiEventListener & Renderable> T m_142416_(T w) {
        f_96540_.add(w);
        return w;
    }
    /** clearWidgets */
    protected void m_169413_() { f_96540_.clear(); }
    /** setFocused */
    public void m_7522_(GuiEventListener l) {
        if (focused == l) return;
        if (focused != null) focused.m_93692_(false);
        if (l != null) l.m_93692_(true);
        focused = l;
    }

    @Override public void m_93692_(boolean f) {}
    @Override public boolean m_93696_() { return focused != null; }

    /** render: the widgets draw nothing the host reports */
    @Override public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}
    /** renderBackground */
    public void m_280273_(GuiGraphics g) { g.m_280024_(0, 0, f_96543_, f_96544_, 0xC0101010, 0xD0101010); }

    @Override public boolean m_6375_(double x, double y, int button) {
        for (GuiEventListener l : f_96540_) {
            if (l.m_6375_(x, y, button)) {
                // The real screen also starts dragging on a left click; no drag state is kept
                // here.
                m_7522_(l);
                return true;
            }
        }
        return false;
    }
    @Override public boolean m_7933_(int key, int scan, int mods) {
        if (key == GLFW.GLFW_KEY_ESCAPE && m_6913_()) {
            m_7379_();
            return true;
        }
        // Tab and arrow keys never move focus here, unlike the real screen, which navigates focus
        // when no widget takes the key.
        return focused != null && focused.m_7933_(key, scan, mods);
    }
    @Override public boolean m_5534_(char c, int mods) { return focused != null && focused.m_5534_(c, mods); }

    /** hasControlDown / hasShiftDown / hasAltDown: the raw key state */
    public static boolean m_96637_() { return down(GLFW.GLFW_KEY_LEFT_CONTROL) || down(GLFW.GLFW_KEY_RIGHT_CONTROL); }
    public static boolean m_96638_() { return down(GLFW.GLFW_KEY_LEFT_SHIFT) || down(GLFW.GLFW_KEY_RIGHT_SHIFT); }
    public static boolean m_96639_() { return down(GLFW.GLFW_KEY_LEFT_ALT) || down(GLFW.GLFW_KEY_RIGHT_ALT); }

    /**
     * Control always means the Control keys here; the real check uses the Command keys on macOS.
     */
    private static boolean down(int key) {
        Minecraft mc = Minecraft.m_91087_();
        return mc != null && com.mojang.blaze3d.platform.InputConstants.m_84830_(mc.m_91268_().m_85439_(), key);
    }
}
