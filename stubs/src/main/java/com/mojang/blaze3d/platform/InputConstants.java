// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.platform.InputConstants): GLFW key codes, key descriptors and raw key polling.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.lwjgl.glfw.GLFW;

public final class InputConstants {
    private InputConstants() {}

    public static final int KEY_0 = GLFW.GLFW_KEY_0, KEY_1 = GLFW.GLFW_KEY_1, KEY_2 = GLFW.GLFW_KEY_2, KEY_3 = GLFW.GLFW_KEY_3,
            KEY_4 = GLFW.GLFW_KEY_4, KEY_5 = GLFW.GLFW_KEY_5, KEY_6 = GLFW.GLFW_KEY_6, KEY_7 = GLFW.GLFW_KEY_7,
            KEY_8 = GLFW.GLFW_KEY_8, KEY_9 = GLFW.GLFW_KEY_9;
    public static final int KEY_A = GLFW.GLFW_KEY_A, KEY_B = GLFW.GLFW_KEY_B, KEY_C = GLFW.GLFW_KEY_C, KEY_D = GLFW.GLFW_KEY_D,
            KEY_E = GLFW.GLFW_KEY_E, KEY_F = GLFW.GLFW_KEY_F, KEY_G = GLFW.GLFW_KEY_G, KEY_H = GLFW.GLFW_KEY_H,
            KEY_I = GLFW.GLFW_KEY_I, KEY_J = GLFW.GLFW_KEY_J, KEY_K = GLFW.GLFW_KEY_K, KEY_L = GLFW.GLFW_KEY_L,
            KEY_M = GLFW.GLFW_KEY_M, KEY_N = GLFW.GLFW_KEY_N, KEY_O = GLFW.GLFW_KEY_O, KEY_P = GLFW.GLFW_KEY_P,
            KEY_Q = GLFW.GLFW_KEY_Q, KEY_R = GLFW.GLFW_KEY_R, KEY_S = GLFW.GLFW_KEY_S, KEY_T = GLFW.GLFW_KEY_T,
            KEY_U = GLFW.GLFW_KEY_U, KEY_V = GLFW.GLFW_KEY_V, KEY_W = GLFW.GLFW_KEY_W, KEY_X = GLFW.GLFW_KEY_X,
            KEY_Y = GLFW.GLFW_KEY_Y, KEY_Z = GLFW.GLFW_KEY_Z;
    public static final int KEY_ESCAPE = GLFW.GLFW_KEY_ESCAPE, KEY_RETURN = GLFW.GLFW_KEY_ENTER, KEY_ENTER = GLFW.GLFW_KEY_ENTER,
            KEY_NUMPADENTER = GLFW.GLFW_KEY_KP_ENTER, KEY_TAB = GLFW.GLFW_KEY_TAB, KEY_BACKSPACE = GLFW.GLFW_KEY_BACKSPACE,
            KEY_DELETE = GLFW.GLFW_KEY_DELETE, KEY_SPACE = GLFW.GLFW_KEY_SPACE, KEY_HOME = GLFW.GLFW_KEY_HOME, KEY_END = GLFW.GLFW_KEY_END,
            KEY_UP = GLFW.GLFW_KEY_UP, KEY_DOWN = GLFW.GLFW_KEY_DOWN, KEY_LEFT = GLFW.GLFW_KEY_LEFT, KEY_RIGHT = GLFW.GLFW_KEY_RIGHT,
            KEY_LSHIFT = GLFW.GLFW_KEY_LEFT_SHIFT, KEY_RSHIFT = GLFW.GLFW_KEY_RIGHT_SHIFT,
            KEY_LCONTROL = GLFW.GLFW_KEY_LEFT_CONTROL, KEY_RCONTROL = GLFW.GLFW_KEY_RIGHT_CONTROL,
            KEY_LALT = GLFW.GLFW_KEY_LEFT_ALT, KEY_RALT = GLFW.GLFW_KEY_RIGHT_ALT;
    public static final int MOUSE_BUTTON_LEFT = GLFW.GLFW_MOUSE_BUTTON_LEFT, MOUSE_BUTTON_RIGHT = GLFW.GLFW_MOUSE_BUTTON_RIGHT,
            MOUSE_BUTTON_MIDDLE = GLFW.GLFW_MOUSE_BUTTON_MIDDLE;

    /** isKeyDown(window, key): the raw key state of that window. */
    public static boolean m_84830_(long window, int key) {
        Window w = Window.byHandle(window);
        return w != null && w.isKeyDown(key);
    }

    /** getKey(keyCode, scanCode) */
    public static Key m_84827_(int keyCode, int scanCode) {
        return keyCode == -1 ? f_84822_ : Type.KEYSYM.m_84895_(keyCode);
    }

    /** UNKNOWN */
    public static final Key f_84822_ = new Key(Type.KEYSYM, -1, "key.keyboard.unknown", "Not Bound");

    // ---- GLFW key names (compile-time GLFW constants; touching the GLFW class would load its natives) ----
    private static final Map<Integer, String> CODE_TO_NAME = new HashMap<>();
    private static final Map<String, Integer> NAME_TO_CODE = new HashMap<>();
    private static void name(String n, int code) { CODE_TO_NAME.putIfAbsent(code, n); NAME_TO_CODE.put(n, code); }
    static {
        for (char c = 'A'; c <= 'Z'; c++) name(String.valueOf(c), c);
        for (char c = '0'; c <= '9'; c++) name(String.valueOf(c), c);
        for (int i = 1; i <= 12; i++) name("F" + i, GLFW.GLFW_KEY_F1 + i - 1);
        for (int i = 0; i <= 9; i++) name("KP_" + i, GLFW.GLFW_KEY_KP_0 + i);
        name("SPACE", GLFW.GLFW_KEY_SPACE); name("APOSTROPHE", GLFW.GLFW_KEY_APOSTROPHE); name("COMMA", GLFW.GLFW_KEY_COMMA);
        name("MINUS", GLFW.GLFW_KEY_MINUS); name("PERIOD", GLFW.GLFW_KEY_PERIOD); name("SLASH", GLFW.GLFW_KEY_SLASH);
        name("SEMICOLON", GLFW.GLFW_KEY_SEMICOLON); name("EQUAL", GLFW.GLFW_KEY_EQUAL); name("LEFT_BRACKET", GLFW.GLFW_KEY_LEFT_BRACKET);
        name("BACKSLASH", GLFW.GLFW_KEY_BACKSLASH); name("RIGHT_BRACKET", GLFW.GLFW_KEY_RIGHT_BRACKET); name("GRAVE_ACCENT", GLFW.GLFW_KEY_GRAVE_ACCENT);
        name("ESCAPE", GLFW.GLFW_KEY_ESCAPE); name("ENTER", GLFW.GLFW_KEY_ENTER); name("TAB", GLFW.GLFW_KEY_TAB);
        name("BACKSPACE", GLFW.GLFW_KEY_BACKSPACE); name("INSERT", GLFW.GLFW_KEY_INSERT); name("DELETE", GLFW.GLFW_KEY_DELETE);
        name("RIGHT", GLFW.GLFW_KEY_RIGHT); name("LEFT", GLFW.GLFW_KEY_LEFT); name("DOWN", GLFW.GLFW_KEY_DOWN); name("UP", GLFW.GLFW_KEY_UP);
        name("PAGE_UP", GLFW.GLFW_KEY_PAGE_UP); name("PAGE_DOWN", GLFW.GLFW_KEY_PAGE_DOWN); name("HOME", GLFW.GLFW_KEY_HOME);
        name("END", GLFW.GLFW_KEY_END); name("CAPS_LOCK", GLFW.GLFW_KEY_CAPS_LOCK); name("KP_ENTER", GLFW.GLFW_KEY_KP_ENTER);
        name("LEFT_SHIFT", GLFW.GLFW_KEY_LEFT_SHIFT); name("LEFT_CONTROL", GLFW.GLFW_KEY_LEFT_CONTROL); name("LEFT_ALT", GLFW.GLFW_KEY_LEFT_ALT);
        name("RIGHT_SHIFT", GLFW.GLFW_KEY_RIGHT_SHIFT); name("RIGHT_CONTROL", GLFW.GLFW_KEY_RIGHT_CONTROL); name("RIGHT_ALT", GLFW.GLFW_KEY_RIGHT_ALT);
    }

    /** Host: GLFW code of a key name as GLFW spells it ("A", "7", "ESCAPE", "LEFT_CONTROL", ...); -1 when unknown. */
    public static int keyCodeByName(String name) {
        Integer c = NAME_TO_CODE.get(name.toUpperCase(Locale.ROOT));
        return c == null ? -1 : c;
    }

    /** Host: GLFW name of a key code ("M", "LEFT_CONTROL"), or null. */
    public static String keyNameByCode(int code) { return CODE_TO_NAME.get(code); }

    public enum Type {
        KEYSYM("key.keyboard"), SCANCODE("scancode"), MOUSE("key.mouse");

        private final String prefix;
        private final Map<Integer, Key> keys = new HashMap<>();

        Type(String prefix) { this.prefix = prefix; }

        /** getOrCreate(code) */
        public Key m_84895_(int code) {
            return keys.computeIfAbsent(code, c -> {
                if (this == MOUSE) {
                    String[] names = {"left", "right", "middle"};
                    String[] shown = {"Left Button", "Right Button", "Middle Button"};
                    return c < 3 ? new Key(this, c, prefix + "." + names[c], shown[c])
                            : new Key(this, c, prefix + "." + (c + 1), "Button " + (c + 1));
                }
                String n = CODE_TO_NAME.get(c);
                if (n == null) return new Key(this, c, prefix + "." + c, "Key " + c);
                return new Key(this, c, prefix + "." + n.toLowerCase(Locale.ROOT).replace('_', '.'), display(n));
            });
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
        private final String name;
        private final String displayName;

        Key(Type type, int value, String name, String displayName) {
            this.type = type; this.value = value; this.name = name; this.displayName = displayName;
        }

        /** getType */
        public Type m_84868_() { return type; }
        /** getValue: the key code (GLFW) or mouse button */
        public int m_84873_() { return value; }
        /** getName: e.g. "key.keyboard.m" */
        public String m_84874_() { return name; }
        /** getDisplayName: e.g. "M" */
        public net.minecraft.network.chat.Component m_84875_() { return net.minecraft.network.chat.Component.m_237113_(displayName); }

        @Override public String toString() { return name; }
    }
}
