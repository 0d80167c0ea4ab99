/*
 * Top-level settings screen. It loads the shared screen data and registers four tabs built from
 * that data. On close it saves the data and the config, reapplies the logging flags, sends the
 * config to the server for a qualifying player, and then returns to the parent screen.
 */
package com.obdenix.effortless_world.client.gui.config;

import com.obdenix.effortless_world.EffortlessWorld;
import com.obdenix.effortless_world.cache.ModCacheManager;
import com.obdenix.effortless_world.cache.ModScreenData;
import com.obdenix.effortless_world.network.NetworkHandler;
import com.obdenix.effortless_world.network.packet.SyncConfigPacket;
import com.obdenix.kozhin_lib_k.gui_library_k.TabsScreen_k;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ModTabsScreen extends TabsScreen_k {

    public ModTabsScreen(Screen parent) {
        super(parent, "Effortless World Settings");
    }

    @Override
    protected void onBeforeScreenInit() {
        // The object loaded here is what each tab factory below reads from this.data when it
        // builds its screen.
        this.data = ModScreenData.load();
    }

    @Override
    protected void onTabsAdded() {
        // Each Tab holds a factory that receives the parent screen p. All four factories pass the
        // same data object, and each screen keeps its own scroll slot in it.
        tabs.add(new Tab(
                Component.m_237113_("General"),
                p -> new GeneralConfigScreen(Component.m_237113_("General"), p, data)
        ));
        tabs.add(new Tab(
                Component.m_237113_("Build"),
                p -> new BuildConfigScreen(Component.m_237113_("Build"), p, data)
        ));
        tabs.add(new Tab(
                Component.m_237113_("Visual"),
                p -> new VisualConfigScreen(Component.m_237113_("Visual"), p, data)
        ));
        tabs.add(new Tab(
                Component.m_237113_("Tutorial"),
                p -> new TutorialScreen(Component.m_237113_("Tutorial"), p, data)
        ));
    }

    @Override
    public void m_7379_() {
        // The instanceof check means the data is saved only when it is a ModScreenData; any other
        // data type is skipped.
        if (this.data instanceof ModScreenData msd) {
            msd.save();
        }

        ModCacheManager.saveConfig();

        EffortlessWorld.logger_k.setFlags(
                EffortlessWorld.CONFIG.debugLogging,
                EffortlessWorld.CONFIG.infoLogging,
                "effortless_world"
        );

        // Only a permission-level-4 player may push the config to the server
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ != null && mc.f_91074_ != null
                && mc.f_91074_.m_20310_(4)) {
            NetworkHandler.INSTANCE.sendToServer(
                    new SyncConfigPacket(EffortlessWorld.CONFIG));
        }

        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(this.parent);
        }
    }
}
