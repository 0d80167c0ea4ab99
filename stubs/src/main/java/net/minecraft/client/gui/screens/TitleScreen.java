// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.TitleScreen): the main menu with Forge's button layout; the buttons lead nowhere here.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() { super(Component.m_237113_("Title Screen")); }

    @Override
    protected void m_7856_() {
        int l = f_96544_ / 4 + 48;
        int cx = f_96543_ / 2;
        add("Singleplayer", cx - 100, l, 200);
        add("Multiplayer", cx - 100, l + 24, 200);
        add("Mods", cx - 100, l + 48, 98);
        add("Minecraft Realms", cx + 2, l + 48, 98);
        add("Language", cx - 124, l + 84, 20);
        add("Options...", cx - 100, l + 84, 98);
        add("Quit Game", cx + 2, l + 84, 98);
        add("Accessibility", cx + 104, l + 84, 20);
    }

    private void add(String label, int x, int y, int w) {
        Button b = m_142416_(Button.m_253074_(Component.m_237113_(label), btn -> {}).m_252987_(x, y, w, 20).m_253136_());
        b.f_93623_ = false;
    }

    @Override public boolean m_6913_() { return false; }
    @Override public boolean m_7043_() { return false; }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280488_(f_96547_, "Minecraft 1.20.1", 2, f_96544_ - 10, 0xFFFFFFFF);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
