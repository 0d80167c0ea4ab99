/*
 * Builds the Build tab of the settings screen: one editable row for each operation limit,
 * item-handling flag, fetch radius and explosion setting. Each row is wired by a getter and a
 * setter lambda straight to a field of the shared EffortlessWorld.CONFIG object. Edits change only
 * that in-memory object; ModTabsScreen saves it and may send it to the server when the tab screen
 * closes. The constructor picks the SCROLL_BUILD slot of the shared screen data, and the row
 * method ends by adding the laid-out height to contentHeight.
 */
package com.obdenix.effortless_world.client.gui.config;

import com.obdenix.effortless_world.EffortlessWorld;
import com.obdenix.effortless_world.cache.ModScreenData;
import com.obdenix.effortless_world.config.ModConfig;
import com.obdenix.kozhin_lib_k.data_library_k.ScreenData_k;
import com.obdenix.kozhin_lib_k.gui_library_k.ScreenBuilder_k;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class BuildConfigScreen extends ScreenBuilder_k {

    /**
     * Stores SCROLL_BUILD as scroll_index, so this tab reads and keeps its scroll position in its
     * own slot of data.scroll_data, apart from the other tabs that share the same screen data
     * object.
     */
    public BuildConfigScreen(MutableComponent t, Screen parent, ScreenData_k screenData) {
        super(t, parent, screenData);
        this.scroll_index = ModScreenData.SCROLL_BUILD;
    }

    @Override
    protected void m_232761_() {
        resetUI();
        // Captured once as a local, so every lambda below reads and writes this same object, even
        // if EffortlessWorld.CONFIG is reassigned while the screen is open.
        ModConfig config = EffortlessWorld.CONFIG;

        this.addTitleInfoMessage(Component.m_237113_("Configure build operation limits and behaviour."));

        // ── Limits ────────────────────────────────────────────────────────────
        this.addTitleMessage("Limits");
        // Each int row takes a label, a getter, a setter and a tooltip. The setter writes straight
        // into the config field with no bound applied in this method, so any range limit has to
        // come from the row builder or from the code that reads the field.
        this.buildIntRow("Max Operation Blocks",
                () -> config.maxOperationBlocks, v -> config.maxOperationBlocks = v,
                Component.m_237113_("Hard ceiling for the number of blocks a single operation may touch."));
        this.buildIntRow("Max Structures",
                () -> config.maxStructures, v -> config.maxStructures = v,
                Component.m_237113_("Maximum number of structures kept in the library at once."));
        this.buildIntRow("Max Copy Structure Blocks Server",
                () -> config.maxCopyNetworkBlocks, v -> config.maxCopyNetworkBlocks = v,
                Component.m_237113_("Max blocks sent in a single Copy operation over the network."));
        this.buildIntRow("Max Total History Blocks",
                () -> config.maxTotalHistoryBlocks, v -> config.maxTotalHistoryBlocks = v,
                Component.m_237113_("Max total blocks held across a player's undo/redo history stack."));
        this.buildIntRow("Max Undo Preview Blocks Packet Limit",
                () -> config.maxUndoPreviewBlocksPacketLimit, v -> config.maxUndoPreviewBlocksPacketLimit = v,
                Component.m_237113_(" Max blocks evaluated per step in the undo history preview screen packet size not render limit which is Visual screen."));
        this.buildIntRow("Max Codec Block Count",
                () -> config.maxCodecBlockCount, v -> config.maxCodecBlockCount = v,
                Component.m_237113_("Max block count limit allowed when decoding packet byte streams send by layer with paste operations."));
        this.buildIntRow("Max Codec Dictionary Size",
                () -> config.maxCodecDictionarySize, v -> config.maxCodecDictionarySize = v,
                Component.m_237113_("Maximum unique block IDs allowed per structure packet (Security against OOM attacks), basically the amount of block types that can be in a structure layout."));

        // ── Item handling ─────────────────────────────────────────────────────
        this.addTitleMessage("Item Handling");
        this.buildBooleanRow("Consume Items On Fill",
                () -> config.consumeItemsOnFill, v -> config.consumeItemsOnFill = v,
                Component.m_237113_("When true, fill operations consume the matching item stack from the inventory."));
        this.buildBooleanRow("Refund Items On Cut",
                () -> config.refundItemsOnCut, v -> config.refundItemsOnCut = v,
                Component.m_237113_("When true, cut/move operations refund the cut block items to the player."));
        this.buildBooleanRow("Drop Items On Destroy",
                () -> config.dropItemsOnDestroy, v -> config.dropItemsOnDestroy = v,
                Component.m_237113_("When true, destroy operations drop the destroyed block items as if mined."));
        this.buildBooleanRow("Drop Items On Explosion",
                () -> config.dropItemsOnExplosion, v -> config.dropItemsOnExplosion = v,
                Component.m_237113_("When true, the destroy-explosion operation drops items instead of vaporising them."));

        // ── Ingredient fetch ──────────────────────────────────────────────────
        this.addTitleMessage("Ingredients");
        this.buildIntRow("Fetch Radius XZ",
                () -> config.fetchRadiusXZ, v -> config.fetchRadiusXZ = v,
                Component.m_237113_("Horizontal search radius for the Fetch Ingredients button."));
        this.buildIntRow("Fetch Radius Y",
                () -> config.fetchRadiusY, v -> config.fetchRadiusY = v,
                Component.m_237113_("Vertical search radius for the Fetch Ingredients button."));
        // The Allow Ingredient Cheats row is built only when f_96541_ and its f_91074_ are
        // non-null and either f_91074_.m_20310_(2) or f_96541_.m_257720_() is true. Otherwise no
        // row is added and the field keeps whatever value it already had.
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null && (this.f_96541_.f_91074_.m_20310_(2) || this.f_96541_.m_257720_())) {
            this.buildBooleanRow("Allow Ingredient Cheats",
                    () -> config.allowIngredientCheats, v -> config.allowIngredientCheats = v,
                    Component.m_237113_("When true, OP players can instantly receive missing items."));
        }

        // ── Explosion ─────────────────────────────────────────────────────────
        this.addTitleMessage("Explosion");
        this.buildIntRow("Explosion Radius",
                () -> config.explosionRadius, v -> config.explosionRadius = v,
                Component.m_237113_("Radius (in blocks) of the destroy-explosion operation."));
        this.buildBooleanRow("Explosion Destroys Fluids",
                () -> config.explosionDestroysFluids, v -> config.explosionDestroysFluids = v,
                Component.m_237113_("When true, the destroy-explosion also removes fluids (water/lava) in range."));

        // Grows contentHeight by the final yPos minus (5 minus the stored scroll value). The cast
        // truncates toward zero, so with yPos 300 and scroll_data[scroll_index] at -40.6 the term
        // is 5 - (-40) = 45 and contentHeight rises by 255.
        this.contentHeight += yPos - (5 - (int) data.scroll_data[scroll_index]);
    }
}
