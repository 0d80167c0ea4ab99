// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.platform.InputConstants): GLFW key codes, key descriptors and raw key polling.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.lwjgl.glfw.GLFW;

public final class InputConstants {
    private InputConstants() {}

    public static final int KEY_C = GLFW.GLFW_KEY_C, KEY_H = GLFW.GLFW_KEY_H, KEY_J = GLFW.GLFW_KEY_J, KEY_K = GLFW.GLFW_KEY_K,
            KEY_M = GLFW.GLFW_KEY_M, KEY_N = GLFW.GLFW_KEY_N, KEY_P = GLFW.GLFW_KEY_P, KEY_V = GLFW.GLFW_KEY_V,
            KEY_Y = GLFW.GLFW_KEY_Y, KEY_Z = GLFW.GLFW_KEY_Z;
    public static final int KEY_ENTER = GLFW.GLFW_KEY_ENTER, KEY_BACKSPACE = GLFW.GLFW_KEY_BACKSPACE,
            KEY_LSHIFT = GLFW.GLFW_KEY_LEFT_SHIFT, KEY_LCONTROL = GLFW.GLFW_KEY_LEFT_CONTROL;
    public static final int MOUSE_BUTTON_LEFT = GLFW.GLFW_MOUSE_BUTTON_LEFT, MOUSE_BUTTON_RIGHT = GLFW.GLFW_MOUSE_BUTTON_RIGHT;

    /** isKeyDown(window, key): the raw key state of that window. */
    public static boolean m_84830_(long window, int key) {
        // This reads the key set that the stub Window keeps for that handle and gives false for an
        // unregistered handle, unlike Minecraft, which asks GLFW through glfwGetKey.
        Window w = Window.byHandle(window);
        return w != null && w.isKeyDown(key);
    }

    /** UNKNOWN */
    public static final Key f_84822_ = new Key(Type.KEYSYM, -1, "Not Bound");

    // ---- GLFW names of the keys the mod binds (compile-time GLFW constants; touching the GLFW class would load its natives) ----
    private static final Map<Integer, String> CODE_TO_NAME = new HashMap<>();
    static {
        for (char c = 'A'; c <= 'Z'; c++) CODE_TO_NAME.put((int) c, String.valueOf(c));
        CODE_TO_NAME.put(GLFW.GLFW_KEY_ENTER, "ENTER");
        CODE_TO_NAME.put(GLFW.GLFW_KEY_BACKSPACE, "BACKSPACE");
        CODE_TO_NAME.put(GLFW.GLFW_KEY_LEFT_SHIFT, "LEFT_SHIFT");
        CODE_TO_NAME.put(GLFW.GLFW_KEY_LEFT_CONTROL, "LEFT_CONTROL");
    }

    public enum Type {
        KEYSYM, MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        /** getOrCreate(code) */
        public Key m_84895_(int code) {
            // The stub builds names as plain text, giving mouse button 0 "Left Button" and any
            // other button "Right Button", where Minecraft uses translated key names.
            return keys.computeIfAbsent(code, c -> new Key(this, c, this == MOUSE ? (c == 0 ? "Left Button" : "Right Button") : display(CODE_TO_NAME.get(c))));
        }

        private static String display(String glfwName) {
            if (glfwName.length() == 1) return glfwName;
            StringBuilder sb = new StringBuilder();
            for (String w : glfwName.split("_")) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(w.charAt(0)).append(w.substring(1).toLowerCase(Locale.ROOT));
            }
            return sb.toString();
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;
        private final String displayName;

        Key(Type type, int value, String displayName) {
            this.type = type; this.value = value; this.displayName = displayName;
        }

        /** getType */
        public Type m_84868_() { return type; }
        /** getValue: the key code (GLFW) or mouse button */
        public int m_84873_() { return value; }
        /** getDisplayName: e.g. "M" */
        public net.minecraft.network.chat.Component m_84875_() { return net.minecraft.network.chat.Component.m_237113_(displayName); }
    }
}
