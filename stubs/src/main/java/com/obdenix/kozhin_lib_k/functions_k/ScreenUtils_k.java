// Replacement for the maker's library kozhin_lib_k (ScreenUtils_k): adds the mod's button to the title or pause screen.
package com.obdenix.kozhin_lib_k.functions_k;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;

public class ScreenUtils_k {
    private static final int WIDTH = 98, HEIGHT = 20;

    // Title screen: right of the main buttons; pause screen: right of its top buttons. Both moved down by the offset.
    public static void addTitleScreenButton(ScreenEvent.Init.Post event, String modId, Button.OnPress onPress,
                                            boolean disableTitle, int titleYOffset, boolean disablePause, int pauseYOffset) {
        Screen screen = event.getScreen();
        int y;
        if (screen instanceof TitleScreen && !disableTitle) {
            y = screen.f_96544_ / 4 + 48 + titleYOffset;
        } else if (screen instanceof PauseScreen && !disablePause) {
            y = screen.f_96544_ / 4 + 8 + pauseYOffset;
        } else {
            return;
        }
        int x = screen.f_96543_ / 2 + 104;
        event.addListener(Button.m_253074_(Component.m_237113_(modName(modId)), onPress).m_252987_(x, y, WIDTH, HEIGHT).m_253136_());
    }

    // "effortless_world" -> "Effortless World"
    private static String modName(String modId) {
        StringBuilder name = new StringBuilder();
        for (String part : modId.split("[_\\-]")) {
            if (part.isEmpty()) continue;
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return name.toString();
    }
}
