// Replacement for the maker's library kozhin_lib_k (TabsScreen_k): tab buttons along the top, the active tab's page below.
package com.obdenix.kozhin_lib_k.gui_library_k;

import com.obdenix.kozhin_lib_k.data_library_k.ScreenData_k;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class TabsScreen_k extends Screen {
    private static final int TAB_Y = 16, TAB_HEIGHT = 20, BAR_HEIGHT = 42;

    public static class Tab {
        public final Component name;
        public final Function<Screen, Screen> factory;

        public Tab(Component name, Function<Screen, Screen> factory) {
            this.name = name;
            this.factory = factory;
        }
    }

    public Screen parent;
    public ScreenData_k data;
    public final List<Tab> tabs = new ArrayList<>();
    protected int activeTab;
    protected Screen page;
    private final List<Button> tabButtons = new ArrayList<>();
    private boolean tabsAdded;

    public TabsScreen_k(Screen parent, String title) {
        super(Component.m_237113_(title));
        this.parent = parent;
    }

    protected void onBeforeScreenInit() {
    }

    protected void onTabsAdded() {
    }

    @Override
    protected void m_7856_() {
        onBeforeScreenInit();
        if (!tabsAdded) {
            tabsAdded = true;
            onTabsAdded();
        }
        tabButtons.clear();
        if (tabs.isEmpty()) return;
        activeTab = Math.max(0, Math.min(activeTab, tabs.size() - 1));
        int w = Math.min(100, (f_96543_ - 20) / tabs.size() - 4);
        int x = (f_96543_ - tabs.size() * (w + 4) + 4) / 2;
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            Button b = Button.m_253074_(tabs.get(i).name, btn -> selectTab(index))
                    .m_252987_(x + i * (w + 4), TAB_Y, w, TAB_HEIGHT).m_253136_();
            tabButtons.add(b);
            m_142416_(b);
        }
        selectTab(activeTab);
    }

    // Builds the tab's page below the bar; the active tab's button is greyed out.
    protected void selectTab(int index) {
        activeTab = index;
        for (int i = 0; i < tabButtons.size(); i++) tabButtons.get(i).f_93623_ = i != index;
        page = tabs.get(index).factory.apply(this);
        if (page instanceof ScreenBuilder_k builder) builder.top = BAR_HEIGHT;
        page.init(f_96541_, f_96543_, f_96544_);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 4, 0xFFFFFF);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        if (page != null) page.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (super.m_6375_(mouseX, mouseY, button)) return true;
        return page != null && page.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return page != null && page.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            m_7379_();
            return true;
        }
        if (page != null && page.m_7933_(keyCode, scanCode, modifiers)) return true;
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (page != null && page.m_5534_(c, modifiers)) return true;
        return super.m_5534_(c, modifiers);
    }

    // Host listing (describeScreen): the tab buttons, then the page's rows.
    @Override
    public List<Object> widgets() {
        List<Object> all = super.widgets();
        if (page != null) all.addAll(page.widgets());
        return all;
    }
}
