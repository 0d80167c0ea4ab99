/*
 * Routes client-side Forge events into the build tools. Login and logout sync mod state with the
 * server and carry anchors between sessions through UIStateCache. At the end of each tick,
 * keybinds toggle the mod or HUD, cycle modes, open screens and request undo or redo. Clicks and
 * scrolling are offered to ClientSelectionManager and cancelled when it consumes them. Rendering
 * hooks draw the HUD and, while the mod is enabled, the bounding box and ghost blocks.
 */
package com.obdenix.effortless_world.client.event;

import com.obdenix.effortless_world.EffortlessWorld;
import com.obdenix.effortless_world.cache.UIStateCache;
import com.obdenix.effortless_world.client.gui.BuildHUD;
import com.obdenix.effortless_world.client.gui.StructureLibraryScreen;
import com.obdenix.effortless_world.client.gui.StructureWheelScreen;
import com.obdenix.effortless_world.client.gui.ToolWheelScreen;
import com.obdenix.effortless_world.client.gui.config.ModTabsScreen;
import com.obdenix.effortless_world.client.keybinds.ModKeyBindings;
import com.obdenix.effortless_world.client.manager.ClientBuildManager;
import com.obdenix.effortless_world.client.manager.ClientSelectionManager;
import com.obdenix.effortless_world.client.render.BoundingBoxRenderer;
import com.obdenix.effortless_world.client.render.GhostBlockRenderer;
import com.obdenix.effortless_world.network.NetworkHandler;
import com.obdenix.effortless_world.network.packet.C2SRequestUndoHistoryPacket;
import com.obdenix.effortless_world.network.packet.C2SSetModePacket;
import com.obdenix.effortless_world.network.packet.C2SToggleModPacket;
import com.obdenix.effortless_world.network.packet.C2SUndoRedoPacket;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge Event Handler for all client-side events: Player session lifecycle,
 * keybind input, mouse input, GUI rendering, and level rendering (bounding
 * box + ghost blocks).
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "effortless_world", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientEventHandler {

    // ==================== Player session lifecycle ====================

    private static boolean toolWheelWasDown = false;
    /**
     * Key state from the previous tick for the tool and structure wheels. Comparing it with the
     * current state turns a held key into a single press in toggle mode.
     */
    private static boolean structureWheelWasDown = false;

    @SubscribeEvent
    public static void onPlayerLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        // Sync current mod state with server
        ClientBuildManager mgr = ClientBuildManager.getInstance();
        // The enabled flag and the current mode are sent to the server before anything else. When
        // the player's m_8088_ value is below 2 and the m_257720_ check is false, ingredient
        // cheats are turned off in the shared config.
        NetworkHandler.sendToServer(new C2SToggleModPacket(mgr.isModEnabled()));
        NetworkHandler.sendToServer(new C2SSetModePacket(mgr.getMode()));
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ != null && minecraft.f_91074_.m_8088_() < 2 && !minecraft.m_257720_()) {
            EffortlessWorld.CONFIG.allowIngredientCheats = false;
        }
        // Reset transient build-mode state
        mgr.cancelPastePreview();
        mgr.clearAnchors();
        // Restore anchors from previous session
        for (Long posLong : UIStateCache.INSTANCE.savedAnchors) {
            mgr.addAnchor(net.minecraft.core.BlockPos.m_122022_(posLong));
        }
        // Each saved long is a packed block position, unpacked into a BlockPos above. Emptying the
        // list means the anchors are restored only on this login, and logout writes a fresh list.
        UIStateCache.INSTANCE.savedAnchors.clear();
    }

    /**
     * Copies the current anchors into UIStateCache so the next login can restore them after it
     * clears the selection.
     */
    @SubscribeEvent
    public static void onPlayerDisconnect(ClientPlayerNetworkEvent.LoggingOut event) {
        // Save anchors for the next session
        UIStateCache.INSTANCE.setSavedAnchors(ClientBuildManager.getInstance().getSelection().getAnchors());
    }

    // ==================== Client Tick (keybind detection) ====================

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Client tick events fire in both phases, so acting only on END handles the keybinds once
        // per tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        // If a screen is open, still handle the wheels
        if (mc.f_91080_ != null) {
            // While any screen is open, the keybind actions below are skipped and only the wheel
            // handlers run, so an open wheel can still be closed by its key.
            if (mc.f_91080_ instanceof ToolWheelScreen) {
                handleToolWheel(mc);
            }
            if (mc.f_91080_ instanceof StructureWheelScreen) {
                handleStructureWheel(mc);
            }
            return;
        }

        // Toggle mod
        if (ModKeyBindings.wasPressed(ModKeyBindings.TOGGLE_MOD)) {
            ClientBuildManager.getInstance().toggleMod();
        }

        // Toggle HUD
        if (ModKeyBindings.wasPressed(ModKeyBindings.TOGGLE_HUD)) {
            // The current visibility is read from the build manager, and the flipped value is
            // written to UIStateCache.
            boolean visible = !ClientBuildManager.getInstance().isHudVisible();
            UIStateCache.INSTANCE.setHudVisible(visible);
        }

        // Cycle mode
        if (ModKeyBindings.wasPressed(ModKeyBindings.CYCLE_MODE) && ClientBuildManager.getInstance().isModEnabled()) {
            // Mode cycling is ignored while the mod is disabled.
            ClientBuildManager.getInstance().cycleMode();
        }

        // Structure library screen
        if (ModKeyBindings.wasPressed(ModKeyBindings.STRUCTURE_LIBRARY)) {
            mc.m_91152_(new StructureLibraryScreen());
        }

        // Config screen
        if (ModKeyBindings.wasPressed(ModKeyBindings.CONFIG_SCREEN)) {
            mc.m_91152_(new ModTabsScreen(mc.f_91080_));
        }

        // Undo / Redo
        if (ModKeyBindings.wasPressed(ModKeyBindings.UNDO) && net.minecraft.client.gui.screens.Screen.m_96637_()) {
            // Build undo and redo also need the Screen.m_96637_ check to pass. True asks the
            // server to undo and false asks it to redo.
            NetworkHandler.sendToServer(new C2SUndoRedoPacket(true));
        }
        if (ModKeyBindings.wasPressed(ModKeyBindings.REDO) && net.minecraft.client.gui.screens.Screen.m_96637_()) {
            NetworkHandler.sendToServer(new C2SUndoRedoPacket(false));
        }

        // Anchor undo / redo (handled client-side, no server packet needed)
        if (ModKeyBindings.wasPressed(ModKeyBindings.UNDO_ANCHOR)) {
            // Anchor history lives in ClientBuildManager, so these keys act without contacting the
            // server and without that extra check.
            ClientBuildManager.getInstance().performAnchorUndo();
        }
        if (ModKeyBindings.wasPressed(ModKeyBindings.REDO_ANCHOR)) {
            ClientBuildManager.getInstance().performAnchorRedo();
        }

        // Undo history overlay
        if (ModKeyBindings.wasPressed(ModKeyBindings.UNDO_HISTORY)) {
            // Only a request is sent here. The history screen itself is opened by
            // ClientPacketHandler.handleUndoHistory.
            NetworkHandler.sendToServer(new C2SRequestUndoHistoryPacket());
        }

        // Tool wheel
        handleToolWheel(mc);

        // Structure preset wheel
        handleStructureWheel(mc);
    }

    /**
     * In hold mode the wheel stays open while the key is held and closes on release. Otherwise a
     * press edge toggles it: held while structureWheelWasDown is false flips the screen, and
     * further held ticks do nothing. The hold setting used is toolWheelHoldToOpen.
     */
    private static void handleStructureWheel(Minecraft mc) {
        boolean held = ModKeyBindings.isStructureWheelHeld();
        boolean holdMode = EffortlessWorld.CONFIG.toolWheelHoldToOpen;

        // Another screen owns input, so the wheel is left alone. The key state is still recorded,
        // so a key that is held when that screen closes does not count as a new press.
        if (mc.f_91080_ != null && !(mc.f_91080_ instanceof StructureWheelScreen)) {
            structureWheelWasDown = held;
            return;
        }

        if (holdMode) {
            if (held && !(mc.f_91080_ instanceof StructureWheelScreen)) {
                mc.m_91152_(new StructureWheelScreen());
            } else if (!held && mc.f_91080_ instanceof StructureWheelScreen) {
                mc.m_91152_(null);
            }
        } else {
            if (held && !structureWheelWasDown) {
                if (mc.f_91080_ instanceof StructureWheelScreen) {
                    mc.m_91152_(null);
                } else {
                    mc.m_91152_(new StructureWheelScreen());
                }
            }
        }
        structureWheelWasDown = held;
    }

    /**
     * Same logic as handleStructureWheel, applied to ToolWheelScreen with its own
     * toolWheelWasDown. In toggle mode: on tick 1 the key is held and was up, so the wheel opens.
     * On tick 2 it is still held, so nothing happens. On tick 3 it is released, and on tick 4 it
     * is held again, so the wheel closes.
     */
    private static void handleToolWheel(Minecraft mc) {
        boolean held = ModKeyBindings.isToolWheelHeld();
        boolean holdMode = EffortlessWorld.CONFIG.toolWheelHoldToOpen;

        if (mc.f_91080_ != null && !(mc.f_91080_ instanceof ToolWheelScreen)) {
            toolWheelWasDown = held;
            return;
        }

        if (holdMode) {
            if (held && !(mc.f_91080_ instanceof ToolWheelScreen)) {
                mc.m_91152_(new ToolWheelScreen());
            } else if (!held && mc.f_91080_ instanceof ToolWheelScreen) {
                mc.m_91152_(null); // close screen
            }
        } else {
            if (held && !toolWheelWasDown) {
                if (mc.f_91080_ instanceof ToolWheelScreen) {
                    mc.m_91152_(null); // close screen
                } else {
                    mc.m_91152_(new ToolWheelScreen());
                }
            }
        }
        toolWheelWasDown = held;
    }

    /** Intercept mouse buttons BEFORE they affect other bindings (harvesting, item use) */
    @SubscribeEvent
    public static void onInteractionKeyMappingTriggered(InputEvent.InteractionKeyMappingTriggered event) {
        // This acts only in-world with no open screen and with the mod enabled. A click is
        // cancelled only when ClientSelectionManager reports it handled, so unhandled clicks keep
        // their normal use or attack behavior.
        var mc = net.minecraft.client.Minecraft.m_91087_();

        if (mc.f_91074_ == null || mc.f_91080_ != null) return;

        if (!ClientBuildManager.getInstance().isModEnabled()) return;

        KeyMapping key = event.getKeyMapping();

        if (key == mc.f_91066_.f_92095_) { // useKey (right click)
            if (ClientSelectionManager.onRightClick()) {
                event.setCanceled(true);
            }
        } else if (key == mc.f_91066_.f_92096_) { // attackKey (left click)
            if (ClientSelectionManager.onLeftClick()) {
                event.setCanceled(true);
            }
        }
    }

    // ==================== Mouse Scroll ====================

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        // Scrolling is offered to the selection manager only in-world with the mod enabled. When
        // it returns true the event is cancelled, so vanilla scroll handling such as hotbar
        // switching does not also run.
        if (Minecraft.m_91087_().f_91080_ != null) return;

        if (!ClientBuildManager.getInstance().isModEnabled()) return;

        if (ClientSelectionManager.onScroll(event.getScrollDelta())) {
            event.setCanceled(true);
        }
    }

    // ==================== GUI Rendering ====================

    @SubscribeEvent
    public static void onRenderGuiPost(RenderGuiEvent.Post event) {
        if (Minecraft.m_91087_().f_91074_ == null) return;

        // Nothing is drawn while the HUD is hidden. With the mod off and no paste preview, the
        // minimal HUD is drawn. An active Cut & Move preview gets the full HUD even while the mod
        // is disabled.
        if (!ClientBuildManager.getInstance().isHudVisible()) return;

        if (!ClientBuildManager.getInstance().isModEnabled() && !ClientBuildManager.getInstance().isPastePreviewActive()) {
            BuildHUD.renderMinimal(event.getGuiGraphics());
        } else {
            BuildHUD.render(event.getGuiGraphics());
        }
    }

    // ==================== Level Rendering ====================

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // This event fires once per render stage, and drawing only after translucent blocks keeps
        // the overlays to one pass per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        // Ghost block preview (active whenever mod is enabled)
        if (ClientBuildManager.getInstance().isModEnabled()) {
            // Unlike the HUD, these are drawn only while the mod is enabled, whatever the paste
            // preview state. The bounding box is drawn before the ghost blocks.
            BoundingBoxRenderer.render(event);
            GhostBlockRenderer.render(event);
        }
    }

    // ==================== Screen Init (Title & Pause buttons) ====================

    @SubscribeEvent
    public static void onScreenInit(net.minecraftforge.client.event.ScreenEvent.Init.Post event) {
        // Adds the mod's button through the library helper, using the disable flags and vertical
        // offsets for the title and pause screens from config. The button opens ModTabsScreen with
        // no parent screen.
        com.obdenix.kozhin_lib_k.functions_k.ScreenUtils_k.addTitleScreenButton(
                event, "effortless_world",
                (b) -> Minecraft.m_91087_().m_91152_(new ModTabsScreen(null)),
                EffortlessWorld.CONFIG.disableTitleScreenButton,
                EffortlessWorld.CONFIG.titleButtonYAddition,
                EffortlessWorld.CONFIG.disablePauseScreenButton,
                EffortlessWorld.CONFIG.pauseButtonYAddition
        );
    }

    // ==================== Block interaction blocking ====================

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        // Only the client-side level is checked. The click is blocked whenever the mod is enabled,
        // whether or not a selection action used it.
        if (event.getLevel().m_5776_() && ClientBuildManager.getInstance().isModEnabled()) {
            // Cancel entirely so the server never receives the start/stop mining packets.
            event.setCanceled(true);
        }
    }

    // ==================== Input interception (block actions when mod is active) ====================

    @SubscribeEvent
    public static void onLeftClickEmpty(PlayerInteractEvent.LeftClickEmpty event) {
        // Left clicks on empty air are blocked on the same terms as clicks on blocks.
        if (event.getLevel().m_5776_() && ClientBuildManager.getInstance().isModEnabled()) {
            event.setCanceled(true);
        }
    }
}
