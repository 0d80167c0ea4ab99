/*
 * Draws block models as ghost previews in two cases: over the cells of a complete selection when
 * the build mode is a fill mode, and for the structure of an active paste preview at its target,
 * rotated by the current paste rotation. Each pass pushes a camera-relative pose, renders blocks
 * through the game's block renderer into the shared buffer source, flushes it, and caps how many
 * blocks it draws. The paste pass then outlines the rotated structure bounds in a separate quad
 * pass with depth testing off.
 */
package com.obdenix.effortless_world.client.render;

import com.obdenix.effortless_world.EffortlessWorld;
import com.obdenix.effortless_world.client.manager.ClientBuildManager;
import com.obdenix.effortless_world.data.BlockSnapshot;
import com.obdenix.effortless_world.data.BlockStateCodec;
import com.obdenix.effortless_world.data.BuildMode;
import com.obdenix.effortless_world.data.StructureData;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.model.data.ModelData;

public final class GhostBlockRenderer {

    private GhostBlockRenderer() {}

    public static void render(RenderLevelStageEvent event) {
        // A config flag switches the whole renderer off.
        if (!EffortlessWorld.CONFIG.renderGhostBlocks) return;

        ClientBuildManager mgr = ClientBuildManager.getInstance();
        // Continues only when a fill with a complete selection or a paste preview is pending; when
        // both hold, both are drawn.
        if ((!mgr.getMode().isFill() || !mgr.getSelection().isComplete()) && !mgr.isPastePreviewActive()) return;

        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null || mc.f_91074_ == null) return;

        PoseStack poseStack = event.getPoseStack();
        Vec3 camera = event.getCamera().m_90583_();
        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();

        if (mgr.getMode().isFill() && mgr.getSelection().isComplete()) {
            BlockState fillState = mgr.getFillBlockState();
            // Nothing is drawn when the fill state is missing or passes the m_60795_ check.
            if (fillState != null && !fillState.m_60795_()) {
                boolean replace = mgr.getMode() == BuildMode.FILL_REPLACE;
                BlockPos min = mgr.getSelection().getMin();
                BlockPos max = mgr.getSelection().getMax();
                BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

                poseStack.m_85836_();
                poseStack.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);

                int drawn = 0;
                // The budget is the configured maximum, capped at 50,000, so a config value of
                // 80,000 still stops at 50,000.
                int maxG = Math.min(50000, EffortlessWorld.CONFIG.maxGhostBlocks);
                outerLoop:
                for (int x = min.m_123341_(); x <= max.m_123341_(); x++) {
                    for (int y = min.m_123342_(); y <= max.m_123342_(); y++) {
                        for (int z = min.m_123343_(); z <= max.m_123343_(); z++) {
                            // Only drawn blocks count toward the budget, so skipped cells cost
                            // nothing, and the labelled break leaves all three loops at once.
                            if (drawn >= maxG) break outerLoop;
                            cursor.m_122178_(x, y, z);
                            // The loops walk the whole min–max box, but only cells that the
                            // selection itself contains are drawn.
                            if (!mgr.getSelection().contains(cursor)) continue;

                            BlockState existing = level.m_8055_(cursor);
                            // Outside FILL_REPLACE, a cell is skipped unless its current state
                            // passes one of the two checks; in FILL_REPLACE every contained cell
                            // is drawn.
                            if (!replace && !existing.m_60795_() && !existing.m_247087_()) continue;

                            poseStack.m_85836_();
                            poseStack.m_252880_((float) x, (float) y, (float) z);
                            float scale = (float) EffortlessWorld.CONFIG.fillGhostBlockScale;
                            // Scaling about the block centre shrinks the ghost evenly on all
                            // sides: at 0.9 the model spans 0.05 to 0.95 within its cell instead
                            // of 0 to 1.
                            if (scale != 1f) {
                                poseStack.m_85837_(0.5, 0.5, 0.5);
                                poseStack.m_85841_(scale, scale, scale);
                                poseStack.m_85837_(-0.5, -0.5, -0.5);
                            }

                            BlockRenderDispatcher blockRenderer = mc.m_91289_();
                            // Blocks are queued into the shared buffer source with fixed light and
                            // overlay values and empty model data.
                            blockRenderer.renderSingleBlock(fillState, poseStack, bufferSource,
                                    15728880, OverlayTexture.f_118083_,
                                    ModelData.EMPTY, null);
                            drawn++;
                            // Each per-block push is popped here, so translations do not build up
                            // across cells.
                            poseStack.m_85849_();
                        }
                    }
                }

                poseStack.m_85849_();
                // Flushing draws the queued fill ghosts before the paste pass begins.
                bufferSource.m_109911_();
            }
        }

        // ── Paste preview ────────────────────────────────────────────────
        StructureData structure = mgr.getPastePreviewStructure();
        // This point is reached after the fill pass too; without a preview structure that has
        // blocks, rendering ends here.
        if (structure == null || structure.blocks == null || structure.blocks.isEmpty()) return;

        Optional<BlockPos> targetOpt = mgr.getPasteTargetPos();
        if (targetOpt.isEmpty()) return;

        BlockPos target = targetOpt.get();

        poseStack.m_85836_();
        poseStack.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);

        int rotX = mgr.getPasteRotX();
        int rotY = mgr.getPasteRotY();

        int drawn = 0;
        // Unlike the fill pass, this budget is the raw config value, with no 50,000 cap.
        int max = EffortlessWorld.CONFIG.maxGhostBlocks;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (BlockSnapshot snap : structure.blocks) {
            if (drawn >= max) break;
            if (snap.blockId == null) continue;

            // Each snapshot's relative offset is rotated within the structure's size box, then
            // added to the target block.
            int[] pos = StructureData.rotatePos(snap.relX, snap.relY, snap.relZ,
                    structure.sizeX, structure.sizeY, structure.sizeZ, rotX, rotY);
            int wx = target.m_123341_() + pos[0];
            int wy = target.m_123342_() + pos[1];
            int wz = target.m_123343_() + pos[2];
            cursor.m_122178_(wx, wy, wz);

            // A snapshot's inner blocks are drawn in the same cell as the snapshot. The budget
            // counts one per outer snapshot, however many inner blocks it has.
            List<BlockSnapshot> toRender = new ArrayList<>();
            toRender.add(snap);
            if (snap.innerBlocks != null) {
                toRender.addAll(snap.innerBlocks);
            }

            for (BlockSnapshot s : toRender) {
                BlockState renderState = BlockStateCodec.fromSnapshot(s);
                // States that decode to null or pass the m_60795_ check are skipped, but the cell
                // still counts toward the budget.
                if (renderState == null || renderState.m_60795_()) continue;

                // The state itself is rotated as well, matching the position rotation above.
                renderState = StructureData.rotateState(renderState, rotX, rotY);

                poseStack.m_85836_();
                poseStack.m_252880_((float) wx, (float) wy, (float) wz);
                float scale = (float) EffortlessWorld.CONFIG.ghostBlockScale;
                if (scale != 1f) {
                    poseStack.m_85837_(0.5, 0.5, 0.5);
                    poseStack.m_85841_(scale, scale, scale);
                    poseStack.m_85837_(-0.5, -0.5, -0.5);
                }

                BlockRenderDispatcher blockRenderer = mc.m_91289_();
                blockRenderer.renderSingleBlock(renderState, poseStack, bufferSource,
                        15728880, OverlayTexture.f_118083_,
                        ModelData.EMPTY, null);

                poseStack.m_85849_();
            }
            drawn++;
        }

        poseStack.m_85849_();
        bufferSource.m_109911_();

        // ── Bounds visualizer ────────────────────────────────────────────
        int[] sizeRot = StructureData.rotatePos(0, 0, 0, structure.sizeX, structure.sizeY, structure.sizeZ, rotX, rotY);
        int newSizeX = sizeRot[3];
        int newSizeY = sizeRot[4];
        int newSizeZ = sizeRot[5];

        float[] boxRgb = RenderHelper.rgb(EffortlessWorld.CONFIG.boxColor);
        float boxAlpha = RenderHelper.alpha(EffortlessWorld.CONFIG.boxColor);
        
        double bx = target.m_123341_();
        double by = target.m_123342_();
        double bz = target.m_123343_();

        // The outline gets its own quad buffer and its own depth and blend state, since the block
        // pass drew through the buffer source.
        RenderSystem.disableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder quadBuffer = tesselator.m_85915_();
        quadBuffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        poseStack.m_85836_();
        poseStack.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);

        // The box runs from the target block to the target plus the rotated sizes; a target of
        // (10,64,10) with sizes 3, 2, 4 gives an outline to (13,66,14).
        RenderHelper.boxOutline(quadBuffer, poseStack,
                bx, by, bz, bx + newSizeX, by + newSizeY, bz + newSizeZ,
                boxRgb[0], boxRgb[1], boxRgb[2], boxAlpha);

        poseStack.m_85849_();
        tesselator.m_85914_();

        // Restores the state changed for the outline.
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }
}
