/*
 * Draws the mod's client visuals through static helpers that share no state between calls except
 * the global config. The colour helpers split packed ARGB ints into 0..1 floats. boxOutline turns
 * a box into up to thirteen solid quad boxes: an optional translucent fill plus twelve edge bars,
 * pushed into a buffer the caller has already begun. renderStructure draws block snapshots under a
 * config budget, and renderStructurePreview wraps it in a scissored, scaled and rotating pose for
 * GUI use. BlockChooser is a stateful widget: its owner must call init before render and must pass
 * the same layout rectangle to its click, scroll and key handlers.
 */
package com.obdenix.effortless_world.client.render;

import com.obdenix.effortless_world.EffortlessWorld;
import com.obdenix.effortless_world.data.BlockSnapshot;
import com.obdenix.effortless_world.data.BlockStateCodec;
import com.obdenix.effortless_world.data.StructureData;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;

/**
 * Shared drawing helpers: colours, box outlines, structure previews and the block chooser.
 */
public final class RenderHelper {

    // boxLineWidth is given in pixels; one pixel here is 1/32 of a block
    private static final float PIXEL = 1.0f / 32.0f;

    private RenderHelper() {}

    // ── Colours ──────────────────────────────────────────────────────────

    /** Red, green and blue of an ARGB colour as 0..1 floats. */
    public static float[] rgb(int argb) {
        // Each channel is shifted down to the low byte, masked, then divided by 255, so 0x00FF8000
        // gives 1.0, about 0.502 and 0.0. The alpha byte is dropped.
        return new float[] {
                (argb >> 16 & 255) / 255.0f,
                (argb >> 8 & 255) / 255.0f,
                (argb & 255) / 255.0f
        };
    }

    /** Alpha of an ARGB colour as a 0..1 float. */
    public static float alpha(int argb) {
        // The unsigned shift plus the mask keep the byte in 0..255 even when the alpha's top bit
        // makes the int negative; 0x80000000 gives 128/255, about 0.502.
        return (argb >>> 24 & 255) / 255.0f;
    }

    // ── Boxes (buffer begun in QUADS, POSITION_COLOR by the caller) ─────

    /**
     * The twelve edges of the box as thin bars of boxLineWidth,
     * plus its six faces at boxFillAlpha when renderBoxFill is on.
     */
    public static void boxOutline(BufferBuilder buffer, PoseStack pose,
                                  double x1, double y1, double z1, double x2, double y2, double z2,
                                  float r, float g, float b, float a) {
        // The matrix is read once, so every vertex of this box uses the pose as it stands on
        // entry; the caller must set up the transform before calling.
        Matrix4f m = pose.m_85850_().m_252922_();

        // Corners may come in any order, so (5,0,0)-(2,1,1) and (2,0,0)-(5,1,1) give the same box;
        // the edge loops below rely on min being below max.
        float minX = (float) Math.min(x1, x2), maxX = (float) Math.max(x1, x2);
        float minY = (float) Math.min(y1, y2), maxY = (float) Math.max(y1, y2);
        float minZ = (float) Math.min(z1, z2), maxZ = (float) Math.max(z1, z2);

        // The fill is drawn before the edges, and only when the option is on and its alpha is
        // positive. It uses the config alpha, not the a argument, and values above 255 are capped,
        // so 300 gives a fully opaque fill.
        if (EffortlessWorld.CONFIG.renderBoxFill && EffortlessWorld.CONFIG.boxFillAlpha > 0) {
            float fillA = Math.min(255, EffortlessWorld.CONFIG.boxFillAlpha) / 255.0f;
            solidBox(buffer, m, minX, minY, minZ, maxX, maxY, maxZ, r, g, b, fillA);
        }

        // h is half the bar thickness in blocks: a boxLineWidth of 2 gives 2 × 1/32 ÷ 2 = 1/32, so
        // each bar is 1/16 block thick. Negative widths count as zero.
        float h = Math.max(0.0f, EffortlessWorld.CONFIG.boxLineWidth) * PIXEL / 2.0f;
        // With no line width, only the fill (if enabled) is emitted.
        if (h <= 0.0f) return;

        // 4 edges along X
        for (float y : new float[] {minY, maxY}) {
            for (float z : new float[] {minZ, maxZ}) {
                // Each bar runs from min − h to max + h along its axis, so bars overlap at the
                // corners and leave no notch; the two loops pick the four corner pairs of the
                // other two axes.
                solidBox(buffer, m, minX - h, y - h, z - h, maxX + h, y + h, z + h, r, g, b, a);
            }
        }
        // 4 edges along Y
        for (float x : new float[] {minX, maxX}) {
            for (float z : new float[] {minZ, maxZ}) {
                solidBox(buffer, m, x - h, minY - h, z - h, x + h, maxY + h, z + h, r, g, b, a);
            }
        }
        // 4 edges along Z
        for (float x : new float[] {minX, maxX}) {
            for (float y : new float[] {minY, maxY}) {
                solidBox(buffer, m, x - h, y - h, minZ - h, x + h, y + h, maxZ + h, r, g, b, a);
            }
        }
    }

    /** Outline of the block at x, y, z grown by expand on every side. */
    public static void blockHighlight(BufferBuilder buffer, PoseStack pose,
                                      double x, double y, double z,
                                      float r, float g, float b, float a, double expand) {
        // Uses the block's unit cell, so expand 0.08 at 0,64,0 spans -0.08..1.08 in X and Z and
        // 63.92..65.08 in Y; a negative expand shrinks the box.
        boxOutline(buffer, pose,
                x - expand, y - expand, z - expand,
                x + 1 + expand, y + 1 + expand, z + 1 + expand,
                r, g, b, a);
    }

    // Six faces of a box, wound counter-clockwise seen from outside
    private static void solidBox(BufferBuilder buffer, Matrix4f m,
                                 float x1, float y1, float z1, float x2, float y2, float z2,
                                 float r, float g, float b, float a) {
        // down
        vertex(buffer, m, x1, y1, z1, r, g, b, a);
        vertex(buffer, m, x2, y1, z1, r, g, b, a);
        vertex(buffer, m, x2, y1, z2, r, g, b, a);
        vertex(buffer, m, x1, y1, z2, r, g, b, a);
        // up
        vertex(buffer, m, x1, y2, z1, r, g, b, a);
        vertex(buffer, m, x1, y2, z2, r, g, b, a);
        vertex(buffer, m, x2, y2, z2, r, g, b, a);
        vertex(buffer, m, x2, y2, z1, r, g, b, a);
        // north
        vertex(buffer, m, x1, y1, z1, r, g, b, a);
        vertex(buffer, m, x1, y2, z1, r, g, b, a);
        vertex(buffer, m, x2, y2, z1, r, g, b, a);
        vertex(buffer, m, x2, y1, z1, r, g, b, a);
        // south
        vertex(buffer, m, x1, y1, z2, r, g, b, a);
        vertex(buffer, m, x2, y1, z2, r, g, b, a);
        vertex(buffer, m, x2, y2, z2, r, g, b, a);
        vertex(buffer, m, x1, y2, z2, r, g, b, a);
        // west
        vertex(buffer, m, x1, y1, z1, r, g, b, a);
        vertex(buffer, m, x1, y1, z2, r, g, b, a);
        vertex(buffer, m, x1, y2, z2, r, g, b, a);
        vertex(buffer, m, x1, y2, z1, r, g, b, a);
        // east
        vertex(buffer, m, x2, y1, z1, r, g, b, a);
        vertex(buffer, m, x2, y2, z1, r, g, b, a);
        vertex(buffer, m, x2, y2, z2, r, g, b, a);
        vertex(buffer, m, x2, y1, z2, r, g, b, a);
    }

    /**
     * Every solidBox call emits 24 vertices through this method, four per face, and they only form
     * closed quads when the buffer was begun in QUADS mode as the section header requires.
     */
    private static void vertex(BufferBuilder buffer, Matrix4f m, float x, float y, float z,
                               float r, float g, float b, float a) {
        buffer.m_252986_(m, x, y, z).m_85950_(r, g, b, a).m_5752_();
    }

    // ── Structures ───────────────────────────────────────────────────────

    /**
     * Renders each snapshot and its inner blocks at their relative positions,
     * at most maxStructureBlocksScreens blocks. The caller ends the batch.
     */
    public static void renderStructure(PoseStack pose, BlockRenderDispatcher blockRenderer,
                                      MultiBufferSource.BufferSource bufferSource, List<BlockSnapshot> blocks) {
        // The budget is shared by outer and inner snapshots; a value of zero or less draws nothing
        // because the loop breaks at once.
        int max = EffortlessWorld.CONFIG.maxStructureBlocksScreens;
        int drawn = 0;

        for (BlockSnapshot snap : blocks) {
            if (drawn >= max) break;

            // renderSnapshot returns 1 when it drew and 0 when it skipped, so unknown or air
            // states use no budget; with max 3, an outer block plus two drawn inner blocks stop
            // the whole walk.
            drawn += renderSnapshot(pose, blockRenderer, bufferSource, snap, snap.relX, snap.relY, snap.relZ, max - drawn);
            // A null innerBlocks is treated like an empty list.
            if (snap.innerBlocks != null) {
                for (BlockSnapshot inner : snap.innerBlocks) {
                    if (drawn >= max) break;
                    // Inner blocks share the cell of their outer block
                    drawn += renderSnapshot(pose, blockRenderer, bufferSource, inner, snap.relX, snap.relY, snap.relZ, max - drawn);
                }
            }
        }
    }

    private static int renderSnapshot(PoseStack pose, BlockRenderDispatcher blockRenderer,
                                      MultiBufferSource.BufferSource bufferSource, BlockSnapshot snap,
                                      int x, int y, int z, int budget) {
        // A used-up budget returns here before the state is decoded.
        if (budget <= 0) return 0;
        BlockState state = BlockStateCodec.fromSnapshot(snap);
        // States the codec cannot rebuild (null) and air are skipped and report 0, so they don't
        // count towards the budget.
        if (state == null || state.m_60795_()) return 0;

        // x, y and z are cells relative to the pose the caller set up, so the caller decides where
        // cell 0,0,0 lands.
        pose.m_85836_();
        pose.m_252880_((float) x, (float) y, (float) z);
        blockRenderer.renderSingleBlock(state, pose, bufferSource,
                15728880, OverlayTexture.f_118083_,
                ModelData.EMPTY, null);
        pose.m_85849_();
        return 1;
    }

    /**
     * The boxed, spinning preview of a structure inside x, y, width, height (scroll-to-zoom scale).
     */
    public static void renderStructurePreview(GuiGraphics gfx, int x, int y, int width, int height,
                                              float scale, StructureData structure, Minecraft mc) {
        // Nothing is drawn for a missing structure, a missing block list or a non-positive height.
        if (structure == null || structure.blocks == null || height <= 0) return;

        // Enable scissor for preview
        gfx.m_280588_(x, y, x + width, y + height);

        // The transforms below act on block coordinates in reverse order. The structure is first
        // moved so its centre is at the origin, then spun, tilted and scaled with Y flipped, and
        // finally placed at the box centre.
        PoseStack pose = gfx.m_280168_();
        pose.m_85836_();

        // Center of box
        pose.m_252880_(x + width / 2, y + height / 2, 300.0f);

        // Zoom, flipping Y for screen space
        pose.m_85841_(scale, -scale, scale);

        // Orientation: tilted, spinning once every 8s
        pose.m_252781_(Axis.f_252529_.m_252977_(30));
        // The clock modulo 8000 gives the position within one 8 s turn; 2000 ms into a turn, the
        // angle is 2000 / 8000 × 360 = 90 degrees.
        float spin = (Util.m_137550_() % 8000) / 8000f * 360f;
        // This turns about the vertical axis after the centring translation below is applied to
        // the blocks, so a 4x2x1 structure, shifted by (-2, -1, -0.5), spins about its own middle
        // and not its corner.
        pose.m_252781_(Axis.f_252436_.m_252977_(spin));

        // Center of the structure at 0,0,0
        pose.m_252880_(-structure.sizeX / 2.0f, -structure.sizeY / 2.0f, -structure.sizeZ / 2.0f);

        BlockRenderDispatcher blockRenderer = mc.m_91289_();
        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();

        // renderStructure leaves ending the batch to its caller, so the flush just below is
        // required.
        renderStructure(pose, blockRenderer, bufferSource, structure.blocks);
        // The flush happens while the scissor set above is still active and before the pose calls
        // below, so the blocks are drawn clipped to the preview box.
        bufferSource.m_109911_();

        pose.m_85849_();
        gfx.m_280618_();

        // Instruction overlay
        gfx.m_280137_(mc.f_91062_, "Scroll to zoom", x + width / 2, y + height - 12, 0xAAFFFFFF);
    }

    // ── Block chooser ────────────────────────────────────────────────────

    /**
     * A search box over a scrollable list of the registered blocks.
     * Layout inside x, y, w, h: search box on top, the list below, then the shown range and the selection.
     */
    public static class BlockChooser {

        /**
         * Layout sizes in GUI pixels: the search box height and the height of one list row.
         */
        private static final int SEARCH_H = 20;
        private static final int ROW_H = 12;

        public EditBox searchBox;
        /**
         * Starts as whatever the registry returns for the stone id; the chooser never assigns null
         * itself, but render still handles a null selection.
         */
        public Block selectedBlock = defaultBlock();

        /**
         * allBlocks is filled once per chooser and only read afterwards. filtered is the subset
         * matching the current query, and scroll is the index in filtered of the first shown row.
         */
        private final List<Block> allBlocks = new ArrayList<>();
        private final List<Block> filtered = new ArrayList<>();
        private int scroll = 0;
        // Set when the last click landed on the search box
        private boolean typing = false;

        /**
         * May be called again. The text of the old search box is carried into the new one, the
         * collected block list is reused, and scroll keeps its value until it is clamped again.
         */
        public void init(Font font, int x, int y, int w, int h) {
            String query = searchBox != null ? searchBox.m_94155_() : "";

            searchBox = new EditBox(font, x, y, w, SEARCH_H, Component.m_237113_("Search blocks"));
            searchBox.m_94199_(64);
            // The text is restored before the responder is attached, so this does not reset
            // scroll; refilter at the end still applies the restored query.
            searchBox.m_94144_(query);
            // Every edit of the query jumps back to the first match and rebuilds filtered.
            searchBox.m_94151_(s -> {
                scroll = 0;
                refilter();
            });

            // The registry is walked only on the first init.
            if (allBlocks.isEmpty()) collectBlocks();
            refilter();
        }

        // Registered blocks except air, sorted by id
        private void collectBlocks() {
            for (Block block : BuiltInRegistries.f_256975_) {
                if (block == null || block == Blocks.f_50016_) continue;
                allBlocks.add(block);
            }
            // Sorting by the full id string orders by namespace first, then by path, so
            // minecraft:acacia_log comes before minecraft:stone.
            allBlocks.sort((a, b) -> idOf(a).compareTo(idOf(b)));
        }

        private void refilter() {
            // The query is trimmed and lowercased with Locale.ROOT, so case and surrounding spaces
            // don't matter and locale rules can't change letters; an empty query keeps every
            // block.
            String query = searchBox != null ? searchBox.m_94155_().trim().toLowerCase(Locale.ROOT) : "";
            filtered.clear();
            for (Block block : allBlocks) {
                // Plain substring match on the whole id: oak matches both minecraft:oak_planks and
                // minecraft:dark_oak_log, and minecraft matches every vanilla block.
                if (query.isEmpty() || idOf(block).contains(query)) filtered.add(block);
            }
            // The real row count is not known here, so scroll is clamped as if one row were
            // visible; render clamps again with the actual count.
            clampScroll(1);
        }

        public void render(GuiGraphics gfx, Font font, int x, int y, int w, int h, int mouseX, int mouseY) {
            // Layout example for y 40 and h 200: the list spans 64 to 216, which holds (216 − 64)
            // / 12 = 12 rows.
            int top = listTop(y);
            int rows = visibleRows(y, h);
            clampScroll(rows);

            gfx.m_280509_(x, top, x + w, listBottom(y, h), 0x60000000);

            // Stops at the visible row count or the end of filtered, whichever comes first.
            for (int i = 0; i < rows && scroll + i < filtered.size(); i++) {
                Block block = filtered.get(scroll + i);
                int rowY = top + i * ROW_H;

                // The selected row gets its own fill and no hover fill; comparing by identity
                // works because each registered block is a single instance.
                if (block == selectedBlock) {
                    gfx.m_280509_(x, rowY, x + w, rowY + ROW_H, 0x80FBBF24);
                } else if (mouseX >= x && mouseX < x + w && mouseY >= rowY && mouseY < rowY + ROW_H) {
                    gfx.m_280509_(x, rowY, x + w, rowY + ROW_H, 0x40FFFFFF);
                }
                // Names are cut to the row width minus a 3 px margin on each side.
                gfx.m_280488_(font, fit(font, idOf(block), w - 6), x + 3, rowY + 2,
                        block == selectedBlock ? 0xFFFFFFFF : 0xFFCCCCCC);
            }

            if (filtered.isEmpty()) {
                gfx.m_280488_(font, "No matching blocks", x + 3, top + 2, 0xFF888888);
            } else {
                // Shows the one-based range of shown rows: with scroll 18, 12 rows and 30 matches,
                // it reads 19-30 / 30.
                String pos = (scroll + 1) + "-" + Math.min(filtered.size(), scroll + rows) + " / " + filtered.size();
                gfx.m_280488_(font, pos, x, listBottom(y, h) + 2, 0xFF888888);
            }

            // The selection line is drawn at the bottom of the area even when the list is empty.
            String sel = selectedBlock != null ? idOf(selectedBlock) : "-";
            gfx.m_280488_(font, fit(font, "> " + sel, w), x, y + h - 10, 0xFFFBBF24);
        }

        public boolean mouseClicked(double mouseX, double mouseY, int button, int x, int y, int w, int h) {
            // inside covers the whole chooser rectangle, including the search strip and the lines
            // below the list.
            boolean inside = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
            // The search box itself is focused by the screen
            typing = inside && mouseY < y + SEARCH_H;
            // Returning false for the search strip leaves that click to the screen, and typing
            // records it so keyPressed forwards keys; any other click, even outside the area,
            // clears typing.
            if (!inside || typing) return false;

            int top = listTop(y);
            int rows = visibleRows(y, h);
            // Only the left button selects, and only within the drawn rows; other clicks inside
            // the area are still reported as handled.
            if (button == 0 && mouseY >= top && mouseY < top + rows * ROW_H) {
                // Finds the row under the cursor: with scroll 5 and the cursor 30 px below top, 5
                // + 30 / 12 = 5 + 2 gives index 7. The bounds check ignores empty rows past the
                // last match.
                int index = scroll + (int) ((mouseY - top) / ROW_H);
                if (index >= 0 && index < filtered.size()) selectedBlock = filtered.get(index);
            }
            return true;
        }

        public boolean mouseScrolled(double mouseX, double mouseY, double delta, int x, int y, int w, int h) {
            if (mouseX < x || mouseX >= x + w || mouseY < y || mouseY >= y + h) return false;
            // Only the sign of delta counts: any scroll one way moves three rows up, any scroll
            // the other way moves three rows down, and the clamp keeps scroll inside the list.
            scroll -= (int) Math.signum(delta) * 3;
            clampScroll(visibleRows(y, h));
            return true;
        }

        public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
            // Keys go to the box only when the last click landed on it and the box reports
            // m_93696_; otherwise the screen gets them.
            if (searchBox == null || !typing || !searchBox.m_93696_()) return false;
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) return false; // Esc still closes the screen
            // The box's own result is ignored, and the key counts as handled so the screen does
            // not act on it too.
            searchBox.m_7933_(keyCode, scanCode, modifiers);
            return true;
        }

        private int listTop(int y) { return y + SEARCH_H + 4; }
        private int listBottom(int y, int h) { return y + h - 24; }
        /**
         * A too-small area gives zero rows rather than a negative count.
         */
        private int visibleRows(int y, int h) { return Math.max(0, (listBottom(y, h) - listTop(y)) / ROW_H); }

        private void clampScroll(int rows) {
            // With 30 matches and 12 rows, the last valid scroll is 18. At least one row is
            // assumed, so zero rows still allow scrolling to the last match, and an empty list
            // pins scroll at 0.
            int maxScroll = Math.max(0, filtered.size() - Math.max(1, rows));
            if (scroll > maxScroll) scroll = maxScroll;
            if (scroll < 0) scroll = 0;
        }

        private static String fit(Font font, String text, int width) {
            // Text that fits is returned as is. Otherwise characters are dropped from the end
            // until the text plus .. fits, always keeping at least one character, so a very narrow
            // width can still overflow.
            if (font.m_92852_(Component.m_237113_(text)) <= width) return text;
            String s = text;
            while (s.length() > 1 && font.m_92852_(Component.m_237113_(s + "..")) > width) s = s.substring(0, s.length() - 1);
            return s + "..";
        }

        private static String idOf(Block block) {
            // Registry id as namespace:path, used for sorting, filtering and display.
            return BuiltInRegistries.f_256975_.m_7981_(block).toString();
        }

        private static Block defaultBlock() {
            // Resolves the default selection by looking up the stone id in the block registry.
            return BuiltInRegistries.f_256975_.m_7745_(ResourceLocation.m_135820_("minecraft:stone"));
        }
    }
}
