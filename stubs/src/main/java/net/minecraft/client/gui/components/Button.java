// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.components.Button): a clickable button with builder; runs OnPress when active and visible.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class Button extends AbstractWidget {
    protected final OnPress f_93717_;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message);
        this.f_93717_ = onPress;
    }

    /** builder */
    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }

    /** onPress */
    public void m_5691_() { f_93717_.m_93750_(this); }

    @Override public void m_5716_(double mx, double my) { m_5691_(); }

    @Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (f_93623_ && f_93624_ && (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_SPACE || keyCode == GLFW.GLFW_KEY_KP_ENTER)) {
            // No click sound is played here, unlike the real button.
            m_5691_();
            return true;
        }
        return false;
    }

    @FunctionalInterface
    public interface OnPress {
        /** onPress */
        void m_93750_(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        /**
         * Unset bounds build a 0 by 0 button; the real builder defaults to 150 by 20.
         */
        private int x, y, width, height;

        public Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }

        /** bounds */
        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x; this.y = y; this.width = width; this.height = height;
            return this;
        }
        /** build */
        public Button m_253136_() { return new Button(x, y, width, height, message, onPress); }
    }
}
