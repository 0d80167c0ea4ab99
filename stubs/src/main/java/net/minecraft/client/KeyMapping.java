// Stand-in for Minecraft 1.20.1 (net.minecraft.client.KeyMapping): a named key binding with down state and a click counter.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.network.chat.Component;

public class KeyMapping {
    private final InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.key = keyCode == -1 ? InputConstants.f_84822_ : type.m_84895_(keyCode);
    }

    /** isDown */
    public boolean m_90857_() { return isDown; }
    /** setDown */
    public void m_7249_(boolean down) { isDown = down; }
    /** consumeClick: true once per click */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
    /** isUnbound */
    public boolean m_90862_() { return key == InputConstants.f_84822_; }
    /** getTranslatedKeyMessage: the key's display name, e.g. "M" */
    public Component m_90863_() { return key.m_84875_(); }
    /** Forge getKey */
    public InputConstants.Key getKey() { return key; }

    /** Host: whether this binding is on that keyboard key. */
    public boolean matchesKey(int glfwKey) { return key.m_84868_() == InputConstants.Type.KEYSYM && key.m_84873_() == glfwKey; }
    /** Host: one press. */
    public void click() { clickCount++; }
}
