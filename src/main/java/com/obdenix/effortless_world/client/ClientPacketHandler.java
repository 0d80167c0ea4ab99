/*
 * Applies data sent by the server on the client side. Structure data either starts Cut & Move
 * paste preview through ClientBuildManager or is stored in StructureCache. Undo history is shown
 * in UndoHistoryScreen, and feedback text is styled and shown to the player. Every player-facing
 * message goes through sendActionMessage, which does nothing while there is no local player.
 */
package com.obdenix.effortless_world.client;

import com.obdenix.effortless_world.EffortlessWorld;
import com.obdenix.effortless_world.cache.StructureCache;
import com.obdenix.effortless_world.client.gui.UndoHistoryScreen;
import com.obdenix.effortless_world.client.manager.ClientBuildManager;
import com.obdenix.effortless_world.data.StructureData;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Handles packets received from the server on the client side.
 * Thin dispatcher — delegates to cache/manager singletons and GUI screens.
 */
public final class ClientPacketHandler {
    private ClientPacketHandler() {}

    /**
     * A null structure is ignored. The flag picks the branch: true hands the structure to paste
     * preview without adding it to the library, while false stores it in the cache and reports its
     * name, size and block count.
     */
    public static void handleStructureData(StructureData structure, boolean enterPastePreview) {
        if (structure == null) return;

        if (enterPastePreview) {
            // Cut & Move: enter paste preview mode locally (client side)
            EffortlessWorld.logger_k.SendToLoggerDebug("Received temporary structure for Cut & Move.", ChatFormatting.WHITE);
            ClientBuildManager.getInstance().enterPastePreviewForCutMove(structure);
            sendActionMessage(Component.m_237113_("Structure cut! Left-click to place, right-click to cancel.")
                    .m_130940_(ChatFormatting.AQUA));
        } else {
            // Normal copy: add to library
            StructureCache.INSTANCE.add(structure);
            EffortlessWorld.logger_k.SendToLoggerDebug("Received structure '" + structure.name + "' ("
                    + structure.getSizeString() + ", " + structure.blockCount + " blocks) from server.",
                    ChatFormatting.WHITE);
            sendActionMessage(Component.m_237113_("Structure copied to library: ")
                    .m_130940_(ChatFormatting.GREEN)
                    .m_7220_(Component.m_237113_(structure.name).m_130940_(ChatFormatting.WHITE)));
        }

    }

    public static void handleUndoHistory(List<StructureData> historyList) {
        Minecraft mc = Minecraft.m_91087_();
        // If an UndoHistoryScreen is already open, its list is replaced in place and the open
        // screen is kept. Otherwise a new screen is opened with the list.
        if (mc.f_91080_ instanceof UndoHistoryScreen screen) {
            screen.setHistory(historyList);
        } else {
            mc.m_91152_(new UndoHistoryScreen(historyList));
        }
    }

    /**
     * Errors are always red and ignore colorRgb. Other messages use colorRgb as a packed RGB
     * value, so 0x55FF55 shows as green.
     */
    public static void handleFeedback(String message, int colorRgb, boolean isError) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;
        MutableComponent comp = net.minecraft.network.chat.Component.m_237113_(message);
        if (isError) {
            comp = comp.m_130940_(net.minecraft.ChatFormatting.RED);
        } else {
            // Apply custom RGB color using MutableComponent before sending
            comp = comp.m_130938_(s -> s.m_178520_(colorRgb));
        }
        sendActionMessage(comp);
    }

    // ==================== Chat Helpers ====================

    public static void sendActionMessage(net.minecraft.network.chat.Component component) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null) player.m_5661_(component, true);
    }
}
