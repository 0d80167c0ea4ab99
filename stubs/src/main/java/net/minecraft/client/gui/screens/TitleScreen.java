// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.TitleScreen): the main menu; only the buttons that ScreenEvent.Init.Post listeners add are on it here.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() { super(Component.m_237113_("Title Screen")); }

    @Override public boolean m_6913_() { return false; }
}
