/*
 * Shows a two-pane screen: the left pane lists saved structures or saved anchor sets, with search,
 * sort, paging and Up/Down selection, and the right pane shows details and a 3D preview of the
 * selected entry. A view flag in UIStateCache decides which of the two lists every method reads.
 * updateFilteredList rebuilds the visible list from StructureCache or AnchorSetCache and clamps
 * the page. syncSelectionFromIndex then maps the page and row to the selected entry, and
 * updateButtons enables the right buttons for it. Entries may be unloaded, so buttons and row
 * clicks load them through ModCacheManager before they are edited, pasted or previewed. Paste mode
 * hands the chosen structure or anchor set to ClientBuildManager and closes the screen.
 */
package com.obdenix.effortless_world.client.gui;

import com.obdenix.effortless_world.EffortlessWorld;
import com.obdenix.effortless_world.cache.AnchorSetCache;
import com.obdenix.effortless_world.cache.ModCacheManager;
import com.obdenix.effortless_world.cache.StructureCache;
import com.obdenix.effortless_world.cache.UIStateCache;
import com.obdenix.effortless_world.client.manager.ClientBuildManager;
import com.obdenix.effortless_world.client.render.RenderHelper;
import com.obdenix.effortless_world.data.AnchorSetData;
import com.obdenix.effortless_world.data.BlockSnapshot;
import com.obdenix.effortless_world.data.BuildMode;
import com.obdenix.effortless_world.data.StructureData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.glfw.GLFW;

public class StructureLibraryScreen extends Screen {

    /**
     * Filtered and sorted copies of the cache contents. After updateFilteredList only the list for
     * the current view is filled; the other one is left empty.
     */
    private final List<StructureData> filteredList = new ArrayList<>();
    private final List<AnchorSetData> filteredAnchorSets = new ArrayList<>();

    /**
     * Zero-based page number. updateFilteredList clamps it to the last page and changePage wraps
     * it at both ends.
     */
    private int currentPage = 0;
    /**
     * Rows per page. m_7856_ recomputes it from the screen height, and every page and index
     * calculation multiplies or divides by it.
     */
    private int itemsPerPage = 5;
    /**
     * Row within the current page, not an absolute index. The absolute index is always currentPage
     * * itemsPerPage + selectedIndex.
     */
    private int selectedIndex = 0;

    private StructureData selected;
    private AnchorSetData selectedAnchorSet;
    /**
     * A StructureData built from the selected anchor set's relative anchors, so the structure
     * preview renderer can draw the set. It is null when no set is selected or the set has no
     * anchors.
     */
    private StructureData anchorSetPreview = null;
    private SortMode currentSort = SortMode.NEWEST;
    /**
     * Zoom passed to RenderHelper.renderStructurePreview. m_6050_ changes it in steps of 2 and
     * keeps it between 1 and 50.
     */
    private float previewScale = 10.0f;
    /**
     * True while renameBox is shown. It routes key presses to the box, hides the rename hint and
     * blocks right-panel clicks.
     */
    private boolean renaming = false;

    private EditBox searchBox;
    private EditBox renameBox;
    private Button renameConfirmBtn;
    private Button pasteBtn;
    private Button deleteBtn;
    private Button ingredientsBtn;
    private Button restoreAnchorsBtn;
    private Button selectAnchorsBtn;

    /**
     * Sort orders shared by both lists. next() steps through them in declaration order and wraps
     * from SIZE_DESC back to NEWEST by taking the ordinal modulo the count.
     */
    private enum SortMode {
        NEWEST, OLDEST, NAME_A_Z, SIZE_DESC;
        public SortMode next() { return values()[(ordinal() + 1) % values().length]; }
    }

    public StructureLibraryScreen() {
        super(Component.m_237113_("Structure Library"));
    }

    @Override
    protected void m_7856_() {
        // Rows start at y 60 and are 35 px apart, and the 110 px also leaves room for the
        // pagination row. Example: height 300 gives (300 - 110) / 35 = 5 rows; height 200 gives 2,
        // which is raised to the minimum of 3.
        itemsPerPage = Math.max(3, (this.f_96544_ - 110) / 35);
        // The left list takes half the screen width minus 20. m_88315_ and m_6375_ recompute the
        // same width, so all three must stay in step.
        int listWidth = (this.f_96543_ / 2) - 20;

        // Search
        searchBox = new EditBox(this.f_96547_, 10, 30, listWidth - 140, 20, Component.m_237113_("Search"));
        // Each edit of the search text refilters at once.
        searchBox.m_94151_(s -> updateFilteredList());
        this.m_142416_(searchBox);


        // Sort Toggle
        Button sortBtn = Button.m_253074_(Component.m_237113_("Sort"), b -> {
            // The page and row are kept when the sort changes. The refilter re-resolves them, so
            // the same row may now point at a different entry.
            currentSort = currentSort.next();
            updateFilteredList();
        }).m_252987_(10 + listWidth - 55, 30, 50, 20).m_253136_();
        this.m_142416_(sortBtn);

        // The starting label comes from the shared view flag in UIStateCache, not from a field of
        // this screen.
        Button toggleViewBtn = Button.m_253074_(Component.m_237113_(
                UIStateCache.INSTANCE.libraryScreenViewingAnchorSets ?
                        "Anchor Sets" : "Structures"
        ), b -> {
            UIStateCache.INSTANCE.shiftViewingAnchorSets();
            b.m_93666_(Component.m_237113_(
                    UIStateCache.INSTANCE.libraryScreenViewingAnchorSets ? "Anchor Sets" : "Structures"
            ));
            // Page numbers of one list mean nothing in the other, so switching views goes back to
            // the first page.
            currentPage = 0;
            updateFilteredList();
        }).m_252987_(10 + listWidth - 135, 30, 75, 20).m_253136_();
        this.m_142416_(toggleViewBtn);

        // Pagination
        int pageY = this.f_96544_ - 30;
        Button prevBtn = Button.m_253074_(Component.m_237113_("<"), b -> changePage(-1)).m_252987_(10, pageY, 20, 20).m_253136_();
        this.m_142416_(prevBtn);

        // Loads every entry on the current page that is not loaded yet, so the whole page can be
        // previewed or pasted.
        Button loadPageBtn = Button.m_253074_(Component.m_237113_("Load Page"), b -> loadCurrentPage()).m_252987_(35, pageY, listWidth - 60, 20).m_253136_();
        this.m_142416_(loadPageBtn);

        Button nextBtn = Button.m_253074_(Component.m_237113_(">"), b -> changePage(1)).m_252987_(10 + listWidth - 20, pageY, 20, 20).m_253136_();
        this.m_142416_(nextBtn);

        // Right Panel
        int panelX = (this.f_96543_ / 2) + 15;
        int panelW = (this.f_96543_ / 2) - 30;
        int panelWHalf = panelW / 2;

        renameBox = new EditBox(this.f_96547_, panelX, 105, panelW - 45, 20, Component.m_237113_("Rename"));
        // Names typed here are limited to 64 characters.
        renameBox.m_94199_(64);
        this.m_142416_(renameBox);
        // The rename box and its OK button stay hidden until startRename shows them; confirmRename
        // and Escape hide them again.
        renameBox.m_94194_(false);

        renameConfirmBtn = Button.m_253074_(Component.m_237113_("OK"), b -> confirmRename())
                .m_252987_(panelX + panelW - 40, 105, 40, 20).m_253136_();
        this.m_142416_(renameConfirmBtn);
        renameConfirmBtn.f_93624_ = false;

        pasteBtn = Button.m_253074_(Component.m_237113_("Enter Paste Mode"), b -> enterPasteMode())
                .m_252987_(panelX, 130, panelW, 20).m_253136_();
        this.m_142416_(pasteBtn);

        ingredientsBtn = Button.m_253074_(Component.m_237113_("Ingredients"), b -> {
            // The blocks are loaded before StructureIngredientsScreen opens, so that screen gets a
            // loaded structure. This screen is passed as its parent.
            if (selected != null && this.f_96541_ != null) {
                if(!selected.isLoaded()) ModCacheManager.loadBlocks(selected);
                this.f_96541_.m_91152_(new StructureIngredientsScreen(this, selected));
            }
        }).m_252987_(panelX, 155, panelW, 20).m_253136_();
        this.m_142416_(ingredientsBtn);


        // Replaces the anchors in ClientBuildManager with the structure's stored source anchors.
        // Each anchor is stored as a packed long and decoded with BlockPos.m_122022_.
        restoreAnchorsBtn = Button.m_253074_(Component.m_237113_("Restore Anchors"), b -> {
            if (selected != null && selected.sourceAnchors != null) {
                ClientBuildManager mgr = ClientBuildManager.getInstance();
                mgr.clearAnchors();
                for (Long posLong : selected.sourceAnchors) {
                    mgr.addAnchor(BlockPos.m_122022_(posLong));
                }
                if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
                    this.f_96541_.f_91074_.m_5661_(Component.m_237113_("Restored anchors for " + selected.getName()).m_130940_(ChatFormatting.GREEN), true);
                }
            }
        }).m_252987_(panelX, 180, panelWHalf - 3, 20).m_253136_();
        // updateButtons sets this again when updateFilteredList runs at the end of m_7856_.
        restoreAnchorsBtn.f_93623_ = (selected != null && !selected.sourceAnchors.isEmpty());
        this.m_142416_(restoreAnchorsBtn);

        // Restores the structure's source anchors, saves them as an anchor set named after the
        // structure unless a set of that name already exists, switches to the anchor set view and
        // enters paste mode with that set.
        selectAnchorsBtn = Button.m_253074_(Component.m_237113_("Paste Anchors"), b -> {
            if (selected != null && selected.sourceAnchors != null) {

                // Restore anchor positions

                ClientBuildManager mgr = ClientBuildManager.getInstance();
                mgr.clearAnchors();
                for (Long posLong : selected.sourceAnchors) {
                    mgr.addAnchor(BlockPos.m_122022_(posLong));
                }

                // Save anchor set

                if (anchorSetNamed(selected.getName()) == null) {
                    // If restoring left no selection, nothing is saved and the handler returns
                    // before it switches views or enters paste mode.
                    if (mgr.getSelection().isEmpty()) {
                        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
                            this.f_96541_.f_91074_.m_5661_(Component.m_237113_("No anchors to save!").m_130940_(ChatFormatting.RED), true);
                        }
                        return;
                    }

                    String name = selected.getName();
                    mgr.saveCurrentAnchorsAsSet(name);

                    // In the structures view the anchor set list is not shown, so the view switch
                    // below does the refresh.
                    if (UIStateCache.INSTANCE.libraryScreenViewingAnchorSets) {
                        updateFilteredList();
                    }

                    if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
                        this.f_96541_.f_91074_.m_5661_(Component.m_237113_("Saved current anchors as " + name).m_130940_(ChatFormatting.GREEN), true);
                    }
                }

                // Switch to anchor sets view

                if (!UIStateCache.INSTANCE.libraryScreenViewingAnchorSets) {

                    UIStateCache.INSTANCE.shiftViewingAnchorSets();

                    // toggleViewBtn is a local captured by this lambda. Its label is updated here
                    // the same way its own handler does it, so it stays in step with the flag.
                    toggleViewBtn.m_93666_(Component.m_237113_(
                            UIStateCache.INSTANCE.libraryScreenViewingAnchorSets ? "Anchor Sets" : "Structures"
                    ));

                    currentPage = 0;
                    updateFilteredList();
                }

                // The set is looked up by name again after the refilter so the saved or reused set
                // becomes the selection. If no set has that name, enterPasteMode finds null and
                // leaves the screen open.
                selectedAnchorSet = anchorSetNamed(selected.getName());
                enterPasteMode();
            }
        }).m_252987_(panelX + panelWHalf + 3, 180, panelWHalf - 3, 20).m_253136_();
        selectAnchorsBtn.f_93623_ = (selected != null && !selected.sourceAnchors.isEmpty());
        this.m_142416_(selectAnchorsBtn);

        deleteBtn = Button.m_253074_(Component.m_237113_("Delete Structure"), b -> deleteSelected())
                .m_252987_(panelX, 205, panelW, 20).m_253136_();
        this.m_142416_(deleteBtn);

        // Saves whatever anchors ClientBuildManager currently holds as a new set. The button works
        // in both views.
        Button saveAnchorsBtn = Button.m_253074_(Component.m_237113_("Save Anchors"), b ->
        {
            final ClientBuildManager mgr = ClientBuildManager.getInstance();

            // Check there are anchors to save

            if (mgr.getSelection().isEmpty())
            {
                if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
                    this.f_96541_.f_91074_.m_5661_(Component.m_237113_("No anchors to save!").m_130940_(ChatFormatting.RED), true);
                }

                return;
            }

            // The name comes from the cache size: with 4 sets saved, the new set is named "Anchor
            // Set 5".
            String name = "Anchor Set " + (AnchorSetCache.INSTANCE.size() + 1);
            mgr.saveCurrentAnchorsAsSet(name);

            if (UIStateCache.INSTANCE.libraryScreenViewingAnchorSets) {
                updateFilteredList();
            }

            if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
                this.f_96541_.f_91074_.m_5661_(Component.m_237113_("Saved current anchors as " + name).m_130940_(ChatFormatting.GREEN), true);
            }

        }).m_252987_(panelX, this.f_96544_ - 30, panelWHalf - 3, 20).m_253136_();
        this.m_142416_(saveAnchorsBtn);

        Button doneBtn = Button.m_253074_(Component.m_237113_("Done"), b -> this.m_7379_())
                .m_252987_(panelX + panelWHalf + 3, this.f_96544_ - 30, panelWHalf - 3, 20).m_253136_();
        this.m_142416_(doneBtn);

        // Builds the first list and the button states. It reads searchBox and the button fields,
        // so it must run after all the widgets are created.
        updateFilteredList();
    }

    /**
     * Turns an anchor set into a preview structure with one lime glass block per anchor, shifted
     * so the smallest corner sits at the origin. Example: anchors (2,5,-1) and (4,5,3) give blocks
     * at (0,0,0) and (2,0,4) in a 3 x 1 x 5 box.
     */
    private void updateAnchorSetPreview(AnchorSetData set) {
        if (set == null || set.getRelativeAnchors().isEmpty()) {
            anchorSetPreview = null;
            return;
        }

        List<BlockSnapshot> blocks = new ArrayList<>();
        // The first pass only finds the bounds; the second pass needs the minimums to shift each
        // block.
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;

        for (Long l : set.getRelativeAnchors()) {
            BlockPos p = BlockPos.m_122022_(l);
            minX = Math.min(minX, p.m_123341_());
            minY = Math.min(minY, p.m_123342_());
            minZ = Math.min(minZ, p.m_123343_());
            maxX = Math.max(maxX, p.m_123341_());
            maxY = Math.max(maxY, p.m_123342_());
            maxZ = Math.max(maxZ, p.m_123343_());
        }

        for (Long l : set.getRelativeAnchors()) {
            BlockPos p = BlockPos.m_122022_(l);
            blocks.add(new BlockSnapshot(p.m_123341_() - minX, p.m_123342_() - minY, p.m_123343_() - minZ,
                    "minecraft:lime_stained_glass", new LinkedHashMap<>()));
        }

        // Each size is max - min + 1, because both end blocks count.
        anchorSetPreview = new StructureData("Preview",
                maxX - minX + 1, maxY - minY + 1, maxZ - minZ + 1,
                blocks);
    }

    /**
     * Rebuilds the list for the current view from its cache, filtered by the search text and
     * sorted by currentSort. It then clamps the page and resolves the selection again. Rename,
     * delete, search, sort and view changes all go through here.
     */
    private void updateFilteredList() {
        filteredList.clear();
        filteredAnchorSets.clear();
        // Matching is a case-insensitive substring test on the name; an empty query keeps every
        // entry.
        String query = searchBox.m_94155_().toLowerCase().trim();

        if (UIStateCache.INSTANCE.libraryScreenViewingAnchorSets) {
            for (AnchorSetData as : AnchorSetCache.INSTANCE.getAll()) {
                if (query.isEmpty() || as.getName().toLowerCase().contains(query)) {
                    filteredAnchorSets.add(as);
                }
            }
            // NEWEST sorts by creation time, largest first. SIZE_DESC sorts by anchorCount for
            // sets and by blockCount for structures, in both cases largest first.
            filteredAnchorSets.sort((a, b) -> switch (currentSort) {
                case NEWEST -> Long.compare(b.creationTime, a.creationTime);
                case OLDEST -> Long.compare(a.creationTime, b.creationTime);
                case NAME_A_Z -> a.getName().compareToIgnoreCase(b.getName());
                case SIZE_DESC -> Integer.compare(b.anchorCount, a.anchorCount);
            });
            // Index of the last page. 11 entries at 5 per page gives (11 - 1) / 5 = 2. An empty
            // list gives -1 / 5 = 0 in Java integer division, and the max keeps it at 0.
            int maxPage = Math.max(0, (filteredAnchorSets.size() - 1) / itemsPerPage);
            if (currentPage > maxPage) currentPage = maxPage;
        } else {
            for (StructureData s : StructureCache.INSTANCE.getAll()) {
                if (query.isEmpty() || s.getName().toLowerCase().contains(query)) {
                    filteredList.add(s);
                }
            }
            filteredList.sort((a, b) -> switch (currentSort) {
                case NEWEST -> Long.compare(b.creationTime, a.creationTime);
                case OLDEST -> Long.compare(a.creationTime, b.creationTime);
                case NAME_A_Z -> a.getName().compareToIgnoreCase(b.getName());
                case SIZE_DESC -> Integer.compare(b.blockCount, a.blockCount);
            });
            int maxPage = Math.max(0, (filteredList.size() - 1) / itemsPerPage);
            if (currentPage > maxPage) currentPage = maxPage;
        }
        syncSelectionFromIndex();
        updateButtons();
    }

    /**
     * Resolves the current page and row to an entry. If the row points past the end of the list,
     * it falls back to the last entry.
     */
    private void syncSelectionFromIndex() {
        int absIndex = (currentPage * itemsPerPage) + selectedIndex;
        if (UIStateCache.INSTANCE.libraryScreenViewingAnchorSets) {
            if (filteredAnchorSets.isEmpty()) {
                selectedAnchorSet = null;
                anchorSetPreview = null;
            } else {
                // Example: 3 rows per page, page 1, row 2 and a list of 4 entries gives absolute
                // index 5, which is clamped to 3.
                if (absIndex >= filteredAnchorSets.size()) absIndex = filteredAnchorSets.size() - 1;
                selectedAnchorSet = filteredAnchorSets.get(absIndex);
                // The row is rewritten from the clamped index, so the highlight stays on the entry
                // that was picked. In the example above, 3 % 3 = 0, the first row of page 1.
                this.selectedIndex = absIndex % itemsPerPage;
                // The anchor set preview is rebuilt on every resolve. Structures need nothing here
                // because the structure itself is drawn.
                updateAnchorSetPreview(selectedAnchorSet);
            }
        } else {
            if (filteredList.isEmpty()) {
                // An empty structure list leaves selected null, which disables the structure
                // buttons in updateButtons.
                selected = null;
            } else {
                if (absIndex >= filteredList.size()) absIndex = filteredList.size() - 1;
                selected = filteredList.get(absIndex);
                this.selectedIndex = absIndex % itemsPerPage;
            }
        }
    }

    /**
     * Pages wrap around: going back from the first page lands on the last one, and going forward
     * from the last lands on page 0. The row is kept, and syncSelectionFromIndex clamps it on a
     * short last page.
     */
    private void changePage(int delta) {
        int total = UIStateCache.INSTANCE.libraryScreenViewingAnchorSets ? filteredAnchorSets.size() : filteredList.size();
        int maxPage = Math.max(0, (total - 1) / itemsPerPage);
        currentPage += delta;
        if (currentPage < 0) currentPage = maxPage;
        if (currentPage > maxPage) currentPage = 0;
        syncSelectionFromIndex();
        updateButtons();
    }

    /**
     * Moves the selected row by delta and crosses page boundaries when the row leaves the page. It
     * does nothing when the list is empty.
     */
    private void changeSelection(int delta) {
        int total = UIStateCache.INSTANCE.libraryScreenViewingAnchorSets ? filteredAnchorSets.size() : filteredList.size();
        if (total == 0) return;

        selectedIndex += delta;

        if (selectedIndex < 0) {
            selectedIndex = itemsPerPage - 1; // last row of the previous page; syncSelectionFromIndex clamps it on a short last page
            changePage(-1);
        } else if (selectedIndex >= itemsPerPage || (currentPage * itemsPerPage + selectedIndex) >= total) {
            changePage(1);
            // The row is reset after changePage has already synced with the old row. The sync
            // below then resolves the final entry.
            selectedIndex = 0;
        }

        syncSelectionFromIndex();
        updateButtons();
    }

    /**
     * Loads each unloaded entry on the current page, for whichever view is showing.
     */
    private void loadCurrentPage() {
        int total = UIStateCache.INSTANCE.libraryScreenViewingAnchorSets ? filteredAnchorSets.size() : filteredList.size();
        int start = currentPage * itemsPerPage;
        int end = Math.min(start + itemsPerPage, total);

        for (int i = start; i < end; i++) {
            if (UIStateCache.INSTANCE.libraryScreenViewingAnchorSets) {
                if (filteredAnchorSets.size() > i && i > -1) {
                    AnchorSetData data = filteredAnchorSets.get(i);
                    if (!data.isLoaded()) {
                        ModCacheManager.loadAnchorSetData(data);
                        // When the loaded set is the one on the selected row, its preview is
                        // rebuilt from the loaded data.
                        if (selectedIndex == i - start) updateAnchorSetPreview(data);
                    }
                }
            } else {
                if (filteredList.size() > i && i > -1) {
                    StructureData s = filteredList.get(i);
                    if (!s.isLoaded()) ModCacheManager.loadBlocks(s);
                }
            }
        }
        // The count is the number of rows on the page, including entries that were already loaded.
        EffortlessWorld.logger_k.SendToLoggerInfo("Loaded " + (end - start) + " items from page " + (currentPage + 1), ChatFormatting.GREEN);
    }

    /**
     * Enables buttons for the current selection. In the anchor set view the paste button is
     * relabelled, and the ingredients and anchor buttons are turned off because they only work on
     * structures.
     */
    private void updateButtons() {
        if (UIStateCache.INSTANCE.libraryScreenViewingAnchorSets) {
            boolean has = selectedAnchorSet != null;
            pasteBtn.f_93623_ = has;
            pasteBtn.m_93666_(Component.m_237113_("Select to Place"));
            ingredientsBtn.f_93623_ = false;
            restoreAnchorsBtn.f_93623_ = false;
            selectAnchorsBtn.f_93623_ = false;
            deleteBtn.f_93623_ = has;

        } else {

            boolean has = selected != null;

            pasteBtn.f_93623_ = has;
            pasteBtn.m_93666_(Component.m_237113_("Enter Paste Mode")); // Reset text

            ingredientsBtn.f_93623_ = has;
            deleteBtn.f_93623_ = has;
            // The two anchor buttons are enabled only when the selected structure has at least one
            // source anchor stored.
            restoreAnchorsBtn.f_93623_ =  (has && !selected.sourceAnchors.isEmpty());
            selectAnchorsBtn.f_93623_ = (has && !selected.sourceAnchors.isEmpty());
        }
    }

    /**
     * A linear search of the cache for the first set whose name matches exactly, case included. It
     * returns null if none matches.
     */
    private AnchorSetData anchorSetNamed(String name) {
        return AnchorSetCache.INSTANCE.getAll().stream().filter(s -> s.getName().equals(name)).findFirst().orElse(null);
    }

    /**
     * Both branches load the data if needed, hand it to ClientBuildManager and close the screen by
     * setting a null screen.
     */
    private void enterPasteMode() {

        if (UIStateCache.INSTANCE.libraryScreenViewingAnchorSets)
        {

            // In the anchor set view with no set selected, nothing happens and the screen stays
            // open.
            if (selectedAnchorSet != null) {
                if (!selectedAnchorSet.isLoaded()) ModCacheManager.loadAnchorSetData(selectedAnchorSet);
                ClientBuildManager.getInstance().setActiveAnchorSetId(selectedAnchorSet.id);
                ClientBuildManager.getInstance().setMode(BuildMode.PLACE_ANCHOR_SET);

                if (this.f_96541_ != null) {
                    this.f_96541_.m_91152_(null);
                }
            }

        } else
        {

            // A structure is pasted by its id, so the loaded StructureData must stay in
            // StructureCache for ClientBuildManager to use it.
            if(selected == null) return;

            if (!selected.isLoaded()) ModCacheManager.loadBlocks(selected);
            ClientBuildManager.getInstance().enterPastePreview(selected.getId());
            if (this.f_96541_ != null) {
                this.f_96541_.m_91152_(null);
            }
        }
    }

    /**
     * Removes the selected entry from its cache and refilters. The row is kept, so the selection
     * moves to the entry that took its place, or to the new last entry if the last one was
     * removed.
     */
    private void deleteSelected() {
        if(UIStateCache.INSTANCE.libraryScreenViewingAnchorSets && selectedAnchorSet != null) {
            AnchorSetCache.INSTANCE.remove(selectedAnchorSet.id);
            updateFilteredList();
        } else if(!UIStateCache.INSTANCE.libraryScreenViewingAnchorSets && selected != null) {
            StructureCache.INSTANCE.remove(selected.getId());
            updateFilteredList();
        }
    }

    /**
     * Shows the rename box filled with the current name and gives it focus, so typing goes there
     * at once.
     */
    private void startRename() {
        if(UIStateCache.INSTANCE.libraryScreenViewingAnchorSets && selectedAnchorSet != null) {
            renaming = true;
            renameBox.m_94144_(selectedAnchorSet.getName());
            renameBox.m_94194_(true);
            renameConfirmBtn.f_93624_ = true;
            this.m_7522_(renameBox);
        } else if(!UIStateCache.INSTANCE.libraryScreenViewingAnchorSets && selected != null){
            renaming = true;
            renameBox.m_94144_(selected.getName());
            renameBox.m_94194_(true);
            renameConfirmBtn.f_93624_ = true;
            this.m_7522_(renameBox);
        }
    }

    /**
     * Names that are empty after trimming are ignored, but the rename box still closes and the
     * list is refiltered.
     */
    private void confirmRename() {
        if(UIStateCache.INSTANCE.libraryScreenViewingAnchorSets && selectedAnchorSet != null){
            String newName = renameBox.m_94155_().trim();
            if (!newName.isEmpty()) AnchorSetCache.INSTANCE.rename(selectedAnchorSet.id, newName);
        } else if(!UIStateCache.INSTANCE.libraryScreenViewingAnchorSets && selected != null) {
            String newName = renameBox.m_94155_().trim();
            if (!newName.isEmpty()) StructureCache.INSTANCE.rename(selected.getId(), newName);
        }

        renaming = false;
        renameBox.m_94194_(false);
        renameConfirmBtn.f_93624_ = false;
        updateFilteredList();
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics gfx, int mouseX, int mouseY, float partialTick)
    {
        // The background is drawn first, then the widgets through super. The list, footer and
        // panel text are drawn afterwards, so they appear on top.
        this.m_280273_(gfx);
        super.m_88315_(gfx, mouseX, mouseY, partialTick);

        gfx.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 0xFFFFFFFF);
        // The total counts the whole cache, not the filtered list, so it does not change with the
        // search text.
        int total = UIStateCache.INSTANCE.libraryScreenViewingAnchorSets ? AnchorSetCache.INSTANCE.size() : StructureCache.INSTANCE.size();

        gfx.m_280488_(this.f_96547_, "Total: " + total + " | Sort: " + currentSort.name(), 10, 15, 0xFFAAAAAA);

        // Draw left list
        int listWidth = (this.f_96543_ / 2) - 20;
        int startIdx = currentPage * itemsPerPage;
        int endIdx = Math.min(startIdx + itemsPerPage, UIStateCache.INSTANCE.libraryScreenViewingAnchorSets
                ? filteredAnchorSets.size() : filteredList.size());

        // Draw list entries

        for (int i = 0; i < (endIdx - startIdx); i++) {
            // Compares against the row within the page, since that is what selectedIndex holds.
            boolean isSelected = (i == selectedIndex);
            // Each row is 32 px tall with a 3 px gap, starting at y 60. m_6375_ uses the same
            // layout to hit-test clicks.
            int itemY = 60 + (i * 35);
            int bg = isSelected ? 0x80FBBF24 : 0x40333333;
            gfx.m_280509_(10, itemY, 10 + listWidth, itemY + 32, bg);

            if(UIStateCache.INSTANCE.libraryScreenViewingAnchorSets){
                AnchorSetData as = filteredAnchorSets.get(startIdx + i);
                gfx.m_280430_(this.f_96547_, Component.m_237113_(as.getName()).m_130940_(isSelected ? ChatFormatting.GOLD : ChatFormatting.WHITE), 15, itemY + 4, 0xFFFFFFFF);
                gfx.m_280430_(this.f_96547_, Component.m_237113_(as.anchorCount + " anchors").m_130940_(ChatFormatting.GRAY), 15, itemY + 18, 0xFFFFFFFF);
                // An "Active" badge is drawn when this set's id equals activeAnchorSetId in
                // UIStateCache.
                if (as.id.equals(UIStateCache.INSTANCE.activeAnchorSetId)) {
                    gfx.m_280509_(10 + listWidth - 95, itemY + 6, 10 + listWidth - 50, itemY + 26, 0xFF059669);
                    gfx.m_280488_(this.f_96547_, "Active", 10 + listWidth - 87, itemY + 12, 0xFFFFFFFF);
                }
                // The label of the rightmost box matches what a click there does in m_6375_:
                // "Load" for an unloaded set, and "Select" to enter paste mode once it is loaded.
                if(as.isLoaded()) {
                    gfx.m_280509_(10 + listWidth - 45, itemY + 6, 10 + listWidth - 5, itemY + 26, 0xFF555555);
                    gfx.m_280488_(this.f_96547_, "Select", 10 + listWidth - 40, itemY + 12, 0xFFFFFFFF);
                } else {
                    gfx.m_280509_(10 + listWidth - 45, itemY + 6, 10 + listWidth - 5, itemY + 26, 0xFF555555);
                    gfx.m_280488_(this.f_96547_, "Load", 10 + listWidth - 37, itemY + 12, 0xFFFFFFFF);
                }
            } else {

                StructureData s = filteredList.get(startIdx + i);
                gfx.m_280430_(this.f_96547_, Component.m_237113_(s.getName()).m_130940_(isSelected ? ChatFormatting.GOLD : ChatFormatting.WHITE), 15, itemY + 4, 0xFFFFFFFF);
                gfx.m_280430_(this.f_96547_, Component.m_237113_(s.getSizeString() + " | " + s.getBlockCount() + " blocks").m_130940_(ChatFormatting.GRAY), 15, itemY + 18, 0xFFFFFFFF);

                // The star box (listWidth-105 to -85), the Edit box (-80 to -50) and the
                // Paste/Load box (-45 to -5) must match the x ranges tested in m_6375_.
                int favBg = s.favorite ? 0xFFF59E0B : 0xFF555555;
                gfx.m_280509_(10 + listWidth - 105, itemY + 6, 10 + listWidth - 85, itemY + 26, favBg);
                gfx.m_280488_(this.f_96547_, s.favorite ? "★" : "☆", 10 + listWidth - 99, itemY + 12, 0xFFFFFFFF);
                gfx.m_280509_(10 + listWidth - 80, itemY + 6, 10 + listWidth - 50, itemY + 26, 0xFF4444AA);
                gfx.m_280488_(this.f_96547_, "Edit", 10 + listWidth - 74, itemY + 12, 0xFFFFFFFF);

                if(s.isLoaded()) {
                    gfx.m_280509_(10 + listWidth - 45, itemY + 6, 10 + listWidth - 5, itemY + 26, 0xFF555555);
                    gfx.m_280488_(this.f_96547_, "Paste", 10 + listWidth - 37, itemY + 12, 0xFFFFFFFF);
                } else {
                    gfx.m_280509_(10 + listWidth - 45, itemY + 6, 10 + listWidth - 5, itemY + 26, 0xFF555555);
                    gfx.m_280488_(this.f_96547_, "Load", 10 + listWidth - 37, itemY + 12, 0xFFFFFFFF);
                }
            }
        }

        // Footer
        int totalPages = Math.max(1,((UIStateCache.INSTANCE.libraryScreenViewingAnchorSets ? filteredAnchorSets.size() : filteredList.size()) + itemsPerPage - 1) / itemsPerPage);
        gfx.m_280137_(this.f_96547_, "Page " + (currentPage + 1) + " / " + totalPages, 10 + listWidth / 2, this.f_96544_ - 45, 0xFFFFFFFF);

        // Right panel
        int panelX = (this.f_96543_ / 2) + 10;
        int panelW = (this.f_96543_ / 2) - 20;


        if(UIStateCache.INSTANCE.libraryScreenViewingAnchorSets){

            if (selectedAnchorSet != null) {

                gfx.m_280509_(panelX, 30, panelX + panelW, this.f_96544_ - 40, 0x40000000);
                gfx.m_280430_(this.f_96547_, Component.m_237113_(selectedAnchorSet.getName()).m_130940_(ChatFormatting.GOLD), panelX + 5, 35, 0xFFFFFFFF);
                gfx.m_280488_(this.f_96547_, "Anchors: " + selectedAnchorSet.anchorCount, panelX + 5, 49, 0xFFCCCCCC);
                // SimpleDateFormat prints the stored millisecond time in the JVM's default time
                // zone.
                gfx.m_280488_(this.f_96547_, "Created: " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(selectedAnchorSet.creationTime)), panelX + 5, 61, 0xFF888888);
                if (!renaming) gfx.m_280430_(this.f_96547_, Component.m_237113_("> Click to rename").m_130940_(ChatFormatting.BLUE), panelX + 5, 90, 0xFFFFFFFF);
                // The preview fills the panel from y 180 down to 40 px above the bottom, so its
                // height is the screen height minus 220.
                RenderHelper.renderStructurePreview(gfx, panelX, 180, panelW, this.f_96544_ - 220, previewScale, anchorSetPreview, this.f_96541_);
            } else {
                gfx.m_280653_(this.f_96547_, Component.m_237113_("No anchor set selected").m_130940_(ChatFormatting.GRAY), panelX + panelW / 2, this.f_96544_ / 2, 0xFFFFFFFF);

            }

        } else {

            if (selected != null) {

                gfx.m_280509_(panelX, 30, panelX + panelW, this.f_96544_ - 40, 0x40000000);
                gfx.m_280430_(this.f_96547_, Component.m_237113_(selected.getName()).m_130940_(ChatFormatting.GOLD), panelX + 5, 35, 0xFFFFFFFF);
                gfx.m_280488_(this.f_96547_, "Size: " + selected.getSizeString(), panelX + 5, 49, 0xFFCCCCCC);
                gfx.m_280488_(this.f_96547_, "Blocks: " + selected.getBlockCount(), panelX + 5, 61, 0xFFCCCCCC);
                gfx.m_280488_(this.f_96547_, "Created: " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(selected.getCreationTime())), panelX + 5, 73, 0xFF888888);
                if (!renaming) gfx.m_280430_(this.f_96547_, Component.m_237113_("> Click to rename").m_130940_(ChatFormatting.BLUE), panelX + 5, 90, 0xFFFFFFFF);
                RenderHelper.renderStructurePreview(gfx, panelX, 180, panelW, this.f_96544_ - 220, previewScale, selected, this.f_96541_);
            } else {
                gfx.m_280653_(this.f_96547_, Component.m_237113_("No structure selected").m_130940_(ChatFormatting.GRAY), panelX + panelW / 2, this.f_96544_ / 2, 0xFFFFFFFF);

            }
        }
    }

    /**
     * Rows are hit-tested first. A click anywhere on a row selects it and is consumed, so the
     * small boxes on the row act on the entry that was just selected.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int listWidth = (this.f_96543_ / 2) - 20;
        int startIdx = currentPage * itemsPerPage;
        int endIdx = Math.min(startIdx + itemsPerPage, UIStateCache.INSTANCE.libraryScreenViewingAnchorSets ? filteredAnchorSets.size() : filteredList.size());

        for (int i = 0; i < (endIdx - startIdx); i++) {
            int itemY = 60 + (i * 35);
            if (mouseX >= 10 && mouseX <= 10 + listWidth && mouseY >= itemY && mouseY <= itemY + 32) {
                selectedIndex = i;
                syncSelectionFromIndex();
                updateButtons();

                if(UIStateCache.INSTANCE.libraryScreenViewingAnchorSets) {
                    if (mouseX >= 10 + listWidth - 45 && mouseX <= 10 + listWidth - 5) {
                        AnchorSetData data = filteredAnchorSets.get(startIdx + i);

                        // The first click on an unloaded set loads it and refreshes the preview; a
                        // later click enters paste mode through the selection set above.
                        if(!data.isLoaded()) {ModCacheManager.loadAnchorSetData(data); if (selectedIndex == i) updateAnchorSetPreview(data);} else enterPasteMode();

                        return true;
                    }
                } else {

                    if (mouseX >= 10 + listWidth - 105 && mouseX <= 10 + listWidth - 85) {
                        // Flips the favourite flag and saves the structure cache at once, so the
                        // star is kept.
                        filteredList.get(startIdx + i).favorite = !filteredList.get(startIdx + i).favorite;
                        ModCacheManager.saveStructureCache();
                        return true;
                    }
                    if (mouseX >= 10 + listWidth - 80 && mouseX <= 10 + listWidth - 50) {
                        StructureData s = filteredList.get(startIdx + i);
                        if (!s.isLoaded()) ModCacheManager.loadBlocks(s);
                        // Edit loads the blocks before StructureEditorScreen opens, with this
                        // screen as its parent.
                        if (this.f_96541_ != null) this.f_96541_.m_91152_(new StructureEditorScreen(this, s));
                        return true;
                    }
                    if (mouseX >= 10 + listWidth - 45 && mouseX <= 10 + listWidth - 5) {
                        StructureData s = filteredList.get(startIdx + i);
                        // Works like the anchor set box: the first click loads the blocks, and a
                        // later click pastes the structure through the selection synced above.
                        if(!s.isLoaded()) ModCacheManager.loadBlocks(s); else enterPasteMode();
                        return true;
                    }
                }
                return true;
            }
        }

        // Right Panel Clicks
        if ((UIStateCache.INSTANCE.libraryScreenViewingAnchorSets && selectedAnchorSet != null && !renaming)
                || (!UIStateCache.INSTANCE.libraryScreenViewingAnchorSets && selected != null && !renaming)) {
            int panelX = (this.f_96543_ / 2) + 10;
            // The y range 85 to 105 covers the "> Click to rename" text drawn at y 90.
            if (mouseX >= panelX && mouseX <= panelX + listWidth && mouseY >= 85 && mouseY <= 105) {
                startRename();
                return true;
            }
        }
        // Clicks outside the list and the hint go to the default handling, which reaches the
        // widgets.
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta)
    {
        int panelX = (this.f_96543_ / 2) + 10;

        if (mouseX >= panelX) {

            // Each scroll step changes the zoom by 2: scale 10 with delta 1 becomes 12. It is then
            // clamped to the range 1 to 50.
            previewScale += (float) (delta * 2.0f);
            if (previewScale < 1.0f) previewScale = 1.0f;
            if (previewScale > 50.0f) previewScale = 50.0f;
            return true;

        } else {

            // Scrolling up (positive delta) goes back a page and scrolling down goes forward, with
            // the same wrapping as changePage.
            changePage(delta > 0 ? -1 : 1);
            return true;
        }
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {

        // While renaming, the rename box gets each key first, so keys it handles do not move the
        // list selection.
        if (renaming && renameBox.m_7933_(keyCode, scanCode, modifiers)) return true;

        // Escape cancels the rename without saving. The key is consumed here, so it does not reach
        // super and close the screen.
        if (renaming && keyCode == GLFW.GLFW_KEY_ESCAPE)
        {
            renaming = false;
            renameBox.m_94194_(false);
            renameConfirmBtn.f_93624_ = false;
            return true;
        }

        // While the search box has focus, keys go to it first, so Up and Down do not move the
        // selection.
        if (searchBox.m_93696_())
        {
            return searchBox.m_7933_(keyCode, scanCode, modifiers) || super.m_7933_(keyCode, scanCode, modifiers);
        }

        if (keyCode == GLFW.GLFW_KEY_UP) {
            changeSelection(-1);
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_DOWN) {
            changeSelection(1);
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /**
     * Closing sets a null screen, so nothing from this screen is returned to; it does not go back
     * to a parent.
     */
    @Override
    public void m_7379_() {
        if (this.f_96541_ != null) this.f_96541_.m_91152_(null);
    }
}
