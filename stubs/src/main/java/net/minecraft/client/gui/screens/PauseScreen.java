// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.PauseScreen): the game menu; only the buttons that ScreenEvent.Init.Post listeners add are on it here.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    public PauseScreen(boolean showPauseMenu) {
        // These are literal English titles in this stub; Minecraft uses the translated keys
        // menu.game and menu.paused.
        super(Component.m_237113_(showPauseMenu ? "Game Menu" : "Game Paused"));
    }
}
