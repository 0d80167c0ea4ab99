/*
 * Draws the selection wireframe and per-anchor highlights on each render-stage call. In anchor-set
 * mode it also previews the active anchor set at the targeted block. It reads selection and mode
 * from the ClientBuildManager singleton, colours from the shared config, and anchor-set offsets
 * from the anchor-set and UI-state caches, loading set data on first use. All geometry goes into
 * one quad buffer in camera-shifted world coordinates and is drawn once, with depth testing off
 * and blending on around the whole pass.
 */
package com.obdenix.effortless_world.client.render;

import com.obdenix.effortless_world.EffortlessWorld;
import com.obdenix.effortless_world.cache.AnchorSetCache;
import com.obdenix.effortless_world.cache.ModCacheManager;
import com.obdenix.effortless_world.cache.UIStateCache;
import com.obdenix.effortless_world.client.manager.ClientBuildManager;
import com.obdenix.effortless_world.data.AnchorSetData;
import com.obdenix.effortless_world.data.BuildMode;
import com.obdenix.effortless_world.data.SelectionArea;
import com.obdenix.effortless_world.data.StructureData;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

/**
 * Renders the bounding box wireframe and anchor-point highlights.
 */
public final class BoundingBoxRenderer {

    private BoundingBoxRenderer() {}

    /**
     * Renders the full selection bounding box and anchor highlights,
     * plus the anchor set preview in anchor set mode.
     */
    public static void render(RenderLevelStageEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        // Both client fields must be set before anything is drawn; otherwise the call returns
        // without having changed any render state.
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        SelectionArea sel = ClientBuildManager.getInstance().getSelection();
        boolean isAnchorMode = ClientBuildManager.getInstance().getMode() == BuildMode.PLACE_ANCHOR_SET;
        // Anchor-set mode can draw a preview even with an empty selection, so a frame is skipped
        // only when the selection is empty and that mode is off.
        if (sel.isEmpty() && !isAnchorMode) return;

        PoseStack poseStack = event.getPoseStack();
        Vec3 camera = event.getCamera().m_90583_();

        // Depth testing is disabled so outlines are drawn over terrain, and blending is enabled so
        // the colours' alpha takes effect; both settings are reversed after the buffer is drawn.
        RenderSystem.disableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        // Every box and highlight below appends quads to this single buffer; nothing is drawn
        // until the closing tesselator call.
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        poseStack.m_85836_();
        // Translating by the negated camera position lets the helpers take absolute block
        // coordinates.
        poseStack.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);

        if (!sel.isEmpty()) {
            // Resolve colours
            float[] boxRgb   = RenderHelper.rgb(EffortlessWorld.CONFIG.boxColor);
            // RenderHelper splits each configured colour into RGB components and an alpha value.
            float boxAlpha   = RenderHelper.alpha(EffortlessWorld.CONFIG.boxColor);
            float[] aRgb     = RenderHelper.rgb(EffortlessWorld.CONFIG.anchorAColor);
            float aAlpha     = RenderHelper.alpha(EffortlessWorld.CONFIG.anchorAColor);
            float[] bRgb     = RenderHelper.rgb(EffortlessWorld.CONFIG.anchorBColor);
            float bAlpha     = RenderHelper.alpha(EffortlessWorld.CONFIG.anchorBColor);
            float[] mRgb     = RenderHelper.rgb(EffortlessWorld.CONFIG.anchorMiddleColor);
            float mAlpha     = RenderHelper.alpha(EffortlessWorld.CONFIG.anchorMiddleColor);

            List<BlockPos> anchors = sel.getAnchors();
            
            // Draw bounding boxes between consecutive anchors if at least 2 anchors exist
            if (sel.isComplete()) {
                // One box is drawn per consecutive anchor pair, so anchors A, B and C give two
                // boxes, A–B and B–C, rather than one box around all three.
                for (int i = 0; i < anchors.size() - 1; i++) {
                    BlockPos p1 = anchors.get(i);
                    BlockPos p2 = anchors.get(i+1);

                    double minX = Math.min(p1.m_123341_(), p2.m_123341_());
                    double minY = Math.min(p1.m_123342_(), p2.m_123342_());
                    double minZ = Math.min(p1.m_123343_(), p2.m_123343_());
                    // Adding 1 to each maximum makes the box fully enclose both end blocks;
                    // anchors at x 2 and x 5 give an outline from 2 to 6.
                    double maxX = Math.max(p1.m_123341_(), p2.m_123341_()) + 1;
                    double maxY = Math.max(p1.m_123342_(), p2.m_123342_()) + 1;
                    double maxZ = Math.max(p1.m_123343_(), p2.m_123343_()) + 1;

                    RenderHelper.boxOutline(buffer, poseStack,
                            minX, minY, minZ, maxX, maxY, maxZ,
                            boxRgb[0], boxRgb[1], boxRgb[2], boxAlpha);
                }
            }

            // Draw anchor highlights for all anchors
            for (int i = 0; i < anchors.size(); i++) {
                BlockPos p = anchors.get(i);
                float[] cRgb = mRgb;
                float cAlpha = mAlpha;
                
                // The first anchor gets the A colour, and the last gets the B colour only once the
                // selection is complete; all others get the middle colour. A single anchor
                // therefore shows A, and three anchors show A, middle, B.
                if (i == 0) {
                    cRgb = aRgb;
                    cAlpha = aAlpha;
                } else if (i == anchors.size() - 1 && sel.isComplete()) {
                    cRgb = bRgb;
                    cAlpha = bAlpha;
                }

                RenderHelper.blockHighlight(buffer, poseStack,
                        p.m_123341_(), p.m_123342_(), p.m_123343_(),
                        cRgb[0], cRgb[1], cRgb[2], cAlpha, 0.05);
            }
        }

        if (isAnchorMode) {
            String activeId = UIStateCache.INSTANCE.activeAnchorSetId;
            // A null or empty active id means no set is chosen, and nothing is previewed.
            if (activeId != null && !activeId.isEmpty()) {
                AnchorSetData setData = AnchorSetCache.INSTANCE.get(activeId);
                if (setData != null) {
                    // Set data is loaded lazily the first time the set is previewed.
                    if (!setData.isLoaded()) {
                        ModCacheManager.loadAnchorSetData(setData);
                    }
                    if (!setData.getRelativeAnchors().isEmpty()) {
                        Optional<BlockPos> targetOpt = ClientBuildManager.getInstance().getTargetedBlockPos();
                        if (targetOpt.isPresent()) {
                            BlockPos target = targetOpt.get();
                            
                            // Calculate relative sizes for rotation bounds
                            int maxX = 0, maxY = 0, maxZ = 0;
                            // Each stored long is unpacked into an offset. The footprint size is
                            // the largest offset on each axis plus one, which treats offsets as
                            // starting at zero: offsets (0,0,0) and (3,1,2) give 4 by 2 by 3.
                            for (Long relLong : setData.getRelativeAnchors()) {
                                BlockPos p = BlockPos.m_122022_(relLong);
                                if (p.m_123341_() > maxX) maxX = p.m_123341_();
                                if (p.m_123342_() > maxY) maxY = p.m_123342_();
                                if (p.m_123343_() > maxZ) maxZ = p.m_123343_();
                            }
                            int sizeX = maxX + 1, sizeY = maxY + 1, sizeZ = maxZ + 1;
                            
                            int rotX = ClientBuildManager.getInstance().getPasteRotX();
                            int rotY = ClientBuildManager.getInstance().getPasteRotY();
                            
                            // Each offset is rotated within that footprint using the current paste
                            // rotation, then added to the targeted block, so the preview follows
                            // the same rotation a paste uses.
                            for (Long relLong : setData.getRelativeAnchors()) {
                                BlockPos rel = BlockPos.m_122022_(relLong);
                                int[] rot = StructureData.rotatePos(rel.m_123341_(), rel.m_123342_(), rel.m_123343_(), sizeX, sizeY, sizeZ, rotX, rotY);
                                BlockPos p = target.m_7918_(rot[0], rot[1], rot[2]);
                                RenderHelper.blockHighlight(buffer, poseStack,
                                        p.m_123341_(), p.m_123342_(), p.m_123343_(),
                                        0.38f, 0.65f, 0.98f, 0.6f, 0.05);
                            }
                        }
                    }
                }
            }
        }

        // This pop balances the earlier push, and the tesselator call draws every quad appended
        // during the pass.
        poseStack.m_85849_();
        tesselator.m_85914_();

        // Restores the depth and blend state changed at the start.
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }
}
