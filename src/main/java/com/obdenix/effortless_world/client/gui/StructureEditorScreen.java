/*
 * Opens an in-game editor on a working copy of a StructureData's blocks. The constructor copies
 * the blocks into blocksCopy. Mouse and key handlers change that copy through placeBlockAt and the
 * delete branch, and save writes a re-anchored copy back to the original or to a new cached
 * structure. Each frame the render builds one matrix from camRotX, camRotY, zoom and the
 * structure's center, and uses its inverse to turn the mouse into a ray. getHoveredBlock then sets
 * currentHit and the cursor that later clicks and keys act on. Placing and deleting first push a
 * snapshot through saveHistory, so undo and redo swap whole block lists.
 */
package com.obdenix.effortless_world.client.gui;

import com.obdenix.effortless_world.cache.ModCacheManager;
import com.obdenix.effortless_world.cache.StructureCache;
import com.obdenix.effortless_world.client.render.RenderHelper;
import com.obdenix.effortless_world.data.BlockSnapshot;
import com.obdenix.effortless_world.data.BlockStateCodec;
import com.obdenix.effortless_world.data.StructureData;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

public class StructureEditorScreen extends Screen {

    /**
     * Screen passed to f_96541_.m_91152_ when the editor is left, either after save or from
     * m_7379_.
     */
    private final Screen parent;
    /**
     * Source of the initial blocks and the name. save(false) overwrites its block list and sizes
     * in place; save(true) only reads its name and favorite flag.
     */
    private final StructureData targetStructure;

    /**
     * Working set that rendering, ray tests and edits all use. Coordinates can go negative while
     * editing, for example when a block is added on the far side of one at x 0; save shifts them
     * back to start at zero.
     */
    private final List<BlockSnapshot> blocksCopy = new ArrayList<>();
    /**
     * Holds at most 50 earlier states, oldest at index 0. Every saveHistory clears redoStack, so
     * any new edit discards the redo path.
     */
    private final List<List<BlockSnapshot>> undoStack = new ArrayList<>();
    private final List<List<BlockSnapshot>> redoStack = new ArrayList<>();

    private final RenderHelper.BlockChooser blockChooser = new RenderHelper.BlockChooser();

    /**
     * Cell under the mouse, or the y = 0 cell the ray reaches when no block is hit. Enter and
     * Delete act on this cell.
     */
    private int cursorX = 0, cursorY = 0, cursorZ = 0;

    /**
     * Angles are in degrees. zoom is GUI units per block and is clamped to 2..100 by the scroll
     * handler.
     */
    private float camRotX = 30.0f, camRotY = 45.0f, zoom = 15.0f;

    private boolean isDragging = false;
    private double lastMouseX, lastMouseY;

    /**
     * currentHit and lastRayDir are recomputed only while the mouse is inside the viewport.
     * Outside it they keep their last values, which click and key handlers still read.
     */
    private RayHit currentHit = null;
    private Vector3f lastRayDir = new Vector3f(0, 0, 1);

    /**
     * Block crossed by the mouse ray, the box side the ray entered, and that block's coordinates.
     */
    private static class RayHit { BlockSnapshot block; Direction face; int x, y, z; }

    /**
     * Each block and each inner block gets a new snapshot with its own property map, so edits
     * never reach targetStructure before save. Inner blocks are stored at 0,0,0. A null block list
     * starts the editor empty.
     */
    public StructureEditorScreen(Screen parent, StructureData targetStructure) {
        super(Component.m_237113_("Structure Editor"));
        this.parent = parent;
        this.targetStructure = targetStructure;

        if (targetStructure.blocks != null) {
            for (BlockSnapshot snap : targetStructure.blocks) {
                BlockSnapshot fresh = new BlockSnapshot(snap.relX, snap.relY, snap.relZ, snap.blockId, new LinkedHashMap<>(snap.properties));
                if (snap.innerBlocks != null) {
                    for (BlockSnapshot inner : snap.innerBlocks) fresh.innerBlocks.add(new BlockSnapshot(0, 0, 0, inner.blockId, new LinkedHashMap<>(inner.properties)));
                }
                blocksCopy.add(fresh);
            }
        }
    }

    /**
     * Pushes a copy of the current blocks as one undo entry, drops the oldest entry past 50 and
     * clears redo. It must run before a change, since undo restores exactly this state.
     */
    private void saveHistory() {
        List<BlockSnapshot> copy = new ArrayList<>(); // own inner-block lists: inner blocks are added and removed in place
        for (BlockSnapshot b : blocksCopy) { BlockSnapshot c = new BlockSnapshot(b.relX, b.relY, b.relZ, b.blockId, b.properties); c.innerBlocks.addAll(b.innerBlocks); copy.add(c); }
        undoStack.add(copy); if (undoStack.size() > 50) undoStack.remove(0); redoStack.clear();
    }
    /**
     * Puts the current list on redo and restores the newest snapshot; an empty stack does nothing.
     * Example: snapshot S0 taken before edit A and S1 before edit B; undo restores S1, the state
     * between A and B.
     */
    private void undo() {
        if (!undoStack.isEmpty()) { redoStack.add(new ArrayList<>(blocksCopy)); blocksCopy.clear(); blocksCopy.addAll(undoStack.remove(undoStack.size() - 1)); }
    }
    /**
     * Mirror of undo: the current list goes to undo and the newest redo entry is restored. Any
     * later edit clears redo again.
     */
    private void redo() {
        if (!redoStack.isEmpty()) { undoStack.add(new ArrayList<>(blocksCopy)); blocksCopy.clear(); blocksCopy.addAll(redoStack.remove(redoStack.size() - 1)); }
    }

    /**
     * Sets up the chooser in a 140-wide column from y 25 and registers its search box as a widget.
     * It then anchors Cancel, Save As New and Save to the bottom-right corner, all 20 high at
     * f_96544_ - 30.
     */
    @Override
    protected void m_7856_() {
        blockChooser.init(this.f_96547_, 5, 25, 140, this.f_96544_ - 30);
        this.m_142416_(blockChooser.searchBox);

        this.m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), b -> this.m_7379_()).m_252987_(this.f_96543_ - 200, this.f_96544_ - 30, 50, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Save As New"), b -> save(true)).m_252987_(this.f_96543_ - 145, this.f_96544_ - 30, 80, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("Save"), b -> save(false)).m_252987_(this.f_96543_ - 60, this.f_96544_ - 30, 50, 20).m_253136_());
    }

    /**
     * asNew builds a fresh StructureData with a random id, the name plus " (Copy)", the current
     * time and the copied favorite flag. Otherwise targetStructure itself is overwritten. Blocks
     * are re-anchored and sized, stored through the cache, and the parent screen is shown again.
     */
    private void save(boolean asNew) {
        StructureData target = asNew ? new StructureData() : targetStructure;
        if (asNew) {
            target.id = UUID.randomUUID().toString();
            target.name = targetStructure.name + " (Copy)";
            target.creationTime = System.currentTimeMillis();
            target.favorite = targetStructure.favorite;
        }

        // An empty editor saves as an empty list with all sizes and the count at zero, not as
        // null.
        if (blocksCopy.isEmpty()) {
            target.blocks = new ArrayList<>(); target.sizeX = 0; target.sizeY = 0; target.sizeZ = 0; target.blockCount = 0;
        } else {
            // Bounds scan. Example: blocks at x -2 and x 3 give minX -2 and maxX 3, so sizeX is 6
            // and the blocks move to x 0 and x 5.
            int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;

            for (BlockSnapshot snap : blocksCopy) {
                if (snap.relX < minX) minX = snap.relX; if (snap.relY < minY) minY = snap.relY; if (snap.relZ < minZ) minZ = snap.relZ;
                if (snap.relX > maxX) maxX = snap.relX; if (snap.relY > maxY) maxY = snap.relY; if (snap.relZ > maxZ) maxZ = snap.relZ;
            }

            // Re-anchor the blocks so the structure starts at 0,0,0
            List<BlockSnapshot> finalBlocks = new ArrayList<>();
            for (BlockSnapshot snap : blocksCopy) {
                BlockSnapshot fresh = new BlockSnapshot(snap.relX - minX, snap.relY - minY, snap.relZ - minZ, snap.blockId, new LinkedHashMap<>(snap.properties));
                if (snap.innerBlocks != null) {
                    // The saved structure gets new lists and maps, so editing after a save in this
                    // session can't change what was stored.
                    fresh.innerBlocks = new ArrayList<>();
                    for (BlockSnapshot inner : snap.innerBlocks) fresh.innerBlocks.add(new BlockSnapshot(0, 0, 0, inner.blockId, new LinkedHashMap<>(inner.properties)));
                }
                finalBlocks.add(fresh);
            }

            target.blocks = finalBlocks;
            target.sizeX = (maxX - minX) + 1; target.sizeY = (maxY - minY) + 1; target.sizeZ = (maxZ - minZ) + 1;
            target.blockCount = finalBlocks.size();
        }

        // A new structure is added to StructureCache; an existing one has its blocks written
        // through saveStructureBlocks. Both cases then save the structure cache.
        if (asNew) StructureCache.INSTANCE.add(target);
        else ModCacheManager.saveStructureBlocks(target);
        ModCacheManager.saveStructureCache();

        if (this.f_96541_ != null) this.f_96541_.m_91152_(parent);
    }

    /**
     * Clips the segment from origin to targetV against the unit box of every block and keeps the
     * hit with the smallest m_82557_ distance from the start. Returns null when no box is crossed.
     * The scan is linear in the block count and runs each frame the mouse is over the viewport.
     */
    private RayHit getHoveredBlock(Vector3f origin, Vector3f targetV) {
        Vec3 start = new Vec3(origin.x, origin.y, origin.z); Vec3 end = new Vec3(targetV.x, targetV.y, targetV.z);
        RayHit best = null; double minDist = Double.MAX_VALUE;

        for (BlockSnapshot b : blocksCopy) {
            AABB aabb = new AABB(b.relX, b.relY, b.relZ, b.relX + 1, b.relY + 1, b.relZ + 1);
            Optional<Vec3> hitOpt = aabb.m_82371_(start, end);
            if (hitOpt.isPresent()) {
                Vec3 hitVec = hitOpt.get(); double dist = start.m_82557_(hitVec);
                if (dist < minDist) {
                    minDist = dist; best = new RayHit(); best.block = b; best.x = b.relX; best.y = b.relY; best.z = b.relZ;
                    // The face is the box side the hit point lies on
                    double eps = 0.0001;
                    if (Math.abs(hitVec.f_82479_ - aabb.f_82288_) < eps) best.face = Direction.WEST;
                    else if (Math.abs(hitVec.f_82479_ - aabb.f_82291_) < eps) best.face = Direction.EAST;
                    else if (Math.abs(hitVec.f_82480_ - aabb.f_82289_) < eps) best.face = Direction.DOWN;
                    else if (Math.abs(hitVec.f_82480_ - aabb.f_82292_) < eps) best.face = Direction.UP;
                    else if (Math.abs(hitVec.f_82481_ - aabb.f_82290_) < eps) best.face = Direction.NORTH;
                    else if (Math.abs(hitVec.f_82481_ - aabb.f_82293_) < eps) best.face = Direction.SOUTH;
                    else best.face = Direction.UP;
                }
            }
        }
        return best;
    }

    /**
     * Records history, takes the default state of the chooser's selected block and orients it from
     * the camera ray and the hit face. If the snapshot codec returns null, nothing is placed,
     * though the history entry stays. Without asMultiblock it replaces whatever occupies the cell.
     * With it, the block goes into an existing block's innerBlocks at 0,0,0, or becomes a normal
     * block in an empty cell.
     */
    private void placeBlockAt(int x, int y, int z, Direction hitFace, Vector3f lookDir, boolean asMultiblock) {
        saveHistory();
        BlockState state = blockChooser.selectedBlock.m_49966_();

        // Direction most aligned with the camera ray
        Direction look = Direction.NORTH; float maxDot = -Float.MAX_VALUE;
        for (Direction d : Direction.values()) {
            float dot = d.m_122429_() * lookDir.x + d.m_122430_() * lookDir.y + d.m_122431_() * lookDir.z;
            if (dot > maxDot) { maxDot = dot; look = d; }
        }

        // The block is turned to face back toward the camera. m_61124_ failures are swallowed, so
        // the property keeps its default value.
        Direction lookOpposite = look.m_122424_();
        if (state.m_61138_(BlockStateProperties.f_61372_)) try { state = state.m_61124_(BlockStateProperties.f_61372_, lookOpposite); } catch (Exception ignored) {}
        if (state.m_61138_(BlockStateProperties.f_61374_)) {
            // When lookOpposite's axis reports m_122478_(), NORTH is used for f_61374_ instead.
            Direction horiz = lookOpposite.m_122434_().m_122478_() ? Direction.NORTH : lookOpposite;
            try { state = state.m_61124_(BlockStateProperties.f_61374_, horiz); } catch (Exception ignored) {}
        }
        // f_61365_ follows the axis of the clicked face, so a block placed on a side face lines up
        // with that face.
        if (state.m_61138_(BlockStateProperties.f_61365_) && hitFace != null) try { state = state.m_61124_(BlockStateProperties.f_61365_, hitFace.m_122434_()); } catch (Exception ignored) {}

        BlockSnapshot newSnap = BlockStateCodec.toSnapshot(null, new BlockPos(x, y, z), BlockPos.f_121853_, state);
        if (newSnap == null) return;

        // Looks for a block already at the cell; stacking only happens when one is found.
        if (asMultiblock) {
            BlockSnapshot existing = null;
            for (BlockSnapshot b : blocksCopy) { if (b.relX == x && b.relY == y && b.relZ == z) { existing = b; break; } }
            if (existing != null) {
                newSnap.relX = 0; newSnap.relY = 0; newSnap.relZ = 0; existing.innerBlocks.add(newSnap); return;
            } else blocksCopy.add(newSnap);
        } else {
            // Replace mode keeps at most one block per cell: any block there is removed before the
            // new one is added.
            blocksCopy.removeIf(b -> b.relX == x && b.relY == y && b.relZ == z); blocksCopy.add(newSnap);
        }
    }

    /**
     * Draws the background, the widgets, the title, the chooser and the help column at f_96543_ -
     * 150. The viewport fills the middle. Example: f_96543_ 480 and f_96544_ 270 give a viewport
     * from x 150 to 320 and from y 30 to 240.
     */
    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        graphics.m_280137_(this.f_96547_, "Editing: " + targetStructure.getName(), this.f_96543_ / 2, 10, -1);
        blockChooser.render(graphics, this.f_96547_, 5, 25, 140, this.f_96544_ - 30, mouseX, mouseY);

        int rx = this.f_96543_ - 150;
        graphics.m_280488_(this.f_96547_, "Cursor: " + cursorX + ", " + cursorY + ", " + cursorZ, rx, 40, 0xFFFBBF24);
        graphics.m_280488_(this.f_96547_, "LMB DRAG: Rotate Camera", rx, 60, 0xFFCCCCCC);
        graphics.m_280488_(this.f_96547_, "SCROLL: Zoom Camera", rx, 75, 0xFFCCCCCC);
        graphics.m_280488_(this.f_96547_, "SHIFT + LMB: Add to Face", rx, 95, 0xFF4ADE80);
        graphics.m_280488_(this.f_96547_, "CTRL+SHIFT+LMB: Multiblock", rx, 110, 0xFFC084FC);
        graphics.m_280488_(this.f_96547_, "ENTER: Replace Hovered", rx, 125, 0xFF60A5FA);
        graphics.m_280488_(this.f_96547_, "RMB: Pick Block", rx, 140, 0xFFF59E0B);
        graphics.m_280488_(this.f_96547_, "DELETE: Remove Hovered", rx, 155, 0xFFF87171);

        int vpX = 150; int vpY = 30; int vpW = this.f_96543_ - 310; int vpH = this.f_96544_ - 60;
        graphics.m_280509_(vpX, vpY, vpX + vpW, vpY + vpH, 0x20FFFFFF);

        if (vpH > 0 && vpW > 0) {
            // Order matters: move to the viewport center at z 300, scale with y flipped so +y
            // points up on screen, rotate, then shift by the negative center. This makes the
            // camera orbit the middle of the structure.
            Matrix4f mat = new Matrix4f(); mat.translate(vpX + vpW / 2f, vpY + vpH / 2f, 300f);
            mat.scale(zoom, -zoom, zoom); mat.rotateX((float) Math.toRadians(camRotX)); mat.rotateY((float) Math.toRadians(camRotY));

            int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
            for (BlockSnapshot snap : blocksCopy) {
                if (snap.relX < minX) minX = snap.relX; if (snap.relY < minY) minY = snap.relY; if (snap.relZ < minZ) minZ = snap.relZ;
                if (snap.relX > maxX) maxX = snap.relX; if (snap.relY > maxY) maxY = snap.relY; if (snap.relZ > maxZ) maxZ = snap.relZ;
            }
            // An empty list would leave the bounds at their extreme start values, so they are
            // reset and the center becomes 0.5 on each axis.
            if (blocksCopy.isEmpty()) { minX = minY = minZ = 0; maxX = maxY = maxZ = 0; }

            // The +1 is there because a block fills [min, max+1]. Blocks from x 0 to 3 give
            // centerX 2.0.
            float centerX = (minX + maxX + 1) / 2.0f;
            float centerY = (minY + maxY + 1) / 2.0f;
            float centerZ = (minZ + maxZ + 1) / 2.0f;

            mat.translate(-centerX, -centerY, -centerZ);

            if (mouseX >= vpX && mouseX <= vpX + vpW && mouseY >= vpY && mouseY <= vpY + vpH) {
                // Unproject the mouse into a ray through the structure
                Matrix4f inv = new Matrix4f(mat).invert();
                Vector3f origin = new Vector3f(mouseX, mouseY, 1000f); Vector3f targetV = new Vector3f(mouseX, mouseY, -1000f);
                inv.transformPosition(origin); inv.transformPosition(targetV);

                lastRayDir = new Vector3f(targetV).sub(origin).normalize();
                currentHit = getHoveredBlock(origin, targetV);

                if (currentHit != null) { cursorX = currentHit.x; cursorY = currentHit.y; cursorZ = currentHit.z; }
                else if (lastRayDir.y != 0) {
                    // No block hit: place the cursor where the ray meets the y = 0 plane
                    float t = -origin.y / lastRayDir.y;
                    if (t > 0) { cursorX = (int) Math.floor(origin.x + lastRayDir.x * t); cursorY = 0; cursorZ = (int) Math.floor(origin.z + lastRayDir.z * t); }
                }
            }

            // The pose gets mat applied after m_85836_, and the matching calls at the end restore
            // the pose and drawing area for later GUI drawing.
            graphics.m_280588_(vpX, vpY, vpX + vpW, vpY + vpH);
            PoseStack pose = graphics.m_280168_(); pose.m_85836_(); pose.m_252931_(mat);

            MultiBufferSource.BufferSource bufferSource = f_96541_.m_91269_().m_110104_();
            BlockRenderDispatcher blockRenderer = f_96541_.m_91289_();

            RenderHelper.renderStructure(pose, blockRenderer, bufferSource, blocksCopy);
            // Block geometry is flushed before the outline batch starts, so the two don't mix in
            // one buffer.
            bufferSource.m_109911_();

            int drawX = cursorX; int drawY = cursorY; int drawZ = cursorZ;
            // With m_96638_() true and m_96637_() false, the outline moves one cell along the hit
            // face. This previews the cell a left click adds to in that modifier state.
            if (currentHit != null && m_96638_() && !m_96637_()) { drawX += currentHit.face.m_122429_(); drawY += currentHit.face.m_122430_(); drawZ += currentHit.face.m_122431_(); }

            // With depth testing off, the outline shows through blocks in front of it. It is
            // turned back on right after the draw.
            RenderSystem.disableDepthTest();
            RenderSystem.setShader(GameRenderer::m_172811_);
            Tesselator tesselator = Tesselator.m_85913_();
            BufferBuilder buffer = tesselator.m_85915_();
            buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

            RenderHelper.boxOutline(buffer, pose, drawX, drawY, drawZ, drawX + 1, drawY + 1, drawZ + 1, 0.2f, 1.0f, 0.2f, 0.9f);
            tesselator.m_85914_();
            RenderSystem.enableDepthTest();

            pose.m_85849_(); graphics.m_280618_();
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (blockChooser.mouseClicked(mouseX, mouseY, button, 5, 25, 140, this.f_96544_ - 30)) return true;
        int vpX = 150; int vpY = 30; int vpW = this.f_96543_ - 310; int vpH = this.f_96544_ - 60;

        if (mouseX >= vpX && mouseX <= vpX + vpW && mouseY >= vpY && mouseY <= vpY + vpH) {
            if (button == 1) {
                if (currentHit != null) {
                    ResourceLocation rl = ResourceLocation.m_135820_(currentHit.block.blockId);
                    if (rl != null) {
                        Block b = BuiltInRegistries.f_256975_.m_7745_(rl);
                        if (b != Blocks.f_50016_) blockChooser.selectedBlock = b;
                    }
                }
                return true;
            }
            if (button == 0) {
                if (m_96638_() && m_96637_()) {
                    // With both modifiers held, the block stacks into the hovered cell. With no
                    // hovered block the click does nothing but is still consumed.
                    if (currentHit != null) placeBlockAt(currentHit.x, currentHit.y, currentHit.z, currentHit.face, lastRayDir, true);
                } else if (m_96638_()) {
                    if (currentHit != null) placeBlockAt(currentHit.x + currentHit.face.m_122429_(), currentHit.y + currentHit.face.m_122430_(), currentHit.z + currentHit.face.m_122431_(), currentHit.face, lastRayDir, false);
                    else placeBlockAt(cursorX, cursorY, cursorZ, Direction.UP, lastRayDir, false);
                } else {
                    isDragging = true; lastMouseX = mouseX; lastMouseY = mouseY;
                }
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Any button release ends a drag, not only the left button.
     */
    @Override public boolean m_6348_(double mouseX, double mouseY, int button) { isDragging = false; return super.m_6348_(mouseX, mouseY, button); }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (isDragging) {
            // One pixel of drag turns the camera one degree. camRotX has no limit, so the view can
            // roll past vertical.
            camRotY = (float) (camRotY + (mouseX - lastMouseX)); camRotX = (float) (camRotX + (mouseY - lastMouseY));
            lastMouseX = mouseX; lastMouseY = mouseY; return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (blockChooser.mouseScrolled(mouseX, mouseY, delta, 5, 25, 140, this.f_96544_ - 30)) return true;
        // The chooser gets the scroll first. Each scroll step changes zoom by 2, clamped to
        // 2..100. Example: zoom 99 with delta 1 gives 101, which becomes 100.
        zoom += delta * 2.0; if (zoom < 2.0f) zoom = 2.0f; if (zoom > 100.0f) zoom = 100.0f; return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // The chooser gets keys first, so typing in its search box doesn't edit the structure.
        // Enter replaces the cursor cell, using the hovered face when there is one.
        if (blockChooser.keyPressed(keyCode, scanCode, modifiers)) return true;
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            placeBlockAt(cursorX, cursorY, cursorZ, currentHit != null ? currentHit.face : Direction.UP, lastRayDir, false); return true;
        }
        if (keyCode == GLFW.GLFW_KEY_DELETE || keyCode == GLFW.GLFW_KEY_BACKSPACE) {
            // History is pushed before the lookup, so pressing the key on an empty cell still
            // records a state and clears redo.
            saveHistory(); BlockSnapshot target = null;
            for (BlockSnapshot b : blocksCopy) { if (b.relX == cursorX && b.relY == cursorY && b.relZ == cursorZ) { target = b; break; } }
            if (target != null) {
                // Remove the topmost inner block first, the block itself only when none are left
                if (target.innerBlocks != null && !target.innerBlocks.isEmpty()) { target.innerBlocks.remove(target.innerBlocks.size() - 1); }
                else { blocksCopy.remove(target); }
            } return true;
        }
        // Undo and redo fire only when m_96637_() is true; Z or Y alone fall through to super.
        if (keyCode == GLFW.GLFW_KEY_Z && m_96637_()) { undo(); return true; }
        if (keyCode == GLFW.GLFW_KEY_Y && m_96637_()) { redo(); return true; }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /**
     * Leaves without saving: only save writes blocksCopy back, so all edits are dropped here.
     */
    @Override public void m_7379_() { if (this.f_96541_ != null) this.f_96541_.m_91152_(parent); }
}
