// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.platform.Window): a window handle with the raw key state and the GUI size.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Window {
    private static final Map<Long, Window> BY_HANDLE = new HashMap<>();
    private static long nextHandle = 1;

    private final long handle;
    private final int guiWidth, guiHeight;
    private final Set<Integer> keysDown = new HashSet<>();

    /** Host: a window whose GUI-scaled size is guiWidth x guiHeight (scale 1). */
    public Window(int guiWidth, int guiHeight) {
        this.handle = nextHandle++;
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
        BY_HANDLE.put(handle, this);
    }

    static Window byHandle(long handle) { return BY_HANDLE.get(handle); }

    /** getWindow: the GLFW handle */
    public long m_85439_() { return handle; }
    /** getGuiScaledWidth / getGuiScaledHeight */
    public int m_85445_() { return guiWidth; }
    public int m_85446_() { return guiHeight; }

    /** Host: raw key state. */
    public void setKey(int key, boolean down) { if (down) keysDown.add(key); else keysDown.remove(key); }
    public boolean isKeyDown(int key) { return keysDown.contains(key); }
}
