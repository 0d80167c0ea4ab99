/*
 * Holds one player's server-side build settings and two HistoryStep stacks, undo and redo, newest
 * on top. pushHistory adds a step, trims the oldest by total block count and clears redo. undo,
 * redo and restoreSpecific move a step between the stacks only after its missing-items check
 * passes, then apply it to the player's level and send feedback.
 */
package com.obdenix.effortless_world.server.manager;

import com.obdenix.effortless_world.EffortlessWorld;
import com.obdenix.effortless_world.data.BuildMode;
import com.obdenix.effortless_world.data.SelectionArea;
import com.obdenix.effortless_world.data.StructureData;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class ServerPlayerState {
    private volatile boolean modEnabled = false;
    private volatile BuildMode mode = BuildMode.COPY;
    private volatile SelectionArea selection = new SelectionArea();
    private volatile SelectionArea lockedCutMoveSelection = null;
    private final Deque<HistoryStep> undoStack = new LinkedList<>();
    private final Deque<HistoryStep> redoStack = new LinkedList<>();

    /**
     * Caps each stack's length after undo, redo and restoreSpecific; pushHistory trims by
     * maxTotalHistoryBlocks instead.
     */
    private static final int MAX_HISTORY = 30;

    public boolean isModEnabled() { return modEnabled; }
    public void setModEnabled(boolean enabled) { modEnabled = enabled; }
    public BuildMode getMode() { return mode; }
    public void setMode(BuildMode mode) { this.mode = mode; }
    public SelectionArea getSelection() { return selection; }
    /**
     * Null is replaced by a fresh SelectionArea, so getSelection never returns null.
     */
    public void setSelection(SelectionArea selection) { this.selection = selection == null ? new SelectionArea() : selection; }
    public SelectionArea getLockedCutMoveSelection() { return lockedCutMoveSelection; }
    public void setLockedCutMoveSelection(SelectionArea selection) { this.lockedCutMoveSelection = selection; }

    /**
     * Null or empty steps are ignored. After pushing, oldest steps leave the bottom while the
     * summed block count exceeds maxTotalHistoryBlocks, but the newest step always stays. E.g. cap
     * 100, stack of 50 over 60, pushing 30 gives 140, dropping the 60 leaves 80. Any new step
     * clears redo.
     */
    public void pushHistory(HistoryStep step) {
        if(step == null || step.isEmpty()) return;
        undoStack.push(step);

        int currentTotalBlocks = 0;
        for(HistoryStep s : undoStack) currentTotalBlocks += s.getBlockCount();

        while (currentTotalBlocks > EffortlessWorld.CONFIG.maxTotalHistoryBlocks && undoStack.size() > 1) {
            HistoryStep removed = undoStack.removeLast();
            currentTotalBlocks -= removed.getBlockCount();
        }

        redoStack.clear();
    }

    /**
     * Applies an edited preview to the undo step with that id; an unknown id does nothing, and
     * redo steps are not searched.
     */
    public void updateHistoryStep(String id, StructureData newData) {
        for (HistoryStep step : undoStack) {
            if (step.id.equals(id)) {
                step.updateFromPreview(newData);
                break;
            }
        }
    }

    /**
     * Peeks first so a failed item check leaves both stacks unchanged; only on success is the step
     * popped, reverted with applyBefore and pushed onto redo.
     */
    public void undo(ServerPlayer player) {
        if (undoStack.isEmpty()) {
            ServerBuildManager.sendFeedback(player, "Nothing to undo.", 16281969, true);
            return;
        }
        HistoryStep step = undoStack.peek();
        String missing = step.getMissingItemsForUndo(player);
        if (missing != null) {
            ServerBuildManager.sendFeedback(player, "Cannot Undo: " + missing, 16281969, true);
            return;
        }
        undoStack.pop();
        step.applyBefore(player.m_9236_(), player);
        redoStack.push(step);
        if (redoStack.size() > MAX_HISTORY) redoStack.removeLast();
        ServerBuildManager.sendFeedback(player, "Undo applied.", 4906624, false);
    }

    /**
     * Mirror of undo: peek, check items for redo, then pop, apply after-states and push back onto
     * the undo stack.
     */
    public void redo(ServerPlayer player) {
        if (redoStack.isEmpty()) {
            ServerBuildManager.sendFeedback(player, "Nothing to redo.", 16281969, true);
            return;
        }
        HistoryStep step = redoStack.peek();
        String missing = step.getMissingItemsForRedo(player);
        if (missing != null) {
            ServerBuildManager.sendFeedback(player, "Cannot Redo: " + missing, 16281969, true);
            return;
        }
        redoStack.pop();
        step.applyAfter(player.m_9236_(), player);
        undoStack.push(step);
        // Here the undo stack is capped by step count, not by block total as in pushHistory.
        if (undoStack.size() > MAX_HISTORY) undoStack.removeLast();
        ServerBuildManager.sendFeedback(player, "Redo applied.", 4906624, false);
    }

    /**
     * Returns a copy, newest first, so callers cannot alter the stack through it.
     */
    public List<HistoryStep> getUndoStack() {
        return new ArrayList<>(undoStack);
    }


    /**
     * Reverts one step by id even when it is not on top, removing it from within the undo stack
     * and pushing it onto redo; steps above it stay where they are. Only positions whose current
     * block still matches the step's after-state are changed.
     */
    public void restoreSpecific(String id, ServerPlayer player) {
        HistoryStep target = null;
        for (HistoryStep step : undoStack) {
            if (step.id.equals(id)) {
                target = step;
                break;
            }
        }

        if (target != null) {
            String missing = target.getMissingItemsForUndo(player);
            if (missing != null) {
                ServerBuildManager.sendFeedback(player, "Cannot Restore: " + missing, 16281969, true);
                return;
            }

            undoStack.remove(target);


            target.applyBefore(player.m_9236_(), player);


            redoStack.push(target);

            if (redoStack.size() > MAX_HISTORY) redoStack.removeLast();

            ServerBuildManager.sendFeedback(player, "Restored specific undo step.", 4906624, false);
        } else {
            ServerBuildManager.sendFeedback(player, "Undo step not found.", 16281969, true);
        }
    }
}
