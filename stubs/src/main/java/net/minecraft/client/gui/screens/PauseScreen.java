// Stand-in for Minecraft 1.20.1 (net.minecraft.client.gui.screens.PauseScreen): the game menu with the vanilla button grid; only "Back to Game" works here.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    private final boolean showPauseMenu;

    public PauseScreen(boolean showPauseMenu) {
        super(Component.m_237113_(showPauseMenu ? "Game Menu" : "Game Paused"));
        this.showPauseMenu = showPauseMenu;
    }

    @Override
    protected void m_7856_() {
        if (!showPauseMenu) return;
        // Vanilla grid: two 98-wide columns with 4 px padding, 5 rows of 24, placed at (0.5, 0.25) of the screen.
        int x = (f_96543_ - 212) / 2 + 4, y = (f_96544_ - 120) / 4 + 4;
        m_142416_(Button.m_253074_(Component.m_237113_("Back to Game"), b -> {
            if (f_96541_ != null) f_96541_.m_91152_(null);
        }).m_252987_(x, y, 204, 20).m_253136_());
        add("Advancements", x, y + 24, 98);
        add("Statistics", x + 106, y + 24, 98);
        add("Send Feedback", x, y + 48, 98);
        add("Report Bugs", x + 106, y + 48, 98);
        add("Options...", x, y + 72, 98);
        add("Open to LAN", x + 106, y + 72, 98);
        add("Save and Quit to Title", x, y + 96, 204);
    }

    private void add(String label, int x, int y, int w) {
        Button b = m_142416_(Button.m_253074_(Component.m_237113_(label), btn -> {}).m_252987_(x, y, w, 20).m_253136_());
        b.f_93623_ = false;
    }

    /** Host: whether the menu buttons are shown. */
    public boolean showsPauseMenu() { return showPauseMenu; }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (showPauseMenu) m_280273_(g);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, showPauseMenu ? 40 : 10, 0xFFFFFFFF);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }
}
