/*
 * Builds the Visual tab. It has rows for the bounding box and anchor colours, the ghost block
 * preview, HUD placement and scale, tool wheel scale, and a render cap for structure previews in
 * the library and history screens. Each row is bound by a getter and setter lambda to a field of
 * the shared EffortlessWorld.CONFIG, using int, long, float, double or boolean rows. Its scroll
 * position lives in the SCROLL_VISUAL slot of the shared screen data.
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
public class VisualConfigScreen extends ScreenBuilder_k {

    public VisualConfigScreen(MutableComponent t, Screen parent, ScreenData_k screenData) {
        super(t, parent, screenData);
        this.scroll_index = ModScreenData.SCROLL_VISUAL;
    }

    @Override
    protected void m_232761_() {
        resetUI();
        ModConfig config = EffortlessWorld.CONFIG;

        this.addTitleInfoMessage(Component.m_237113_("Customise the bounding box, ghost blocks and HUD appearance."));

        // ── Bounding box ──────────────────────────────────────────────────────
        this.addTitleMessage("Bounding Box");
        // Shown as a long so that a colour with the top bit set reads as its unsigned value. The
        // getter masks the int with 0xFFFFFFFFL, turning 0x80FF0000 (int -2130771968) into
        // 2164195328. The setter narrows back with (int) and keeps only the low 32 bits, so
        // 2164195328 returns to -2130771968 and any bits above 32 are dropped.
        this.buildLongRow("Box Color",
                () -> config.boxColor & 0xFFFFFFFFL, v -> config.boxColor = (int) (long) v,
                Component.m_237113_("ARGB colour of the bounding box outline (format 0xAARRGGBB)."));
        // Edited through an int row, so a colour whose alpha byte is 0x80 or above, such as
        // 0xFF00FF00, is stored as a negative int, -16711936.
        this.buildIntRow("Anchor A Color",
                () -> config.anchorAColor, v -> config.anchorAColor = v,
                Component.m_237113_("ARGB colour used to highlight the first anchor (A)."));
        this.buildIntRow("Anchor B Color",
                () -> config.anchorBColor, v -> config.anchorBColor = v,
                Component.m_237113_("ARGB colour used to highlight the second anchor (B)."));
        this.buildIntRow("Middle Anchor Color",
                () -> config.anchorMiddleColor, v -> config.anchorMiddleColor = v,
                Component.m_237113_("ARGB colour used to highlight all anchors placed between the start and end."));
        this.buildFloatRow("Box Line Width",
                () -> config.boxLineWidth, v -> config.boxLineWidth = v,
                Component.m_237113_("Line width (in pixels) of the bounding box outline."));
        this.buildBooleanRow("Render Box Fill",
                () -> config.renderBoxFill, v -> config.renderBoxFill = v,
                Component.m_237113_("When true, the filled faces of the bounding box are rendered."));
        // Unlike the colour rows, this field holds a single alpha byte, 0-255 per its tooltip, not
        // a packed ARGB value.
        this.buildIntRow("Box Fill Alpha",
                () -> config.boxFillAlpha, v -> config.boxFillAlpha = v,
                Component.m_237113_("Alpha of the filled faces of the bounding box (0-255)."));

        // ── Ghost blocks ──────────────────────────────────────────────────────
        this.addTitleMessage("Ghost Blocks");
        this.buildBooleanRow("Render Ghost Blocks",
                () -> config.renderGhostBlocks, v -> config.renderGhostBlocks = v,
                Component.m_237113_("When true, ghost blocks are rendered as a preview during paste/move operations."));
        this.buildFloatRow("Ghost Block Opacity",
                () -> config.ghostBlockOpacity, v -> config.ghostBlockOpacity = v,
                Component.m_237113_("Opacity of ghost blocks (0.0 = invisible, 1.0 = opaque)."));
        // Separate from Max Rendered Blocks at the end of this tab: this one caps ghost blocks in
        // the world, while that one caps blocks drawn in library and history previews.
        this.buildIntRow("Max Ghost Blocks",
                () -> config.maxGhostBlocks, v -> config.maxGhostBlocks = v,
                Component.m_237113_("Maximum number of ghost blocks rendered before they stop drawing (performance cap)."));
        this.buildIntRow("Ghost Conflict Color",
                () -> config.ghostConflictColor, v -> config.ghostConflictColor = v,
                Component.m_237113_("ARGB tint applied to a ghost block that would replace an existing solid block."));
        // Two separate scales: per its tooltip this one applies to ghost blocks in general and the
        // next only to fill previews, so changing one leaves the other as it is.
        this.buildDoubleRow("Ghost Block Scale",
                () -> config.ghostBlockScale, v -> config.ghostBlockScale = v,
                Component.m_237113_("Scale size for the ghost blocks (1.0 = fill block space)."));
        this.buildDoubleRow("Fill Ghost Block Scale",
                () -> config.fillGhostBlockScale, v -> config.fillGhostBlockScale = v,
                Component.m_237113_("Scale size for ghost blocks during a fill operation (1.0 = fill block space)."));

        // ── HUD ───────────────────────────────────────────────────────────────
        this.addTitleMessage("HUD");
        // HUD Anchor X and Y are fractions of the screen size, so 0.5 and 0.5 put the HUD anchor
        // at the centre of the screen.
        this.buildFloatRow("HUD Anchor X",
                () -> config.hudAnchorX, v -> config.hudAnchorX = v,
                Component.m_237113_("Horizontal position of the HUD as a fraction of screen width (0=left, 1=right)."));
        this.buildFloatRow("HUD Anchor Y",
                () -> config.hudAnchorY, v -> config.hudAnchorY = v,
                Component.m_237113_("Vertical position of the HUD as a fraction of screen height (0=top, 1=bottom)."));
        this.buildIntRow("HUD Background Alpha",
                () -> config.hudBackgroundAlpha, v -> config.hudBackgroundAlpha = v,
                Component.m_237113_("Background opacity of the HUD overlay (0-255)."));
        this.buildFloatRow("HUD Scale",
                () -> config.hudScale, v -> config.hudScale = v,
                Component.m_237113_("Scale multiplier applied to the HUD text."));

        // ── Tool wheel ────────────────────────────────────────────────────────
        this.addTitleMessage("Tool Wheel");
        this.buildFloatRow("Tool Wheel Scale",
                () -> config.toolWheelScale, v -> config.toolWheelScale = v,
                Component.m_237113_("Scale multiplier applied to the radial tool wheel."));

        // ── Screen Config ─────────────────────────────────────────────────────
        this.addTitleMessage("Screen Configs");
        this.buildIntRow("Max Rendered Blocks",
                () -> config.maxStructureBlocksScreens, v -> config.maxStructureBlocksScreens = v,
                Component.m_237113_("In the library and history screens, the structures are rendered based on the copied blocks, this is the max allowed blocks to render."));

        // Same height formula as the other tabs, using the SCROLL_VISUAL slot.
        this.contentHeight += yPos - (5 - (int) data.scroll_data[scroll_index]);
    }
}
