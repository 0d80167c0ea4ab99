/*
 * Translates right clicks, left clicks and scrolls into actions on the shared ClientBuildManager
 * singleton, and returns whether the caller should cancel the game's own handling of the input.
 * Each handler returns false when the mod is disabled. Each then checks for an active paste
 * preview before looking at the build mode, so a preview takes priority over explosion and
 * anchor-set modes. Status messages go through one helper, and left clicks share a static
 * timestamp that is used to drop rapid repeats.
 */
package com.obdenix.effortless_world.client.manager;

import com.obdenix.effortless_world.EffortlessWorld;
import com.obdenix.effortless_world.client.keybinds.ModKeyBindings;
import com.obdenix.effortless_world.data.BuildMode;
import com.obdenix.effortless_world.data.SelectionArea;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;

public final class ClientSelectionManager {

    private ClientSelectionManager() {}

    // ─── Input Handlers ─────────────────────────────────────────────────────

    //Debounce for repeated left clicks
    private static long lastLeftClickTime = 0;

    /**
     * Handles right-click: adds an anchor at the current targeted position.
     *
     * @return true if the event should be cancelled.
     */
    public static boolean onRightClick() {
        ClientBuildManager mgr = ClientBuildManager.getInstance();
        if (!mgr.isModEnabled()) return false;

        // A right click during paste preview only cancels the preview; no anchor is added, even
        // when a block is targeted.
        if (mgr.isPastePreviewActive()) {
            mgr.cancelPastePreview();
            feedback("Paste cancelled.", 0x9CA3AF);
            return true;
        }

        // Explosion and anchor-set modes consume right clicks without adding anchors and reply
        // with a usage hint instead.
        if (mgr.getMode() == BuildMode.DESTROY_EXPLOSION) {
            feedback("Explosion mode: Left-click to explode. Scroll to change radius.", 0xFBBF24);
            return true;
        }

        if (mgr.getMode() == BuildMode.PLACE_ANCHOR_SET) {
            feedback("Anchor Set mode: Left-click to place the anchor set.", 0xFBBF24);
            return true;
        }

        Optional<BlockPos> target = mgr.getTargetedBlockPos();
        // With nothing targeted, the click is still cancelled, so the game does not also handle
        // it.
        if (target.isEmpty()) return true;

        mgr.addAnchor(target.get());
        feedback("Anchor added.", 0xFBBF24);
        return true;
    }

    /**
     * Handles left-click: confirms the current operation.
     *
     * @return true if the event should be cancelled.
     */
    public static boolean onLeftClick() {
        ClientBuildManager mgr = ClientBuildManager.getInstance();
        if (!mgr.isModEnabled()) return false;

        // Debounce check (250 milliseconds)
        long now = System.currentTimeMillis();
        // A click within 250 ms of the last accepted click is cancelled but does not refresh the
        // timestamp. Clicks at 1000, 1200 and 1260 ms give accept, drop, accept, because 1260 is
        // measured from 1000.
        if (now - lastLeftClickTime < 250) return true;
        lastLeftClickTime = now;

        // While a preview is active, a click pastes at the preview target, or cancels the preview
        // when no target position is available.
        if (mgr.isPastePreviewActive()) {
            Optional<BlockPos> target = mgr.getPasteTargetPos();
            if (target.isPresent()) {
                mgr.confirmPaste(target.get());
            } else {
                mgr.cancelPastePreview();
            }
            return true;
        }

        BuildMode mode = mgr.getMode();

        if (mode == BuildMode.PLACE_ANCHOR_SET) {
            Optional<BlockPos> target = mgr.getTargetedBlockPos();
            if (target.isPresent()) {
                mgr.placeAnchorSet(target.get());
                feedback("Anchor set placed.", 0x4ADE80);
            }
            return true;
        }

        if (mode == BuildMode.DESTROY_EXPLOSION) {
            Optional<BlockPos> target = mgr.getTargetedBlockPos();
            if (target.isPresent()) {
                // Explosion mode records the clicked block as an anchor and then confirms the
                // explosion at that same position; without a target nothing happens, but the click
                // is still cancelled.
                mgr.addAnchor(target.get());
                mgr.confirmExplosion(target.get());
            }
            return true;
        }

        SelectionArea sel = mgr.getSelection();

        // Every other mode needs a complete selection before confirming; the hint shown otherwise
        // asks for at least two anchors.
        if (sel.isComplete()) {
            mgr.confirmOperation();
        } else {
            feedback("Set at least two anchors (right-click) to perform an operation.", 0xFBBF24);
        }
        return true;
    }

    /**
     * Handles scroll wheel:
     * - During paste preview: rotates the preview.
     * - In explosion mode: changes the explosion radius.
     * - If an anchor is placed: expands the selection in the facing direction.
     * - Reverse modifier = flip expansion direction.
     * - Large-step modifier = multiply by the configured large step.
     *
     * @param delta scroll delta (+1 = up, -1 = down)
     * @return true if the event should be cancelled.
     */
    public static boolean onScroll(double delta) {
        ClientBuildManager mgr = ClientBuildManager.getInstance();
        if (!mgr.isModEnabled()) return false;
        // A zero delta is not cancelled, which leaves the scroll to the game.
        if (delta == 0) return false;

        if (mgr.isPastePreviewActive()) {
            // In preview, scrolling up calls rotatePasteY and scrolling down calls rotatePasteX.
            // Each direction therefore steps a different axis rather than undoing the other.
            if (delta > 0) {
                mgr.rotatePasteY();
                feedback("Rotated horizontally.", 0xFBBF24);
            } else {
                mgr.rotatePasteX();
                feedback("Rotated vertically.", 0xFBBF24);
            }
            return true;
        }

        if (mgr.getMode() == BuildMode.DESTROY_EXPLOSION) {
            int dir = delta > 0 ? 1 : -1;
            // The radius is written straight into the shared config and floored at 1, so scrolling
            // down at radius 1 leaves it at 1.
            EffortlessWorld.CONFIG.explosionRadius = Math.max(1, EffortlessWorld.CONFIG.explosionRadius
                    + dir);
            feedback("Explosion radius: " + EffortlessWorld.CONFIG.explosionRadius, 0xFBBF24);
            return true;
        }

        SelectionArea sel = mgr.getSelection();
        // Without a first anchor the scroll is not consumed, so the game handles it as usual.
        if (!sel.hasAnchorA()) return false;

        int base = EffortlessWorld.CONFIG.scrollExpandAmount;
        // Only the sign of delta is kept, so a fast scroll of -3.0 still moves one base step; with
        // a base of 2 the amount is -2.
        int amount = (int) Math.signum(delta) * base;

        if (EffortlessWorld.CONFIG.scrollModifiersEnabled) {
            boolean reverse   = ModKeyBindings.isReverseModifierHeld();
            boolean largeStep = ModKeyBindings.isLargeStepModifierHeld();

            // With modifiers enabled, base 1, scroll up, both modifiers held and a large step of
            // 8, the amount goes from 1 to -1 to -8.
            if (reverse) amount = -amount;
            if (largeStep) amount *= EffortlessWorld.CONFIG.scrollLargeStep;
        }

        // The signed amount is passed to expandAnchor together with the manager's current facing
        // direction.
        mgr.expandAnchor(mgr.getFacingDirection(), amount);
        return true;
    }

    // ─── Helpers ────────────────────────────────────────────────────────────

    private static void feedback(String message, @SuppressWarnings("unused") int color) {
        // Every message is sent to the mod logger's debug call with white formatting, whatever
        // colour the caller passes.
        EffortlessWorld.logger_k.SendToLoggerDebug(message, ChatFormatting.WHITE);
    }
}
