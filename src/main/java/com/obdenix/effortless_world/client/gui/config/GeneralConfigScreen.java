/*
 * Builds the General tab: toggles for logging and for the title and pause screen buttons, the Y
 * offsets of those buttons, reach distance, and HUD and scroll behaviour. Each row is bound by
 * lambdas to a field of the shared EffortlessWorld.CONFIG. The tab keeps its scroll position in
 * the SCROLL_GENERAL slot of the shared screen data.
 */
package com.obdenix.effortless_world.client.gui.config;

import com.obdenix.effortless_world.EffortlessWorld;
import com.obdenix.effortless_world.cache.ModScreenData;
import com.obdenix.effortless_world.config.ModConfig;
import com.obdenix.kozhin_lib_k.data_library_k.ScreenData_k;
import com.obdenix.kozhin_lib_k.gui_library_k.ScreenBuilder_k;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class GeneralConfigScreen extends ScreenBuilder_k {

    public GeneralConfigScreen(MutableComponent t, Screen parent, ScreenData_k screenData) {
        super(t, parent, screenData);
        this.scroll_index = ModScreenData.SCROLL_GENERAL;
    }

    @Override
    protected void m_232761_() {
        resetUI();
        ModConfig config = EffortlessWorld.CONFIG;

        this.addTitleInfoMessage(Component.m_237113_("General settings for Effortless World."));

        // ── Logging & UI Toggles ──────────────────────────────────────────────
        this.addTitleMessage("Logging & Buttons");
        // The two logging flags only change the config here. ModTabsScreen passes them to
        // logger_k.setFlags when the tab screen closes, so log output changes after closing, not
        // while toggling.
        this.buildBooleanRow("Debug Logging",
                () -> config.debugLogging, v -> config.debugLogging = v,
                Component.m_237113_("Print verbose debug messages to the log. Useful when reporting issues."));
        this.buildBooleanRow("Info Logging",
                () -> config.infoLogging, v -> config.infoLogging = v,
                Component.m_237113_("Print informational messages to the log (recommended)."));
        
        // The last argument, which carries the tooltip text in the other rows, is null for these
        // four button rows.
        this.buildBooleanRow("Disable Title Screen Button",
                () -> config.disableTitleScreenButton, v -> config.disableTitleScreenButton = v, null);
        this.buildBooleanRow("Disable Pause Screen Button",
                () -> config.disablePauseScreenButton, v -> config.disablePauseScreenButton = v, null);
        
        this.buildIntRow("Title Screen Button Y Offset",
                () -> config.titleButtonYAddition, v -> config.titleButtonYAddition = v, null);
        this.buildIntRow("Pause Screen Button Y Offset",
                () -> config.pauseButtonYAddition, v -> config.pauseButtonYAddition = v, null);

        // ── Targeting ─────────────────────────────────────────────────────────
        this.addTitleMessage("Targeting");
        // The only row on this tab built with buildDoubleRow; every other row here is boolean or
        // int.
        this.buildDoubleRow("Reach Distance",
                () -> config.reachDistance, v -> config.reachDistance = v,
                Component.m_237113_("Maximum block-reach distance (in blocks) used when anchoring from the crosshair."));

        // ── Interface ─────────────────────────────────────────────────────────
        this.addTitleMessage("Interface");
        this.buildBooleanRow("HUD Enabled",
                () -> config.hudEnabled, v -> config.hudEnabled = v,
                Component.m_237113_("Show the in-world HUD overlay by default. Can also be toggled in-game with H."));
        this.buildBooleanRow("Tool Wheel Hold To Open",
                () -> config.toolWheelHoldToOpen, v -> config.toolWheelHoldToOpen = v,
                Component.m_237113_("When true, the tool wheel stays open only while its key is held. When false, it toggles."));
        // Scroll Expand Amount and Scroll Large Step are separate int fields. By their tooltips
        // the first is the normal per-notch step, the second is used with the large-step modifier,
        // and Scroll Modifiers Enabled switches those modifiers on or off.
        this.buildIntRow("Scroll Expand Amount",
                () -> config.scrollExpandAmount, v -> config.scrollExpandAmount = v,
                Component.m_237113_("How many blocks the scroll wheel expands anchor B per notch."));
        this.buildIntRow("Scroll Large Step",
                () -> config.scrollLargeStep, v -> config.scrollLargeStep = v,
                Component.m_237113_("Large scroll step (in blocks) applied when holding Ctrl while scrolling."));
        this.buildBooleanRow("Scroll Modifiers Enabled",
                () -> config.scrollModifiersEnabled, v -> config.scrollModifiersEnabled = v,
                Component.m_237113_("Enable Shift (reverse) and Ctrl (large step) modifiers when scrolling to expand anchor B."));

        // Same height formula as the other tabs, but with scroll_index set to SCROLL_GENERAL, so
        // the stored offset of this tab, not of Build or Visual, enters the sum.
        this.contentHeight += yPos - (5 - (int) data.scroll_data[scroll_index]);
    }
}
