/*
 * Builds the Tutorial tab as a read-only manual: a title, then six titled sections of plain text
 * messages covering basics, build modes, controls, keybinds, menus and multiplayer config syncing.
 * It reads no config and adds no editable rows. Like the other tabs, it keeps its scroll position
 * in its own slot, SCROLL_TUTORIAL, of the shared screen data.
 */
package com.obdenix.effortless_world.client.gui.config;

import com.obdenix.effortless_world.cache.ModScreenData;
import com.obdenix.kozhin_lib_k.data_library_k.ScreenData_k;
import com.obdenix.kozhin_lib_k.gui_library_k.ScreenBuilder_k;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class TutorialScreen extends ScreenBuilder_k {

    public TutorialScreen(MutableComponent t, Screen parent, ScreenData_k screenData) {
        super(t, parent, screenData);
        this.scroll_index = ModScreenData.SCROLL_TUTORIAL;
    }

    @Override
    protected void m_232761_() {
        // No config local is taken here, unlike the other tabs, because every line below is a
        // fixed string added in call order.
        resetUI();

        this.addTitleInfoMessage(Component.m_237113_("Effortless World - Complete User Manual"));

        // --- OVERVIEW ---
        this.addTitleMessage("Overview & Basics");
        this.addInfoMessage(Component.m_237113_("Effortless World is a powerful selection-based building tool allowing you to manipulate thousands of blocks instantly."));
        this.addInfoMessage(Component.m_237113_("• Press M to toggle the mod on or off. When ON, left/right clicks are intercepted for building."));
        this.addInfoMessage(Component.m_237113_("• Right-Click to place Anchor A (start) and Anchor B (end) to form a selection."));
        this.addInfoMessage(Component.m_237113_("• Left-Click to confirm the operation (Fill, Cut, Destroy, etc.)."));
        this.addInfoMessage(Component.m_237113_("• Right-Click while a preview is active, or an operation is pending, to cancel it."));

        // --- BUILD MODES ---
        this.addTitleMessage("Build Modes");
        this.addInfoMessage(Component.m_237113_("Copy: Copies the selected volume into your Structure Library."));
        this.addInfoMessage(Component.m_237113_("Cut & Copy: Copies the volume to the library and deletes the original blocks."));
        this.addInfoMessage(Component.m_237113_("Cut & Move: Cuts the volume and immediately lets you paste it elsewhere (no item cost)."));
        this.addInfoMessage(Component.m_237113_("Fill (Keep): Fills the selection with your held block, ignoring existing solid blocks."));
        this.addInfoMessage(Component.m_237113_("Fill (Replace): Fills the selection, overwriting everything inside."));
        // How destroyed blocks drop is set by the Drop Items On Destroy row on the Build tab.
        this.addInfoMessage(Component.m_237113_("Destroy: Deletes everything in the selection. Drops items based on configs."));
        // The size of the sphere and whether fluids go with it come from Explosion Radius and
        // Explosion Destroys Fluids on the Build tab; Drop Items On Explosion decides its drops.
        this.addInfoMessage(Component.m_237113_("Explosion: Right-click to place an anchor, then Left-click to blow up blocks in a sphere around it."));
        this.addInfoMessage(Component.m_237113_("Place Anchor Set: Stamps a saved 3D shape of anchors into the world for complex selections."));
        this.addInfoMessage(Component.m_237113_("Clear Anchors: Resets your current selection."));

        // --- CONTROLS & SCROLLING ---
        this.addTitleMessage("Controls & Modifiers");
        // The distance per notch is the Scroll Expand Amount field on the General tab.
        this.addInfoMessage(Component.m_237113_("[Scroll Wheel]: Pushes Anchor B away from you or brings it closer."));
        this.addInfoMessage(Component.m_237113_("[Ctrl + Scroll]: Reverses the push direction of the scroll wheel."));
        this.addInfoMessage(Component.m_237113_("[Shift + Scroll]: Pushes Anchor B in large steps (configurable, default 8 blocks)."));
        this.addInfoMessage(Component.m_237113_("[Scroll in Paste Mode]: Rotates the paste preview (Scroll Up = Y-Axis, Scroll Down = X-Axis)."));
        this.addInfoMessage(Component.m_237113_("[Ctrl + Left-Click in Paste]: Snaps the paste origin exactly inside the block you are looking at, rather than adjacent to it."));
        this.addInfoMessage(Component.m_237113_("[Backspace / Enter]: Undo / Redo your last Anchor placement locally."));
        this.addInfoMessage(Component.m_237113_("[Ctrl + Z / Ctrl + Y]: Global Undo / Redo for massive world operations."));
        this.addInfoMessage(Component.m_237113_("[1-8 Keys]: While the Tool Wheel is open, press numbers to quick-select modes."));

        // --- REGISTERED KEYBINDS ---
        this.addTitleMessage("Registered Keybinds");
        this.addInfoMessage(Component.m_237113_("V: Tool Wheel (Select build modes)"));
        // Favorites and the library draw from the stored structures, whose count is capped by Max
        // Structures on the Build tab.
        this.addInfoMessage(Component.m_237113_("C: Favorites Wheel (Quick access to starred structures)"));
        this.addInfoMessage(Component.m_237113_("K: Structure Library & Anchor Sets"));
        this.addInfoMessage(Component.m_237113_("J: Undo History Menu"));
        this.addInfoMessage(Component.m_237113_("P: Mod Configuration Menu"));
        // Matches the HUD Enabled tooltip on the General tab, which names H as the in-game toggle.
        this.addInfoMessage(Component.m_237113_("H: Toggle HUD Visibility"));
        this.addInfoMessage(Component.m_237113_("N: Cycle to the next Build Mode instantly"));
        this.addInfoMessage(Component.m_237113_("[Reverse Modifier + Scroll]: Reverses the push direction (Default: Shift. Can be rebound in Controls)."));
        this.addInfoMessage(Component.m_237113_("[Large Step Modifier + Scroll]: Pushes Anchor B in large steps (Default: Ctrl. Can be rebound in Controls)."));

        // --- FEATURES & MENUS ---
        this.addTitleMessage("Features & Menus");
        // The Anchor Sets saved here are what the Place Anchor Set build mode stamps into the
        // world.
        this.addInfoMessage(Component.m_237113_("Structure Library (K): Manage copied structures. Toggle to 'Anchor Sets' to save your current anchor shape for later use."));
        this.addInfoMessage(Component.m_237113_("3D Editor: Click 'Edit' on a structure to open a 3D workspace."));
        this.addInfoMessage(Component.m_237113_("  > In Editor: LMB to Rotate Camera, Scroll to Zoom."));
        this.addInfoMessage(Component.m_237113_("  > In Editor: Enter to Replace, Delete to Remove, RMB to Pick Block."));
        this.addInfoMessage(Component.m_237113_("  > In Editor: Shift+LMB to add a block to a face, Ctrl+Shift+LMB to force a Multiblock."));
        // The search area for Fetch is set by Fetch Radius XZ and Fetch Radius Y on the Build tab.
        // Allow Ingredient Cheats, shown only to some players, governs instant delivery of missing
        // items.
        this.addInfoMessage(Component.m_237113_("Ingredients Screen: View required items for a structure. Click 'Fetch' to automatically pull missing items from nearby chests."));
        // By its tooltip, the amount evaluated per preview step is bounded by Max Undo Preview
        // Blocks Packet Limit on the Build tab.
        this.addInfoMessage(Component.m_237113_("Undo History (J): View a timeline of your operations. You can preview exactly what blocks changed, or restore a specific point in time."));

        // --- MULTIPLAYER & CONFIGS ---
        this.addTitleMessage("Multiplayer & Config Syncing");
        this.addInfoMessage(Component.m_237113_("Effortless World heavily protects servers from griefing and lag."));
        // These are the settings edited on the Visual tab.
        this.addInfoMessage(Component.m_237113_("Visual settings (HUD, Colors, Render limits) are completely client-side. You can change them anytime."));
        this.addInfoMessage(Component.m_237113_("Build settings (Max Operation Blocks, Item Consumption, Reach Distance) are controlled by the Server."));
        // The level-4 rule stated here is the one ModTabsScreen checks with m_20310_(4) before
        // sending SyncConfigPacket when the settings screen closes.
        this.addInfoMessage(Component.m_237113_("Server Authority: Only the Server Host (Permission Level 4 / Singleplayer Owner) can push Build settings to the server. Meaning if you are the host and owner we can just edit the config screens to edit the server config on the run."));
        this.addInfoMessage(Component.m_237113_("Protections: The mod respects claiming plugins (Forge Events) and cannot break indestructible blocks (Bedrock, Command Blocks) unless in Creative mode."));

        // Same height formula as the config tabs, with the offset read from the SCROLL_TUTORIAL
        // slot.
        this.contentHeight += yPos - (5 - (int) data.scroll_data[scroll_index]);
    }
}
