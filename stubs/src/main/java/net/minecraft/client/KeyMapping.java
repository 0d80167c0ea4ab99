// Stand-in for Minecraft 1.20.1 (net.minecraft.client.KeyMapping): a named key binding with down state and a click counter.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.network.chat.Component;

public class KeyMapping implements Comparable<KeyMapping> {
    private final String name;
    private final String category;
    private final InputConstants.Key defaultKey;
    private InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.key = keyCode == -1 ? InputConstants.f_84822_ : type.m_84895_(keyCode);
        this.defaultKey = key;
    }

    public KeyMapping(String name, int keyCode, String category) { this(name, InputConstants.Type.KEYSYM, keyCode, category); }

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
    /** getName / getCategory */
    public String m_90860_() { return name; }
    public String m_90858_() { return category; }
    /** Forge getKey / getDefaultKey */
    public InputConstants.Key getKey() { return key; }
    public InputConstants.Key getDefaultKey() { return defaultKey; }

    /** Host: the binding's name ("key.use"). */
    public String getName() { return name; }
    /** Host: rebind. */
    public void setKey(InputConstants.Key k) { key = k; }
    /** Host: whether this binding is on that keyboard key / mouse button. */
    public boolean matchesKey(int glfwKey) { return key.m_84868_() == InputConstants.Type.KEYSYM && key.m_84873_() == glfwKey; }
    public boolean matchesMouse(int button) { return key.m_84868_() == InputConstants.Type.MOUSE && key.m_84873_() == button; }
    /** Host: one press. */
    public void click() { clickCount++; }

    @Override public int compareTo(KeyMapping o) {
        int c = category.compareTo(o.category);
        return c != 0 ? c : name.compareTo(o.name);
    }

    @Override public String toString() { return name + "=" + key.m_84874_(); }
}
