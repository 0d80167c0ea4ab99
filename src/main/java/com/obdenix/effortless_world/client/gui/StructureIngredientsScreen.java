/*
 * Provides a client screen that edits a working copy of a saved structure's blocks, grouped by the
 * item each block needs, and saves the result back or as a new structure. The constructor
 * deep-copies the target's block snapshots into blocksCopy, and every edit changes that list.
 * calculateIngredients turns blocksCopy into requiredItems and displayList, while counts received
 * from the server fill inventoryItems and possibleBuilds. Rendering and click handling repeat the
 * same layout math, so row and button rectangles must match in both. Deletions and replacements
 * recompute preview sizes and ingredients, then request a fresh server check.
 */
package com.obdenix.effortless_world.client.gui;

import com.obdenix.effortless_world.EffortlessWorld;
import com.obdenix.effortless_world.cache.ModCacheManager;
import com.obdenix.effortless_world.cache.StructureCache;
import com.obdenix.effortless_world.client.render.RenderHelper;
import com.obdenix.effortless_world.data.BlockSnapshot;
import com.obdenix.effortless_world.data.BlockStateCodec;
import com.obdenix.effortless_world.data.StructureData;
import com.obdenix.effortless_world.network.NetworkHandler;
import com.obdenix.effortless_world.network.packet.C2SCheatIngredientPacket;
import com.obdenix.effortless_world.network.packet.C2SCraftIngredientPacket;
import com.obdenix.effortless_world.network.packet.C2SFetchIngredientsPacket;
import com.obdenix.effortless_world.network.packet.C2SRequestIngredientCheckPacket;
import com.obdenix.effortless_world.network.packet.C2SUpdateHistoryStepPacket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

public class StructureIngredientsScreen extends Screen {

    private final Screen parent;
    private final StructureData targetStructure; // Original version of Structure that we will update
    private final StructureData previewStructure; // Working copy

    /**
     * Editable deep copy of the target's blocks. Every delete and replace changes this list, and
     * save builds its output from it.
     */
    private final List<BlockSnapshot> blocksCopy = new ArrayList<>();

    /**
     * Maps each item to the number of blocks needing it, nested inner blocks included. Insertion
     * order fixes the row order shown in the list.
     */
    private final Map<Item, Integer> requiredItems = new LinkedHashMap<>();
    /**
     * Counts last received from the server. Items missing from this map count as zero when
     * compared.
     */
    private final Map<Item, Integer> inventoryItems = new HashMap<>();
    /**
     * The keys of requiredItems as a list, so rows can be indexed by page and position.
     */
    private final List<Item> displayList = new ArrayList<>();
    /**
     * How many full copies the counted inventory covers. It is recomputed only when server counts
     * arrive.
     */
    private int possibleBuilds = 0;

    /**
     * Zero-based page of the ingredient list. It is clamped to the last page while rendering and
     * while scrolling.
     */
    private int scrollPage = 0;

    /**
     * Zoom for the right-hand preview, kept between 1 and 50 by the scroll handler.
     */
    private float previewScale = 10f;

    private final RenderHelper.BlockChooser blockChooser = new RenderHelper.BlockChooser();

    public StructureIngredientsScreen(Screen parent, StructureData targetStructure) {
        super(Component.m_237113_("Structure Ingredients"));
        this.parent = parent;
        this.targetStructure = targetStructure;

        if (targetStructure.blocks != null) {
            // Copies each snapshot with its own property map, so edits here never touch the target
            // until save writes back.
            for (BlockSnapshot snap : targetStructure.blocks) {
                BlockSnapshot fresh = new BlockSnapshot(snap.relX, snap.relY, snap.relZ,
                        snap.blockId, new LinkedHashMap<>(snap.properties));
                if (snap.innerBlocks != null) {
                    for (BlockSnapshot inner : snap.innerBlocks) {
                        // Inner blocks are copied at position 0,0,0; only their id and properties
                        // are kept.
                        fresh.innerBlocks.add(new BlockSnapshot(0, 0, 0,
                                inner.blockId, new LinkedHashMap<>(inner.properties)));
                    }
                }
                this.blocksCopy.add(fresh);
            }
        }

        // The preview starts with the target's name and sizes; updatePreviewDimensions replaces
        // the sizes after each edit.
        this.previewStructure = new StructureData(targetStructure.name, targetStructure.sizeX, targetStructure.sizeY,
                targetStructure.sizeZ, blocksCopy);
    }

    /**
     * Lays out the left block chooser with its search box and the bottom Back, Save As New, Save
     * and Fetch buttons. It then counts ingredients and asks the server for inventory counts.
     */
    @Override
    protected void m_7856_() {
        int panelWidth = 140;
        int p1X = 10;

        blockChooser.init(this.f_96547_, p1X, 30, panelWidth, this.f_96544_ - 40);
        this.m_142416_(blockChooser.searchBox);

        // The list width subtracts 340 pixels for the chooser and margins and is capped at 380; a
        // 640 wide screen gives 300. The same formula reappears in render, click and scroll so the
        // hit areas line up.
        int listW = Math.min(380, this.f_96543_ - 340);
        int listX = 160;

        this.m_142416_(Button.m_253074_(Component.m_237113_("Back"), button -> this.m_7379_())
                .m_252987_(listX, this.f_96544_ - 30, 50, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("Save As New"), button -> save(true))
                .m_252987_(listX + 55, this.f_96544_ - 30, 80, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("Save"), button -> save(false))
                .m_252987_(listX + 140, this.f_96544_ - 30, 50, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("Fetch Nearby Chests"), button -> {
            // Sends the whole requiredItems map, not just the missing amounts.
            NetworkHandler.sendToServer(new C2SFetchIngredientsPacket(requiredItems));
        }).m_252987_(listX + listW - 120, this.f_96544_ - 30, 120, 20).m_253136_());

        // Counting comes first so requiredItems is already filled before any server counts are
        // compared against it.
        calculateIngredients();
        NetworkHandler.sendToServer(new C2SRequestIngredientCheckPacket());
    }

    /**
     * Replaces the inventory counts and sets possibleBuilds to the smallest have / req over all
     * needed items, using integer division. For example, needing 4 and 2 of two items while
     * holding 10 and 3 gives min(2, 1) = 1. Every req is at least 1 because countBlocks only adds
     * by ones. An empty requirement list yields 0 rather than Integer.MAX_VALUE.
     */
    public void updateInventoryCountsFromServer(Map<Item, Integer> serverCounts) {
        inventoryItems.clear();
        inventoryItems.putAll(serverCounts);

        if (requiredItems.isEmpty()) {
            possibleBuilds = 0;
        } else {
            possibleBuilds = Integer.MAX_VALUE;
            for (Map.Entry<Item, Integer> entry : requiredItems.entrySet()) {
                int req = entry.getValue();
                int have = inventoryItems.getOrDefault(entry.getKey(), 0);
                possibleBuilds = Math.min(possibleBuilds, have / req);
            }
        }
    }

    /**
     * Draws the title with possibleBuilds, the block chooser, one page of ingredient rows with
     * their buttons, a page indicator and the structure preview on the right.
     */
    @Override
    public void m_88315_(@NotNull GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(gfx);
        super.m_88315_(gfx, mouseX, mouseY, partialTick);

        gfx.m_280137_(this.f_96547_, "Ingredients of: " + previewStructure.getName() + " | Possible Builds : " + possibleBuilds, this.f_96543_ / 2, 10, 0xFFFFFFFF);

        blockChooser.render(gfx, this.f_96547_, 10, 30, 140, this.f_96544_ - 40, mouseX, mouseY);

        // --- 2. INGREDIENTS LIST PANEL (MIDDLE) ---
        int listW = Math.min(380, this.f_96543_ - 340);
        int listX = 160;
        int listY = 30;
        int listH = this.f_96544_ - 75;

        gfx.m_280509_(listX, listY, listX + listW, listY + listH, 0x60000000);

        // Each row is 24 pixels tall. A height of 315 gives listH 240 and 10 rows per page, so 25
        // items give maxPage (25 - 1) / 10 = 2, shown as Page x / 3. An empty list still gives
        // maxPage 0.
        int itemsPerPage = Math.max(1, (listH) / 24);
        int maxPage = Math.max(0, (displayList.size() - 1) / itemsPerPage);

        // Deleting ingredients can shrink the list below the current page, so the page is pulled
        // back here before indexing.
        if (scrollPage > maxPage) scrollPage = maxPage;

        int start = scrollPage * itemsPerPage;
        int end = Math.min(start + itemsPerPage, displayList.size());

        // The cheat button is drawn only when the local player passes m_20310_(2) and the config
        // allows ingredient cheats. The click handler repeats this exact test.
        boolean isOpCheatAllowed = f_96541_ != null && f_96541_.f_91074_ != null &&
                f_96541_.f_91074_.m_20310_(2) && EffortlessWorld.CONFIG.allowIngredientCheats;

        for (int i = 0; i < end - start; i++) {
            Item item = displayList.get(start + i);
            int req = requiredItems.getOrDefault(item, 0);
            int have = inventoryItems.getOrDefault(item, 0);
            // The Have count is shown green when it covers the need and red otherwise.
            boolean enough = have >= req;

            int y = listY + 5 + i * 24;

            if (mouseX >= listX && mouseX <= listX + listW && mouseY >= y && mouseY < y + 24) {
                gfx.m_280509_(listX, y, listX + listW, y + 24, 0x40FFFFFF);
            }

            gfx.m_280480_(new ItemStack(item), listX + 5, y + 3);

            Component name = item.m_41466_();
            gfx.m_280430_(this.f_96547_, name, listX + 27, y + 7, 0xFFFFFFFF);

            gfx.m_280488_(this.f_96547_, "Need: " + req, listX + listW - 225, y + 7, 0xFFCCCCCC);

            gfx.m_280488_(this.f_96547_, "Have: " + have, listX + listW - 165, y + 7, enough ? 0xFF4ADE80 : 0xFFF87171);

            // Button rectangles are measured back from the list's right edge: CH from 110 to 85, C
            // from 80 to 65, REP from 60 to 30 and X from 25 to 5. The click handler uses the same
            // offsets.
            int btnOffset = listX + listW;

            if (isOpCheatAllowed) {
                gfx.m_280509_(btnOffset - 110, y + 4, btnOffset - 85, y + 20, 0xFF9333EA);
                gfx.m_280488_(this.f_96547_, "CH", btnOffset - 105, y + 8, 0xFFFFFFFF);
            }

            gfx.m_280509_(btnOffset - 80, y + 4, btnOffset - 65, y + 20, 0xFFD97706);
            gfx.m_280488_(this.f_96547_, "C", btnOffset - 76, y + 8, 0xFFFFFFFF);

            gfx.m_280509_(btnOffset - 60, y + 4, btnOffset - 30, y + 20, 0xFF0284C7); // 30 width
            gfx.m_280488_(this.f_96547_, "REP", btnOffset - 54, y + 8, 0xFFFFFFFF);

            gfx.m_280509_(btnOffset - 25, y + 4, btnOffset - 5, y + 20, 0xFFDC2626); // 20 width
            gfx.m_280488_(this.f_96547_, "X", btnOffset - 18, y + 8, 0xFFFFFFFF);
        }

        gfx.m_280137_(this.f_96547_, "Page " + (scrollPage + 1) + " / " + (maxPage + 1), listX + listW / 2, listY + listH + 5, 0xFF888888);

        // The preview takes the remaining width. On a 640 wide screen with a 300 wide list, it
        // starts at 470 and is 160 wide.
        int previewX = listX + listW + 10; // Starts dynamically right after middle panel
        int previewW = this.f_96543_ - previewX - 10;

        RenderHelper.renderStructurePreview(gfx, previewX, 30, previewW, this.f_96544_ - 40, previewScale, previewStructure, f_96541_);
    }

    /**
     * Gives the block chooser first claim on clicks, then maps a left click inside the list to a
     * row and one of its buttons.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (blockChooser.mouseClicked(mouseX, mouseY, button, 10, 30, 140, this.f_96544_ - 40)) {
            return true;
        }

        if (button == 0) {
            int listW = Math.min(380, this.f_96543_ - 340);
            int listX = 160;
            int listY = 30;
            int listH = this.f_96544_ - 75;

            if (mouseX >= listX && mouseX <= listX + listW && mouseY >= listY && mouseY <= listY + listH) {
                int itemsPerPage = Math.max(1, (listH) / 24);
                int start = scrollPage * itemsPerPage;
                int end = Math.min(start + itemsPerPage, displayList.size());

                boolean isOpCheatAllowed = f_96541_ != null && f_96541_.f_91074_ != null &&
                        f_96541_.f_91074_.m_20310_(2) && EffortlessWorld.CONFIG.allowIngredientCheats;

                for (int i = 0; i < (end - start); i++) {
                    int y = listY + 5 + i * 24;
                    // Only the 16 pixel button band of each row, y + 4 to y + 20, is clickable.
                    // Clicks in a row's top or bottom margin fall through.
                    if (mouseY >= y + 4 && mouseY <= y + 20) {
                        Item item = displayList.get(start + i);

                        int btnOffset = listX + listW;
                        if (isOpCheatAllowed && mouseX >= btnOffset - 110 && mouseX <= btnOffset - 85) {
                            // Ask the server to cheat in the missing amount
                            int req = requiredItems.getOrDefault(item, 0);
                            int have = inventoryItems.getOrDefault(item, 0);
                            // Only the shortfall is requested, and nothing is sent when the
                            // inventory already covers the need.
                            int missing = req - have;

                            if (missing > 0) {
                                NetworkHandler.sendToServer(new C2SCheatIngredientPacket(item, missing));
                            }
                            return true;
                        } else if (mouseX >= btnOffset - 80 && mouseX <= btnOffset - 65) {
                            NetworkHandler.sendToServer(new C2SCraftIngredientPacket(item));
                            return true;
                        } else if (mouseX >= btnOffset - 60 && mouseX <= btnOffset - 30) {
                            // Replace Ingredient
                            String repId = BuiltInRegistries.f_256975_.m_7981_(blockChooser.selectedBlock).toString();
                            replaceIngredient(item, repId);
                            return true;
                        } else if (mouseX >= btnOffset - 25 && mouseX <= btnOffset - 5) {
                            // Delete Ingredient
                            deleteIngredient(item);
                            return true;
                        }
                    }
                }
            }
        }
        // Clicks that hit no button, and any other mouse button, go to the default handling.
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Scrolling over the preview zooms by two per notch within 1 to 50, so 10 becomes 12.
     * Scrolling over the list moves one page, with upward scroll going back, clamped to
     * 0..maxPage. Elsewhere the event is left unhandled.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (blockChooser.mouseScrolled(mouseX, mouseY, delta, 10, 30, 140, this.f_96544_ - 40)) {
            return true;
        }

        int listW = Math.min(380, this.f_96543_ - 340);
        int previewX = 160 + listW + 10;

        if (mouseX >= previewX) {
            previewScale += (float) (delta * 2.0);
            if (previewScale < 1f) previewScale = 1f;
            if (previewScale > 50f) previewScale = 50f;
            return true;
        } else if (mouseX >= 160 && mouseX <= 160 + listW) {
            int itemsPerPage = Math.max(1, (this.f_96544_ - 75) / 24);
            int maxPage = Math.max(0, (displayList.size() - 1) / itemsPerPage);
            scrollPage += (delta > 0) ? -1 : 1;
            if (scrollPage < 0) scrollPage = 0;
            if (scrollPage > maxPage) scrollPage = maxPage;
            return true;
        }
        return false;
    }

    /**
     * Offers key presses to the block chooser first, then falls back to the default handling.
     */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (blockChooser.keyPressed(keyCode, scanCode, modifiers)) {
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /**
     * Recomputes preview sizes as the inclusive bounding box of top-level block positions, so
     * blocks at x = 2 and x = 5 give sizeX 4. blockCount also adds inner blocks, but their
     * positions do not affect the box. With no blocks, everything is set to 0 instead of the
     * overflowing MAX_VALUE ranges.
     */
    private void updatePreviewDimensions() {
        int count = 0;
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;

        for (BlockSnapshot snap : blocksCopy) {
            count++;
            if (snap.relX < minX) minX = snap.relX;
            if (snap.relY < minY) minY = snap.relY;
            if (snap.relZ < minZ) minZ = snap.relZ;
            if (snap.relX > maxX) maxX = snap.relX;
            if (snap.relY > maxY) maxY = snap.relY;
            if (snap.relZ > maxZ) maxZ = snap.relZ;

            if (snap.innerBlocks != null) count += snap.innerBlocks.size();
        }

        if (count > 0) {
            previewStructure.sizeX = maxX - minX + 1;
            previewStructure.sizeY = maxY - minY + 1;
            previewStructure.sizeZ = maxZ - minZ + 1;
            previewStructure.blockCount = count;
        } else {
            previewStructure.sizeX = 0;
            previewStructure.sizeY = 0;
            previewStructure.sizeZ = 0;
            previewStructure.blockCount = 0;
        }
    }

    /**
     * Clears both collections first, so a recount after an edit does not add to stale totals.
     */
    private void calculateIngredients() {
        requiredItems.clear();
        displayList.clear();

        countBlocks(blocksCopy);
        displayList.addAll(requiredItems.keySet());
    }

    /**
     * Walks snapshots depth first, counting one item per block, nested inner blocks included.
     * Blocks whose item resolves to null or Items.f_41852_ are not required.
     */
    private void countBlocks(List<BlockSnapshot> blocks) {
        if (blocks == null) return;
        for (BlockSnapshot snap : blocks) {
            BlockState state = BlockStateCodec.fromSnapshot(snap);
            Item item = getClientItemForBlock(state);
            if (item != null && item != Items.f_41852_) {
                requiredItems.put(item, requiredItems.getOrDefault(item, 0) + 1);
            }
            if (snap.innerBlocks != null) countBlocks(snap.innerBlocks);
        }
    }

    /**
     * Returns null at once for a null state or one where m_60795_ is true. Otherwise it returns
     * the block's own item when it has one, then a fixed fallback item for a handful of blocks,
     * and null for everything else.
     */
    private Item getClientItemForBlock(BlockState state) {
        if (state == null || state.m_60795_()) return null;
        Block b = state.m_60734_();
        Item item = b.m_5456_();
        if (item != Items.f_41852_) return item;

        // Blocks without an item form map to the item that places them
        if (b == Blocks.f_50092_) return Items.f_42404_;
        if (b == Blocks.f_50250_) return Items.f_42620_;
        if (b == Blocks.f_50249_) return Items.f_42619_;
        if (b == Blocks.f_50444_) return Items.f_42733_;
        if (b == Blocks.f_50088_) return Items.f_42451_;
        // Two different blocks share one fallback item here and in the next line.
        if (b == Blocks.f_50189_ || b == Blocks.f_50187_) return Items.f_42577_;
        if (b == Blocks.f_50190_ || b == Blocks.f_50188_) return Items.f_42578_;
        if (b == Blocks.f_50262_) return Items.f_42533_;
        if (b == Blocks.f_50685_) return Items.f_42780_;

        return null;
    }

    /**
     * A plain Save from the Undo History parent updates the history entry in place and returns.
     * Otherwise the blocks are copied, shifted and stored either into a new structure or back into
     * the target.
     */
    private void save(boolean asNew) {
        // The parent is recognised only by its title text being Undo History.
        if (!asNew && this.parent != null && this.parent.m_96636_().getString().equals("Undo History")) {
            List<BlockSnapshot> finalBlocks = new ArrayList<>();
            for (BlockSnapshot snap : blocksCopy) {
                BlockSnapshot fresh = new BlockSnapshot(snap.relX, snap.relY, snap.relZ,
                        snap.blockId, new LinkedHashMap<>(snap.properties));
                if (snap.innerBlocks != null) {
                    fresh.innerBlocks = new ArrayList<>();
                    for (BlockSnapshot inner : snap.innerBlocks) {
                        fresh.innerBlocks.add(new BlockSnapshot(0, 0, 0, inner.blockId, new LinkedHashMap<>(inner.properties)));
                    }
                }
                finalBlocks.add(fresh);
            }

            // Positions are kept as they are here, without the shift applied further down.
            targetStructure.blocks = finalBlocks;
            targetStructure.sizeX = previewStructure.sizeX;
            targetStructure.sizeY = previewStructure.sizeY;
            targetStructure.sizeZ = previewStructure.sizeZ;
            targetStructure.blockCount = previewStructure.blockCount;

            // Sends the whole updated structure under its existing id.
            NetworkHandler.sendToServer(new C2SUpdateHistoryStepPacket(targetStructure.id, targetStructure));

            if (f_96541_ != null && f_96541_.f_91074_ != null) {
                f_96541_.f_91074_.m_5661_(Component.m_237113_("Updated Undo Step successfully.").m_130940_(ChatFormatting.GREEN), true);
            }
            if (f_96541_ != null) f_96541_.m_91152_(parent);
            return;
        }

        // A copy gets a new random id, the name with (Copy) appended, the current time and the
        // original's favorite flag. Sizes and blocks are filled in below for both cases.
        StructureData target = asNew ? new StructureData() : targetStructure;

        if (asNew) {
            target.id = UUID.randomUUID().toString();
            target.name = targetStructure.name + " (Copy)";
            target.creationTime = System.currentTimeMillis();
            target.favorite = targetStructure.favorite;
        }

        // This can be true only for Save As New, because a plain save from the history screen has
        // already returned above.
        boolean isHistory = this.parent != null && this.parent.m_96636_().getString().equals("Undo History");

        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;

        for(BlockSnapshot snap : blocksCopy) {
            if (snap.relX < minX) minX = snap.relX;
            if (snap.relY < minY) minY = snap.relY;
            if (snap.relZ < minZ) minZ = snap.relZ;
        }

        // Moves the smallest corner to the origin: with minima (3, -1, 2), a block at (5, 0, 2)
        // becomes (2, 1, 0). History copies keep their positions. An empty list skips the shift
        // because the minima would still be Integer.MAX_VALUE.
        int offsetX = (isHistory || blocksCopy.isEmpty()) ? 0 : minX;
        int offsetY = (isHistory || blocksCopy.isEmpty()) ? 0 : minY;
        int offsetZ = (isHistory || blocksCopy.isEmpty()) ? 0 : minZ;

        List<BlockSnapshot> finalBlocks = new ArrayList<>();
        // Fresh snapshots and property maps keep later edits in this screen from reaching the
        // saved structure.
        for (BlockSnapshot snap : blocksCopy) {
            BlockSnapshot fresh = new BlockSnapshot(snap.relX - offsetX, snap.relY - offsetY, snap.relZ - offsetZ,
                    snap.blockId, new LinkedHashMap<>(snap.properties));
            if (snap.innerBlocks != null) {
                fresh.innerBlocks = new ArrayList<>();
                for (BlockSnapshot inner : snap.innerBlocks) {
                    fresh.innerBlocks.add(new BlockSnapshot(0, 0, 0,
                            inner.blockId, new LinkedHashMap<>(inner.properties)));
                }
            }
            finalBlocks.add(fresh);
        }

        target.blocks = finalBlocks;
        // Sizes come from previewStructure, which updatePreviewDimensions keeps current after each
        // edit.
        target.sizeX = previewStructure.sizeX;
        target.sizeY = previewStructure.sizeY;
        target.sizeZ = previewStructure.sizeZ;
        target.blockCount = previewStructure.blockCount;

        // New structures are added to StructureCache.INSTANCE, and existing ones have their blocks
        // written through ModCacheManager. Both paths then save the structure cache.
        if (asNew) {
            StructureCache.INSTANCE.add(target);
        } else {
            ModCacheManager.saveStructureBlocks(target);
        }

        ModCacheManager.saveStructureCache();

        if (f_96541_ != null && f_96541_.f_91074_ != null) {
            f_96541_.f_91074_.m_5661_(Component.m_237113_("Saved successfully.").m_130940_(ChatFormatting.GREEN), true);
        }
    }

    /**
     * Removes every block needing the item, then refreshes sizes, the ingredient list and the
     * server inventory check in that order, since counts and sizes are read from blocksCopy.
     */
    private void deleteIngredient(Item item) {
        removeBlocksByItem(blocksCopy, item);
        updatePreviewDimensions();
        calculateIngredients();
        NetworkHandler.sendToServer(new C2SRequestIngredientCheckPacket());
    }

    private void removeBlocksByItem(List<BlockSnapshot> blocks, Item targetItem) {
        if (blocks == null) return;
        // An explicit iterator lets matching entries be removed during the walk. A removed block
        // takes its inner blocks with it, while kept blocks are searched recursively.
        Iterator<BlockSnapshot> it = blocks.iterator();
        while (it.hasNext()) {
            BlockSnapshot snap = it.next();
            BlockState state = BlockStateCodec.fromSnapshot(snap);
            if (getClientItemForBlock(state) == targetItem) {
                it.remove();
            } else if (snap.innerBlocks != null) {
                removeBlocksByItem(snap.innerBlocks, targetItem);
            }
        }
    }

    /**
     * Empty ids are ignored, and bare ids get the minecraft namespace, so stone becomes
     * minecraft:stone.
     */
    private void replaceIngredient(Item item, String newBlockId) {
        if (newBlockId.isEmpty()) return;
        if (!newBlockId.contains(":")) newBlockId = "minecraft:" + newBlockId;
        replaceBlocksByItem(blocksCopy, item, newBlockId);
        updatePreviewDimensions();
        calculateIngredients();
        NetworkHandler.sendToServer(new C2SRequestIngredientCheckPacket());
    }

    /**
     * Only blockId changes, so each snapshot keeps its old properties. Inner blocks are checked
     * even when their parent was replaced.
     */
    private void replaceBlocksByItem(List<BlockSnapshot> blocks, Item targetItem, String newBlockId) {
        if (blocks == null) return;
        for (BlockSnapshot snap : blocks) {
            BlockState state = BlockStateCodec.fromSnapshot(snap);
            if (getClientItemForBlock(state) == targetItem) {
                snap.blockId = newBlockId;
            }
            if (snap.innerBlocks != null) replaceBlocksByItem(snap.innerBlocks, targetItem, newBlockId);
        }
    }

    /**
     * Hands the parent screen to f_96541_.m_91152_, the same call the history save path uses, and
     * the Back button leads here too.
     */
    @Override
    public void m_7379_() {
        if (f_96541_ != null) f_96541_.m_91152_(parent);
    }
}
