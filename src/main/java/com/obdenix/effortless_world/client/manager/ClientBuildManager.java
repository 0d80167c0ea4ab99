package com.obdenix.effortless_world.client.manager;

import com.obdenix.effortless_world.EffortlessWorld;
import com.obdenix.effortless_world.cache.AnchorSetCache;
import com.obdenix.effortless_world.cache.ModCacheManager;
import com.obdenix.effortless_world.cache.UIStateCache;
import com.obdenix.effortless_world.data.AnchorSetData;
import com.obdenix.effortless_world.data.BuildMode;
import com.obdenix.effortless_world.data.SelectionArea;
import com.obdenix.effortless_world.data.StructureData;
import com.obdenix.effortless_world.network.NetworkHandler;
import com.obdenix.effortless_world.network.packet.C2SClearAnchorsPacket;
import com.obdenix.effortless_world.network.packet.C2SConfirmOperationPacket;
import com.obdenix.effortless_world.network.packet.C2SExpandAnchorPacket;
import com.obdenix.effortless_world.network.packet.C2SPasteStructurePacket;
import com.obdenix.effortless_world.network.packet.C2SSetAnchorPacket;
import com.obdenix.effortless_world.network.packet.C2SSetModePacket;
import com.obdenix.effortless_world.network.packet.C2SToggleModPacket;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Client-side singleton. Every anchor change replaces the selection field with the returned
 * SelectionArea, and the undo and redo stacks keep the earlier references.
 */
public class ClientBuildManager {
    
    private static final ClientBuildManager INSTANCE = new ClientBuildManager();

    public static ClientBuildManager getInstance() {
        return INSTANCE;
    }

    private ClientBuildManager() {
    }

    // ===== SELECTION DATA =====
    private volatile SelectionArea selection = new SelectionArea();

    // ===== PASTE PREVIEW STATE (client-side only) =====
    private volatile boolean pasteFromCutMove = false;
    private volatile StructureData tempPasteStructure = null;

    // ===== PASTE ROTATION STATE =====
    // 0 = 0 degrees, 1 = 90 degrees, 2 = 180 degrees, 3 = 270 degrees
    private volatile int pasteRotX = 0; // Rotation around X axis (Pitch)
    /**
     * Both rotations are quarter-turn steps in 0..3. The increments wrap, so 3 -> (3+1)%4 = 0.
     */
    private volatile int pasteRotY = 0; // Rotation around Y axis (Yaw)

    public int getPasteRotX() { return pasteRotX; }
    public int getPasteRotY() { return pasteRotY; }
    public void rotatePasteX() { pasteRotX = (pasteRotX + 1) % 4; }
    public void rotatePasteY() { pasteRotY = (pasteRotY + 1) % 4; }

    // ===== GETTERS - Read from caches =====
    
    public SelectionArea getSelection() {
        return selection;
    }
    
    public boolean isModEnabled() {
        return UIStateCache.INSTANCE.modEnabled;
    }
    
    public BuildMode getMode() {
        return UIStateCache.INSTANCE.getMode();
    }
    
    public boolean isHudVisible() {
        return UIStateCache.INSTANCE.hudVisible;
    }
    
    // ===== PASTE PREVIEW LOGIC =====
    
    public boolean isPastePreviewActive() {
        return UIStateCache.INSTANCE.pastePreviewActive;
    }

    /**
     * Toggles whether the mod is enabled.
     */
    public void toggleMod() {
        boolean newState = !isModEnabled();
        UIStateCache.INSTANCE.setModEnabled(newState);
        NetworkHandler.sendToServer(new C2SToggleModPacket(newState));
        if (newState && !selection.isEmpty()) syncAnchorsToServer(); // the server refused anchors while the mod was off
        EffortlessWorld.logger_k.SendToLoggerDebug("Toggle mod -> " + newState, ChatFormatting.WHITE);
    }

    /**
     * Sets the current operation mode.
     */
    public void setMode(BuildMode mode) {
        UIStateCache.INSTANCE.setMode(mode);
        NetworkHandler.sendToServer(new C2SSetModePacket(mode));
    }

    /**
     * Cycles to the next available mode.
     */
    public void cycleMode() {
        setMode(getMode().next());
    }
    
    /**
     * Confirms the current operation once the anchor selection is complete.
     */
    public void confirmOperation() {
        // An incomplete selection sends nothing. Mode and a radius of 0 are the only payload
        // because the server already holds the anchors.
        if (!selection.isComplete()) return;
        
        // Send request to server. Selection data is already synced via packets.
        NetworkHandler.sendToServer(new C2SConfirmOperationPacket(getMode(), 0));
    }

    /**
     * Confirms an explosion operation.
     * Sends a packet to the server with the configured explosion radius.
     */
    public void confirmExplosion(BlockPos target) {
        // The explosion radius comes from config. confirmOperation sends 0 in this slot.
        NetworkHandler.sendToServer(new C2SConfirmOperationPacket(getMode(), EffortlessWorld.CONFIG.explosionRadius));
    }

    /**
     * Confirms a paste operation using the data from the preview.
     */
    public void confirmPaste(BlockPos targetPos) {
        StructureData structure = getPastePreviewStructure();
        
        // With nothing to paste or nowhere to put it, the preview is closed rather than left open.
        if (structure == null || targetPos == null) {
            cancelPastePreview();
            return;
        }

        // This must run before cancelPastePreview, which resets pasteFromCutMove. Otherwise the
        // flag sent here would always be false.
        NetworkHandler.sendToServer(new C2SPasteStructurePacket(structure, targetPos, pasteFromCutMove, pasteRotX, pasteRotY));
        if (pasteFromCutMove) selection = new SelectionArea(); // the server clears its selection on a Cut & Move paste
        cancelPastePreview();
    }

    /**
     * Directly paste a structure from library without entering preview mode
     */
    public void pasteFromLibrary(StructureData structure, BlockPos targetPos) {
        // Null input is ignored silently. The rotation is not reset here, so the next paste reuses
        // it.
        if (structure == null || targetPos == null) {
            return;
        }
        
        // Paste directly without preview mode, using current rotation state
        NetworkHandler.sendToServer(new C2SPasteStructurePacket(structure, targetPos, false, pasteRotX, pasteRotY));
    }
    
    /**
     * Enters paste preview mode for a library structure.
     */
    public void enterPastePreview(String structureId) {
        // With the flag cleared, getPastePreviewStructure looks the structure up by id and ignores
        // any leftover cut/move structure.
        this.pasteFromCutMove = false;
        // Reset rotation on new paste
        this.pasteRotX = 0;
        this.pasteRotY = 0;
        UIStateCache.INSTANCE.setPastePreview(structureId, true);
    }
    
    /**
     * Enters paste preview mode for a cut/move operation.
     * The structure is cached temporarily until paste is confirmed or cancelled.
     */
    public void enterPastePreviewForCutMove(StructureData structure) {
        this.pasteFromCutMove = true;
        // Reset rotation on new paste
        this.pasteRotX = 0;
        this.pasteRotY = 0;
        // cancelPastePreview clears only the flag, so this reference stays until the next
        // cut/move. It is ignored while the flag is false.
        this.tempPasteStructure = structure;
        // structure must be non-null because its id is read here.
        UIStateCache.INSTANCE.setPastePreview(structure.id, true);
    }
    
    /**
     * Gets the structure being previewed for paste.
     * Returns either the library structure or the cut/move temporary structure.
     */
    public StructureData getPastePreviewStructure() {
        // A cut/move structure takes priority over the library id.
        if (pasteFromCutMove && tempPasteStructure != null) {
            return tempPasteStructure;
        }
        
        String id = UIStateCache.INSTANCE.pastePreviewStructureId;
        // A null or empty id means no preview. cancelPastePreview stores "" for exactly this
        // check.
        if (id == null || id.isEmpty()) return null;
        StructureData sd = EffortlessWorld.getStructureCache().get(id);
        // Blocks are loaded on first use. An unknown id still returns null.
        if (sd != null && !sd.isLoaded()) {
            ModCacheManager.loadBlocks(sd);
        }
        return sd;
    }

    
    /**
     * Cancels paste preview mode and clears temporary data.
     */
    public void cancelPastePreview() {
        this.pasteFromCutMove = false;
        // Rotation is kept so that it survives until the next enterPastePreview call.
        UIStateCache.INSTANCE.setPastePreview("", false);
    }

    /**
     * Gets the BlockState to use for filling, based on the block item the player is holding
     * and the current crosshair target.
     * Encapsulates item interaction logic.
     */
    public BlockState getFillBlockState() {
        Minecraft mc = Minecraft.m_91087_();
        // Without a local player there is nothing to fill with, and callers must handle null.
        if (mc.f_91074_ == null) return null;

        ItemStack stack = mc.f_91074_.m_21205_();
        
        // Any item that is not a BlockItem gives null at the end.
        if (stack.m_41720_() instanceof BlockItem blockItem) {
            // Try to use the current crosshair position for directional placement (stairs, logs, etc.)
            HitResult hit = mc.f_91077_;
            BlockHitResult bhr;
            // When the crosshair is not on a block, a substitute hit facing UP is built at the hit
            // location or at the player's position, so a placement context can always be made.
            if (hit instanceof BlockHitResult hitBlock) {
                bhr = hitBlock;
            } else {
                // Fallback: Create a dummy hit result if looking at nothing
                bhr = new BlockHitResult(
                    hit != null ? hit.m_82450_() : mc.f_91074_.m_20182_(), 
                    Direction.UP, 
                    BlockPos.m_274446_(hit != null ? hit.m_82450_() : mc.f_91074_.m_20182_()), 
                    false
                );
            }

            BlockPlaceContext ctx = new BlockPlaceContext(
                new UseOnContext(mc.f_91074_, InteractionHand.MAIN_HAND, bhr)
            );
            return blockItem.m_40614_().m_5573_(ctx);
        }
        
        return null; 
    }

    /**
     * Gets the targeted block position for anchors.
     * Returns the block the player is looking at, or the point at reach distance if none is hit.
     */
    public Optional<BlockPos> getTargetedBlockPos() {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return Optional.empty();

        // Vanilla check
        HitResult hit = mc.f_91077_;
        // The crosshair target wins. The longer configured reach is only cast when the crosshair
        // is not on a block.
        if (hit instanceof BlockHitResult bhr) {
            if (bhr.m_6662_() == HitResult.Type.BLOCK) {
                return Optional.of(bhr.m_82425_());
            }
        }

        // Use configured reach distance
        double reach = EffortlessWorld.CONFIG.reachDistance;
        
        // Custom raycast up to the configured reach
        Vec3 eye = player.m_20299_(1.0f);
        Vec3 look = player.m_20154_();
        Vec3 end = eye.m_82549_(look.m_82490_(reach));
        // Fluid.NONE lets the ray pass through water and lava, and OUTLINE stops it on block
        // outline shapes.
        BlockHitResult clipHit = player.m_9236_().m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));

        if (clipHit.m_6662_() == HitResult.Type.BLOCK) {
            return Optional.of(clipHit.m_82425_());
        }
        // Never empty while a player exists. For example, an eye at (0.5, 65.6, 0.5) looking along
        // +X with reach 8 ends at (8.5, 65.6, 0.5).
        return Optional.of(BlockPos.m_274446_(end));
    }

    /**
     * Gets the target position for paste operations.
     * If targeting a block, the position is adjacent to that block based on the hit side
     * (or the block itself while Ctrl is held).
     * If targeting nothing, the position is at reach distance along the look direction.
     */
    public Optional<BlockPos> getPasteTargetPos() {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return Optional.empty();
        
        // Ctrl is read once, so both the crosshair branch and the ray-cast branch below use the
        // same value.
        boolean ctrlHeld = Screen.m_96637_();

        // Vanilla check - look for nearest block within standard crosshair raycast
        HitResult hit = mc.f_91077_;
        if (hit instanceof BlockHitResult bhr) {
             if (bhr.m_6662_() == HitResult.Type.BLOCK) {
                 // Return position adjacent to clicked face (where paste should START), unless Ctrl is held
                 return Optional.of(ctrlHeld ? bhr.m_82425_() : bhr.m_82425_().m_121945_(bhr.m_82434_()));
             }
        }
        
        // Use configured reach distance
        double reach = EffortlessWorld.CONFIG.reachDistance;
        
        // Custom raycast up to the configured reach
        Vec3 eye = player.m_20299_(1.0f);
        Vec3 look = player.m_20154_();
        Vec3 end = eye.m_82549_(look.m_82490_(reach));
        BlockHitResult clipHit = player.m_9236_().m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));

        // Same rule as the crosshair branch: the neighbour on the hit face, or the hit block
        // itself with Ctrl held.
        if (clipHit.m_6662_() == HitResult.Type.BLOCK) {
            // Return position adjacent to clicked face, unless Ctrl is held
            return Optional.of(ctrlHeld ? clipHit.m_82425_() : clipHit.m_82425_().m_121945_(clipHit.m_82434_()));
        }
        
        // Target air at reach distance along look direction
        return Optional.of(BlockPos.m_274446_(end));
    }

    /**
     * Gets the player's primary facing direction.
     */
    public Direction getFacingDirection() {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return Direction.NORTH;
        
        // Direction based on pitch (looking up/down) takes priority over yaw
        float pitch = player.m_146909_();
        // Negative pitch means looking up. Exactly -45 or 45 is not past either threshold and
        // falls through to the horizontal facing.
        if (pitch < -45) return Direction.UP;      // Looking up more than 45 degrees
        if (pitch > 45) return Direction.DOWN;     // Looking down more than 45 degrees
        
        // Otherwise use yaw to determine horizontal direction
        return player.m_6350_(); 
    }

    // ===== ANCHOR SYSTEM (works alongside selection for undo/redo) =====

    /**
     * Clears all anchors (client-side selection and server sync).
     */
    public void clearAnchors() {
        // Clearing an empty selection adds no undo step, but the server is still told to clear.
        if (!selection.isEmpty()) {
             saveAnchorState();
        }
        selection = new SelectionArea();
        NetworkHandler.sendToServer(new C2SClearAnchorsPacket());
    }

    /**
     * Adds an anchor at the given position.
     */
    public void addAnchor(BlockPos pos) {
        if (pos == null) return;
        // Saving also empties the redo stack, so adding an anchor discards any pending redo.
        saveAnchorState(); // Save for undo (selection mutates)
        selection = selection.addAnchor(pos);
        NetworkHandler.sendToServer(new C2SSetAnchorPacket(pos));
    }

    /**
     * Moves the last anchor in the chain in the given direction by the given amount.
     */
    public void expandAnchor(Direction direction, int amount) {
        // With no anchors nothing happens and no undo step is recorded.
        if (selection.isEmpty()) return;
        saveAnchorState(); // Save for undo
        
        // Get the LAST anchor position
        List<BlockPos> anchors = selection.getAnchors();
        BlockPos lastAnchor = anchors.get(anchors.size() - 1);
        
        // Calculate new position first using BlockPos API
        BlockPos newB;
        // A negative amount moves the opposite way. For example, NORTH with -3 moves 3 blocks
        // SOUTH. The server receives the signed amount, not newB.
        if (amount >= 0) {
            newB = lastAnchor.m_5484_(direction, amount);
        } else {
            newB = lastAnchor.m_5484_(direction.m_122424_(), -amount);
        }
        
        // Modify last anchor to the new position (replacing with the direct position)
        selection = selection.modifyLastAnchor(newB);
        
        // Send the expansion to the server
        NetworkHandler.sendToServer(new C2SExpandAnchorPacket(direction, amount));
    }

    /**
     * Cancels the selection entirely.
     */
    public void cancelSelection() {
        clearAnchors(); // Reuse clear
    }
    
    // ===== ANCHOR SETS =====

    public void setActiveAnchorSetId(String id) {
        UIStateCache.INSTANCE.setActiveAnchorSetId(id);
    }

    /**
     * Places the currently active anchor set at the target position.
     */
    public void placeAnchorSet(BlockPos targetPos) {
        String id = UIStateCache.INSTANCE.activeAnchorSetId;
        // Without an active set this is a no-op and the undo history is untouched.
        if (id == null || id.isEmpty()) return;
        
        AnchorSetData data = AnchorSetCache.INSTANCE.get(id);
        if (data == null || targetPos == null) return;
        
        // The offsets have to be loaded before the bounds loop reads them.
        if (!data.isLoaded()) {
            ModCacheManager.loadAnchorSetData(data);
        }
        
        // Calculate size of the anchor set
        if (data.getRelativeAnchors().isEmpty()) return;
        
        // Sizes are measured from 0, which matches offsets stored from the min corner in
        // saveCurrentAnchorsAsSet.
        int maxX = 0, maxY = 0, maxZ = 0;
        for (Long relLong : data.getRelativeAnchors()) {
            BlockPos p = BlockPos.m_122022_(relLong);
            if (p.m_123341_() > maxX) maxX = p.m_123341_();
            if (p.m_123342_() > maxY) maxY = p.m_123342_();
            if (p.m_123343_() > maxZ) maxZ = p.m_123343_();
        }
        
        // For example, offsets (0,0,0) and (3,1,2) give a 4x2x3 box for rotatePos.
        int sizeX = maxX + 1;
        int sizeY = maxY + 1;
        int sizeZ = maxZ + 1;

        // This comes after every early return, so a rejected placement records no undo step.
        saveAnchorState(); // One undo step for the whole set
        selection = new SelectionArea(); // Clears current selection anchors
        
        for (Long relLong : data.getRelativeAnchors()) {
            BlockPos p = BlockPos.m_122022_(relLong);
            
            // Apply rotation to the relative position relative to the set size
            int[] rot = StructureData.rotatePos(p.m_123341_(), p.m_123342_(), p.m_123343_(), sizeX, sizeY, sizeZ, pasteRotX, pasteRotY);
            
            selection = selection.addAnchor(targetPos.m_7918_(rot[0], rot[1], rot[2]));
        }
        // The whole selection was replaced, so the server gets a full resync rather than single
        // additions.
        syncAnchorsToServer();
        
        // Reset rotation after paste
        pasteRotX = 0;
        pasteRotY = 0;
    }

    /** Saves current anchors as a new Anchor Set. */
    public void saveCurrentAnchorsAsSet(String name) {
        if (selection.isEmpty()) return;
        
        // Use the calculated min point or first anchor as origin
        List<BlockPos> anchors = selection.getAnchors();
        // Using the min corner keeps offsets non-negative. For example, anchors (10,64,5) and
        // (12,66,8) with min (10,64,5) give (0,0,0) and (2,2,3).
        BlockPos origin = selection.getMin();
        if (origin == null) origin = anchors.get(0);
        
        List<BlockPos> offsets = new ArrayList<>();
        for (BlockPos p : anchors) {
            offsets.add(p.m_121996_(origin));
        }
        
        // The name is not checked, so empty or duplicate names pass through unchanged.
        AnchorSetCache.INSTANCE.add(new AnchorSetData(name, offsets));
    }

    // --- ANCHOR UNDO/REDO (Client-Side) ---
    // Anchor changes are tracked locally and re-synced to the server on undo/redo.
    private final Deque<SelectionArea> anchorUndoStack = new LinkedList<>();
    private final Deque<SelectionArea> anchorRedoStack = new LinkedList<>();

    private void saveAnchorState() {
        // push adds at the front, so removeLast drops the oldest entry once more than 50 are held.
        anchorUndoStack.push(selection);
        if (anchorUndoStack.size() > 50) anchorUndoStack.removeLast(); // Limit
        anchorRedoStack.clear();
    }

    public void performAnchorUndo() {
        if (!anchorUndoStack.isEmpty()) {
            // Undo and redo swap entries directly instead of calling saveAnchorState, so the
            // opposite stack survives.
            anchorRedoStack.push(selection);
            selection = anchorUndoStack.pop();
            
            // SYNC to Server: Just clear and re-send all anchors
            syncAnchorsToServer();
            
            EffortlessWorld.logger_k.SendToLoggerDebug("Undo anchor change.", ChatFormatting.WHITE);
        } else {
            EffortlessWorld.logger_k.SendToLoggerDebug("No anchor changes to undo.", ChatFormatting.GRAY);
        }
    }

    public void performAnchorRedo() {
        if (!anchorRedoStack.isEmpty()) {
            anchorUndoStack.push(selection);
            selection = anchorRedoStack.pop();
            
            // SYNC to Server: Just clear and re-send all anchors
            syncAnchorsToServer();
            
            EffortlessWorld.logger_k.SendToLoggerDebug("Redo anchor change.", ChatFormatting.WHITE);
        } else {
            EffortlessWorld.logger_k.SendToLoggerDebug("No anchor changes to redo.", ChatFormatting.GRAY);
        }
    }
    
    /**
     * Syncs the current local anchor selection to the server by clearing
     * and re-sending all anchor positions.
     */
    private void syncAnchorsToServer() {
        // Clear server
        NetworkHandler.sendToServer(new C2SClearAnchorsPacket());
        // Send all anchors
        for (BlockPos p : selection.getAnchors()) {
            // One packet per anchor follows the clear, so n anchors cost n+1 packets, and the
            // clear must be sent first.
            NetworkHandler.sendToServer(new C2SSetAnchorPacket(p));
        }
    }
}
