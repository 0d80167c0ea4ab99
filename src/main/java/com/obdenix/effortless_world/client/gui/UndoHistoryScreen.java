/*
 * Lists StructureData entries as rows on the left and shows details plus a spinning block preview
 * of the selected entry on the right. Its buttons send a restore request to the server or open an
 * ingredients screen for that entry. selectedIndex and selected change together: each path that
 * moves the selection sets both and calls updateButtons, so Restore and Ingredients are only
 * active while an entry is selected. setHistory can swap the list while the screen is open, which
 * resets the selection to the first entry.
 */
package com.obdenix.effortless_world.client.gui;

import com.obdenix.effortless_world.client.render.RenderHelper;
import com.obdenix.effortless_world.data.StructureData;
import com.obdenix.effortless_world.network.NetworkHandler;
import com.obdenix.effortless_world.network.packet.C2SRestoreUndoPacket;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.glfw.GLFW;

/**
 * Screen for viewing undo history with preview
 * Features:
 * - Timeline list on the left
 * - Structure preview with rotation on the right
 * - Restore/Ingredients buttons
 */
public class UndoHistoryScreen extends Screen {
    
    /**
     * Row i is drawn and hit-tested at y = 40 + 35·i with a height of 32, and the drawing and
     * click code must agree on that layout.
     */
    private List<StructureData> historyList;
    /**
     * Starts at 0 even for an empty list; in that case selected stays null.
     */
    private int selectedIndex = 0;
    private StructureData selected;
    
    // Preview zoom
    private float previewScale = 10.0f; // Default zoom
    
    // UI elements
    private Button restoreBtn;
    private Button ingredientsBtn;
    private Button doneBtn;
    
    public UndoHistoryScreen(List<StructureData> historyList) {
        super(Component.m_237113_("Undo History"));
        this.historyList = historyList;
        // updateButtons is not called here because the buttons are only created in the init
        // method.
        if (!historyList.isEmpty()) {
            this.selected = historyList.get(0);
        }
    }
    
    /**
     * Replaces the list and selects its first entry, or clears the selection when the new list is
     * empty.
     */
    public void setHistory(List<StructureData> historyList) {
        this.historyList = historyList;
        if (!historyList.isEmpty()) {
            this.selected = historyList.get(0);
            this.selectedIndex = 0;
        } else {
            this.selected = null;
        }
        // Safe before init, because updateButtons skips buttons that are still null.
        updateButtons();
    }
    
    @Override
    protected void m_7856_() {
        // The right panel starts 10 pixels past the middle and is half the width minus 20. The
        // drawing and scroll methods repeat these same formulas.
        int panelX = this.f_96543_ / 2 + 10;
        int panelW = this.f_96543_ / 2 - 20;
        
        // Restore This Step button
        restoreBtn = Button.m_253074_(
            Component.m_237113_("Restore This Step"),
            b -> restoreSelected()
        ).m_252987_(panelX, 130, panelW, 20).m_253136_();
        // Registers the button with the screen so it is drawn and receives clicks.
        this.m_142416_(restoreBtn);
        
        // Ingredients button
        ingredientsBtn = Button.m_253074_(
            Component.m_237113_("Ingredients"),
            b -> {
                if (selected != null && this.f_96541_ != null) {
                    // Passes this screen and the selected entry to the ingredients screen.
                    this.f_96541_.m_91152_(new StructureIngredientsScreen(this, selected));
                }
            }
        ).m_252987_(panelX, 155, panelW, 20).m_253136_();
        this.m_142416_(ingredientsBtn);
        
        // Done button
        doneBtn = Button.m_253074_(
            Component.m_237113_("Done"),
            b -> m_7379_()
        ).m_252987_(panelX, this.f_96544_ - 30, panelW, 20).m_253136_();
        this.m_142416_(doneBtn);
        
        // Runs after all three buttons exist so their state matches the current selection.
        updateButtons();
    }
    
    private void updateButtons() {
        boolean has = selected != null;
        // Sets each button's flag to whether an entry is selected.
        if (restoreBtn != null) restoreBtn.f_93623_ = has;
        if (ingredientsBtn != null) ingredientsBtn.f_93623_ = has;
    }
    
    private void restoreSelected() {
        if (selected == null) return;
        // Only the entry id is sent, and the screen closes straight away without waiting for a
        // reply.
        NetworkHandler.sendToServer(new C2SRestoreUndoPacket(selected.getId()));
        m_7379_();
    }
    
    @Override
    public void m_88315_(@NotNull GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(gfx);
        super.m_88315_(gfx, mouseX, mouseY, partialTick);
        
        // Header
        gfx.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 0xFFFFFFFF);
        gfx.m_280488_(this.f_96547_, "Recent Changes: " + historyList.size(), 10, 15, 0xFFAAAAAA);
        
        // === LEFT: Timeline List ===
        int listWidth = this.f_96543_ / 2 - 20;
        for (int i = 0; i < historyList.size(); i++) {
            StructureData s = historyList.get(i);
            boolean isSelected = (i == selectedIndex);
            int itemY = 40 + i * 35;
            
            // Stops drawing rows once a row's top would fall within 40 pixels of the bottom edge.
            if (itemY > this.f_96544_ - 40) break;
            
            // Highlight bg for selected
            int bg = isSelected ? 0x80FBBF24 : 0x40333333; // Semi-transparent amber/gray
            gfx.m_280509_(10, itemY, 10 + listWidth, itemY + 32, bg);
            
            // Timestamp
            String timeLabel = new SimpleDateFormat("HH:mm:ss").format(new Date(s.getCreationTime()));
            Component name = Component.m_237113_("Action at " + timeLabel)
                .m_130940_(isSelected ? ChatFormatting.GOLD : ChatFormatting.WHITE);
            gfx.m_280430_(this.f_96547_, name, 15, itemY + 4, 0xFFFFFFFF);
            
            // Summary
            Component info = Component.m_237113_(s.getSizeString() + " | Changed: " + s.getBlockCount() + " blocks")
                .m_130940_(ChatFormatting.GRAY);
            gfx.m_280430_(this.f_96547_, info, 15, itemY + 18, 0xFFFFFFFF);
        }
        
        // === RIGHT: Preview panel ===
        int panelX = this.f_96543_ / 2 + 10;
        int panelW = this.f_96543_ / 2 - 20;
        
        if (selected != null) {
            // Draw info panel background
            gfx.m_280509_(panelX, 30, panelX + panelW, this.f_96544_ - 40, 0x40000000); // Transparent black
            
            // Details
            int y = 35;
            String timeFull = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(selected.getCreationTime()));
            gfx.m_280430_(this.f_96547_, Component.m_237113_("Timestamp: " + timeFull).m_130940_(ChatFormatting.GOLD), panelX + 5, y, 0xFFFFFFFF);
            y += 14;
            gfx.m_280488_(this.f_96547_, "Size: " + selected.getSizeString(), panelX + 5, y, 0xFFCCCCCC);
            y += 12;
            gfx.m_280488_(this.f_96547_, "Blocks Changed: " + selected.getBlockCount(), panelX + 5, y, 0xFFCCCCCC);
            
            // Preview box
            renderStructurePreview(gfx, panelX, 180, panelW, this.f_96544_ - 220);
        } else {
            gfx.m_280653_(this.f_96547_, 
                Component.m_237113_("No undo history available").m_130940_(ChatFormatting.GRAY),
                panelX + panelW / 2, this.f_96544_ / 2, 0xFFFFFFFF);
        }
    }
    
    private void renderStructurePreview(GuiGraphics gfx, int x, int y, int width, int height) {
        if (selected == null || selected.blocks == null || height <= 0) return;
        
        // Enable scissor for preview
        gfx.m_280588_(x, y, x + width, y + height);
        
        PoseStack pose = gfx.m_280168_();
        pose.m_85836_();
        
        // Center of box
        int cx = x + width / 2;
        int cy = y + height / 2;
        
        // A depth of 300 lifts the preview in front of the flat GUI drawn earlier.
        pose.m_252880_(cx, cy, 300.0f);
        
        // 1. Zoom, flipping Y for screen space
        pose.m_85841_(previewScale, -previewScale, previewScale);
        
        // 2. Orientation
        pose.m_252781_(Axis.f_252529_.m_252977_(30));
        // The clock in milliseconds is taken modulo 8000 and turned into degrees, so 2000 ms gives
        // 90°.
        float spin = (Util.m_137550_() % 8000) / 8000f * 360f; // Spin every 8s
        pose.m_252781_(Axis.f_252436_.m_252977_(spin));
        
        // 3. Offset so center of structure is at 0,0,0
        pose.m_252880_(-selected.sizeX / 2.0f, -selected.sizeY / 2.0f, -selected.sizeZ / 2.0f);
        
        BlockRenderDispatcher blockRenderer = 
                this.f_96541_.m_91289_();
        
        MultiBufferSource.BufferSource bufferSource = 
                this.f_96541_.m_91269_().m_110104_();
        
        // Render blocks
        RenderHelper.renderStructure(
                pose, blockRenderer, bufferSource, selected.blocks
        );
        
        // Draws the buffered blocks now, while the scissor clip and this pose are still in effect.
        bufferSource.m_109911_();
        
        pose.m_85849_();
        
        gfx.m_280618_();
        
        // Instruction overlay
        gfx.m_280137_(this.f_96547_, "Scroll to zoom", x + width / 2, y + height - 12, 0xAAFFFFFF);
    }
    
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Check list selection
        int listWidth = this.f_96543_ / 2 - 20;
        // Uses the same row geometry as drawing, so a click anywhere on a row selects that entry.
        for (int i = 0; i < historyList.size(); i++) {
            int itemY = 40 + i * 35;
            if (mouseX >= 10 && mouseX <= 10 + listWidth && mouseY >= itemY && mouseY <= itemY + 32) {
                selectedIndex = i;
                selected = historyList.get(i);
                updateButtons();
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }
    
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Zoom preview on mouse scroll within preview area
        int panelX = this.f_96543_ / 2 + 10;
        // Any scroll right of the panel's left edge zooms, 2 scale units per unit of delta. For
        // example, delta 1 takes the scale from 10 to 12, clamped to the range 1–50.
        if (mouseX >= panelX) {
            previewScale += delta * 2.0;
            if (previewScale < 1.0f) previewScale = 1.0f;
            if (previewScale > 50.0f) previewScale = 50.0f;
            return true;
        }
        return false;
    }
    
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Up and Down are always consumed, even at the ends of the list where the selection does
        // not move.
        if (keyCode == GLFW.GLFW_KEY_UP) {
            if (selectedIndex > 0) {
                selectedIndex--;
                selected = historyList.get(selectedIndex);
                updateButtons();
            }
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_DOWN) {
            if (selectedIndex < historyList.size() - 1) {
                selectedIndex++;
                selected = historyList.get(selectedIndex);
                updateButtons();
            }
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
    
    @Override
    public void m_7379_() {
        // Closing sets the current screen to none.
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(null);
        }
    }
}
