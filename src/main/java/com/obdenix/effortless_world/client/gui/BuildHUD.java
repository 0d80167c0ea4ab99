/*
 * Draws the on-screen build panel: render reads the mode and selection from ClientBuildManager and
 * assembles a list of styled text rows, and renderMinimal builds a short three-row list for when
 * the mod is disabled. Both hand their rows to renderPanel, which sizes a background box from the
 * widest row and places it from the config anchor, scale and alpha. The shared font field is
 * filled by init or, if init never ran, on the first panel draw. The mode's accent color ties the
 * left bar of the panel to the active mode.
 */
package com.obdenix.effortless_world.client.gui;

import com.obdenix.effortless_world.EffortlessWorld;
import com.obdenix.effortless_world.cache.AnchorSetCache;
import com.obdenix.effortless_world.cache.UIStateCache;
import com.obdenix.effortless_world.client.keybinds.ModKeyBindings;
import com.obdenix.effortless_world.client.manager.ClientBuildManager;
import com.obdenix.effortless_world.data.AnchorSetData;
import com.obdenix.effortless_world.data.BuildMode;
import com.obdenix.effortless_world.data.SelectionArea;
import com.obdenix.effortless_world.data.StructureData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

/**
 * Enhanced HUD with structure preview, mode-color accents,
 * and shortcut hints.
 */
public final class BuildHUD {

    private static Font font;

    private BuildHUD() {}

    public static void init() {
        // Caches the client font once so renderPanel can measure and draw text without fetching it
        // every frame.
        font = Minecraft.m_91087_().f_91062_;
    }

    // ── Mode-to-color mapping
    private static int getModeColor(BuildMode mode) {
        // Checks run in order, so a mode that reports more than one category takes the first
        // match, with destroy winning over fill and fill over copy-like; anything else falls back
        // to gray.
        if (mode.isDestroy()) return 0xFFEF4444;    // red
        if (mode.isFill())    return 0xFF10B981;    // green
        if (mode.isCopyLike()) return 0xFFF59E0B;   // amber
        return 0xFF9CA3AF;                          // gray for place
    }

    public static void render(GuiGraphics gfx) {
        ClientBuildManager mgr = ClientBuildManager.getInstance();
        BuildMode mode = mgr.getMode();
        SelectionArea sel = mgr.getSelection();

        int accentColor = getModeColor(mode);

        // Build HUD lines as Components
        List<Component> lines = new ArrayList<>();

        // Title
        lines.add(Component.m_237113_("Effortless World")
                .m_130944_(ChatFormatting.WHITE, ChatFormatting.BOLD));

        // Mode indicator
        lines.add(Component.m_237113_("▶ ")
                .m_130938_(s -> s.m_178520_(accentColor))
                .m_7220_(Component.m_237113_(mode.getDisplayName())
                        .m_130940_(ChatFormatting.WHITE)));
        // Spacer row: rows whose text is empty are skipped when drawing but still advance the row
        // height.
        lines.add(Component.m_237119_());

        // Paste preview is checked first, so it overrides whatever mode or selection is active;
        // explosion and anchor-set modes come next, and only then does the selection state pick
        // the hint rows.
        if (mgr.isPastePreviewActive()) {
            // Structure preview overlay
            StructureData s = mgr.getPastePreviewStructure();
            lines.add(Component.m_237113_("Paste Preview")
                    .m_130944_(ChatFormatting.YELLOW, ChatFormatting.UNDERLINE));
            // The structure can be absent while the preview flag is set, in which case only the
            // header and key hints are shown.
            if (s != null) {
                lines.add(Component.m_237113_("  " + s.getName())
                        .m_130940_(ChatFormatting.WHITE));
                lines.add(Component.m_237113_("  Vol: " + s.getSizeString() + " (" + s.getBlockCount() + " blk)")
                        .m_130940_(ChatFormatting.GRAY));
            }
            lines.add(Component.m_237113_("  [LMB] Place  |  [RMB] Cancel")
                    .m_130940_(ChatFormatting.GREEN));
            lines.add(Component.m_237113_("  [Scroll] Rotate")
                    .m_130940_(ChatFormatting.AQUA));
        } else if (mode == BuildMode.DESTROY_EXPLOSION) {
            lines.add(Component.m_237113_("Explosion")
                    .m_130944_(ChatFormatting.RED, ChatFormatting.UNDERLINE));
            // The radius is read from config on every frame, so a scroll change shows up on the
            // next render.
            lines.add(Component.m_237113_("  Radius: " + EffortlessWorld.CONFIG.explosionRadius)
                    .m_130940_(ChatFormatting.YELLOW));
            lines.add(Component.m_237113_("  [LMB] Detonate")
                    .m_130940_(ChatFormatting.GREEN));
            lines.add(Component.m_237113_("  [Scroll] Change Radius")
                    .m_130940_(ChatFormatting.AQUA));
        } else if (mode == BuildMode.PLACE_ANCHOR_SET) {
            lines.add(Component.m_237113_("Anchor Set Mode")
                    .m_130944_(ChatFormatting.AQUA, ChatFormatting.UNDERLINE));
            // The active set id comes from the UI cache and may not resolve in the anchor cache,
            // which drives the red fallback row below.
            String id = UIStateCache.INSTANCE.activeAnchorSetId;
            AnchorSetData set = AnchorSetCache.INSTANCE.get(id);
            if (set != null) {
                lines.add(Component.m_237113_("  " + set.getName()).m_130940_(ChatFormatting.WHITE));
                lines.add(Component.m_237113_("  Anchors: " + set.anchorCount).m_130940_(ChatFormatting.GRAY));
            } else {
                lines.add(Component.m_237113_("  No Anchor Set Selected").m_130940_(ChatFormatting.RED));
            }
            lines.add(Component.m_237113_("  [LMB] Place Set at Crosshair")
                    .m_130940_(ChatFormatting.GREEN));
        } else if (sel.isEmpty()) {
            lines.add(Component.m_237113_("Awaiting Selection").m_130940_(ChatFormatting.GRAY));
            lines.add(Component.m_237113_("  [RMB] Add Anchor")
                    .m_130940_(ChatFormatting.GREEN));
        } else if (!sel.isComplete()) {
            // Show first anchor for midway selections
            lines.add(Component.m_237113_("Anchor 1: ").m_130940_(ChatFormatting.GRAY)
                    .m_7220_(Component.m_237113_(posString(sel.getAnchors().get(0)))
                            .m_130940_(ChatFormatting.GREEN)));
            lines.add(Component.m_237113_("  [RMB] Add Next Anchor")
                    .m_130940_(ChatFormatting.GREEN));
            lines.add(Component.m_237113_("  [Scroll] Expand forward")
                    .m_130940_(ChatFormatting.AQUA));
        } else {
            // Multi-anchor display
            lines.add(Component.m_237113_("Anchors Placed: " + sel.getAnchorCount())
                    .m_130940_(ChatFormatting.YELLOW));
            // Start is the first anchor and End the last, using anchor count minus one; with a
            // single anchor both rows show the same position.
            lines.add(Component.m_237113_("Start: ").m_130940_(ChatFormatting.GRAY)
                    .m_7220_(Component.m_237113_(posString(sel.getAnchors().get(0)))
                            .m_130940_(ChatFormatting.GREEN)));
            lines.add(Component.m_237113_("End: ").m_130940_(ChatFormatting.GRAY)
                    .m_7220_(Component.m_237113_(posString(sel.getAnchors().get(sel.getAnchorCount()-1)))
                            .m_130940_(ChatFormatting.RED)));
            lines.add(Component.m_237113_("Size: " + sel.getSizeString()
                    + "  (~" + formatVolume(sel.volume()) + " blk)")
                    .m_130940_(ChatFormatting.WHITE));
            lines.add(Component.m_237113_("  [LMB] Confirm  |  [RMB] Add Anchor")
                    .m_130940_(ChatFormatting.GREEN));
            lines.add(Component.m_237113_("  [Scroll] Expand Last Anchor")
                    .m_130940_(ChatFormatting.AQUA));
        }

        // Shortcut rows follow every branch, so the panel height always includes these eight key
        // lines plus the header and spacer.
        lines.add(Component.m_237119_());
        lines.add(Component.m_237113_("Shortcuts")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.UNDERLINE));
        lines.add(keyLine(ModKeyBindings.TOGGLE_MOD,      "Toggle Mod"));
        lines.add(keyLine(ModKeyBindings.CYCLE_MODE,      "Cycle Mode"));
        lines.add(keyLine(ModKeyBindings.TOOL_WHEEL,      "Tool Wheel"));
        lines.add(keyLine(ModKeyBindings.STRUCTURE_WHEEL, "Favourites Wheel"));
        lines.add(keyLine(ModKeyBindings.STRUCTURE_LIBRARY,"Library"));
        lines.add(keyLine(ModKeyBindings.UNDO_HISTORY,    "Undo History"));
        lines.add(keyLine(ModKeyBindings.CONFIG_SCREEN,   "Config"));
        lines.add(keyLine(ModKeyBindings.TOGGLE_HUD,      "Toggle HUD"));

        renderPanel(gfx, lines, accentColor);
    }

    /** Minimal HUD shown when mod is disabled. */
    public static void renderMinimal(GuiGraphics gfx) {
        List<Component> lines = new ArrayList<>();
        lines.add(Component.m_237113_("Effortless World")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.BOLD));
        lines.add(Component.m_237113_("Disabled").m_130940_(ChatFormatting.RED));
        lines.add(keyLine(ModKeyBindings.TOGGLE_MOD, "Enable"));
        // Uses a fixed gray accent instead of a mode color, since no mode applies while disabled.
        renderPanel(gfx, lines, 0xFF6B7280);
    }

    // ── Panel renderer ────────────────────────────────────────────────────────

    private static void renderPanel(GuiGraphics gfx, List<Component> lines, int accentColor) {
        // Lazy fallback for when init was not called before the first draw.
        if (font == null) font = Minecraft.m_91087_().f_91062_;

        float scale = EffortlessWorld.CONFIG.hudScale;
        int lineH  = 12;
        int pad    = 6;
        int screenW = Minecraft.m_91087_().m_91268_().m_85445_();
        int screenH = Minecraft.m_91087_().m_91268_().m_85446_();
        
        // The anchor values are fractions of the screen size, truncated to whole pixels; for
        // example 0.02 on a 480-wide screen gives 9.
        int baseX = (int)(EffortlessWorld.CONFIG.hudAnchorX * screenW);
        int baseY = (int)(EffortlessWorld.CONFIG.hudAnchorY * screenH);

        // Calculate panel width based on biggest line, not scaled
        int panelW = 0;
        for (Component c : lines) {
            // Width is measured in unscaled units because the scale is applied later to the whole
            // panel, so the box and its text grow together.
            if (!c.getString().isEmpty())
                panelW = Math.max(panelW, font.m_92852_(c));
        }
        // Adds room for the left padding, the accent bar and the text indent; text starts at x =
        // pad + 4 = 10.
        panelW += pad * 3;
        // Each row takes 12 units plus 6 above and below; for example 20 rows give 20 * 12 + 12 =
        // 252.
        int panelH = lines.size() * lineH + pad * 2;
        
        // Config alpha background
        int alpha = EffortlessWorld.CONFIG.hudBackgroundAlpha;
        // Puts the configured alpha into the top byte of a dark RGB color; an alpha of 0x80 gives
        // 0x80111111 at the top and 0x80050505 at the bottom.
        int bgColorTop = (alpha << 24) | 0x111111;
        int bgColorBot = (alpha << 24) | 0x050505;

        // The panel origin is moved to the anchor point and then scaled, so the panel grows down
        // and right from that point; every fill and text call below uses coordinates relative to
        // it.
        gfx.m_280168_().m_85836_();
        gfx.m_280168_().m_252880_(baseX, baseY, 0.0F);
        gfx.m_280168_().m_85841_(scale, scale, 1.0f);

        // Background gradient
        gfx.m_280024_(0, 0, panelW, panelH, bgColorTop, bgColorBot);

        // Left accent bar
        gfx.m_280509_(0, 0, 2, panelH, accentColor);
        
        // Outer border
        gfx.m_280509_(2, 0, panelW, 1, 0x44FFFFFF);
        // Bottom edge fills only the last row of the panel, from panelH - 1 to panelH.
        gfx.m_280509_(2, panelH - 1, panelW, panelH, 0x44FFFFFF);
        // Right edge is a one-unit column along the full height.
        gfx.m_280509_(panelW - 1, 0, panelW, panelH, 0x44FFFFFF);

        int y = pad;
        for (Component c : lines) {
            // Spacer rows are not drawn, but y still advances so the blank gap remains.
            if (!c.getString().isEmpty())
                gfx.m_280614_(font, c, pad + 4, y, 0xFFFFFFFF, true);
            y += lineH;
        }

        // Restores the transform set up before drawing so later HUD rendering is not offset or
        // scaled by this panel.
        gfx.m_280168_().m_85849_();
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private static Component keyLine(KeyMapping key, String label) {
        // Shows whatever the key is currently bound to, in upper case, so the hints follow the
        // player's rebinding.
        String keyName = key.m_90863_().getString().toUpperCase();
        return Component.m_237113_(" [").m_130940_(ChatFormatting.DARK_GRAY)
                .m_7220_(Component.m_237113_(keyName).m_130940_(ChatFormatting.YELLOW))
                .m_7220_(Component.m_237113_("] ").m_130940_(ChatFormatting.DARK_GRAY))
                .m_7220_(Component.m_237113_(label).m_130940_(ChatFormatting.GRAY));
    }

    private static String posString(BlockPos pos) {
        // Returns a dash for a missing position rather than failing on it.
        if (pos == null) return "—";
        return pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_();
    }

    private static String formatVolume(long v) {
        // Volumes under 1000 print as is, for example 999; up to a million they use one decimal
        // with k, so 1500 gives 1.5k; larger values use M, so 2,500,000 gives 2.5M.
        if (v < 1000) return String.valueOf(v);
        if (v < 1_000_000) return String.format("%.1fk", v / 1000.0);
        return String.format("%.1fM", v / 1_000_000.0);
    }
}
