/*
 * Holds the client's persisted UI state, serialized whole to ui_state.json. Each setter changes
 * its field and then saves synchronously through ModCacheManager. Id fields use an empty string
 * for none, the mode is stored as an enum name, and anchor positions are stored as longs.
 */
package com.obdenix.effortless_world.cache;

import com.obdenix.effortless_world.data.BuildMode;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

public class UIStateCache
{
    /**
     * save writes whatever INSTANCE is now, so calling a setter on an instance that
     * loadUIStateCache has replaced changes this object but saves the new one.
     */
    public static UIStateCache INSTANCE = new UIStateCache();

    public boolean modEnabled = false;
    public String currentMode = BuildMode.COPY.name();
    public boolean hudVisible = true;
    public String lastSelectedStructureId = "";
    public boolean pastePreviewActive = false;
    public String pastePreviewStructureId = "";
    /**
     * Positions are kept as longs so Gson stores a plain number array instead of BlockPos objects.
     */
    public List<Long> savedAnchors = new ArrayList<>();
    public String activeAnchorSetId = "";
    public boolean libraryScreenViewingAnchorSets = false;

    public void setSavedAnchors(List<BlockPos> anchors) {
        // The list is replaced, not merged, and a single save follows the loop.
        savedAnchors.clear();
        for (BlockPos pos : anchors) {
            savedAnchors.add(pos.m_121878_());
        }
        save();
    }

    public void setActiveAnchorSetId(String id) {
        this.activeAnchorSetId = id == null ? "" : id;
        save();
    }

    /**
     * An unknown or null name falls back to COPY, and so does CLEAR_ANCHORS, so that mode is never
     * restored as the active one.
     */
    public BuildMode getMode()
    {
        try
        {
            BuildMode mode =  BuildMode.valueOf(currentMode);
            if (mode == BuildMode.CLEAR_ANCHORS)
            {
                return BuildMode.COPY;
            }

            return mode;
        }
        catch (Exception e)
        {
            return BuildMode.COPY;
        }
    }

    public void setMode(BuildMode mode)
    {
        // A null mode throws here, before anything is saved.
        this.currentMode = mode.name();
        save();
    }

    public void setModEnabled(boolean enabled)
    {
        this.modEnabled = enabled;
        save();
    }

    public void setHudVisible(boolean visible)
    {
        this.hudVisible = visible;
        save();
    }

    public void setLastSelectedStructureId(String id)
    {
        this.lastSelectedStructureId = id == null ? "" : id;
        save();
    }

    public void setPastePreview(String structureId, boolean active)
    {
        this.pastePreviewStructureId = structureId == null ? "" : structureId;
        this.pastePreviewActive = active;
        save();
    }

    public void shiftViewingAnchorSets()
    {
        // Each call flips the flag and saves, so two calls in a row restore the original view.
        this.libraryScreenViewingAnchorSets = !this.libraryScreenViewingAnchorSets;
        save();
    }

    private void save()
    {
        ModCacheManager.saveUIStateCache();
    }
}
