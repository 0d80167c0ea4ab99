/*
 * Keeps saved structures in memory, keyed by their id, and persists every change through
 * ModCacheManager. The whole object is serialized as structures.json, and each structure's blocks
 * go to a separate file. add writes blocks and index, remove deletes the blocks file and rewrites
 * the index, and clear and rename rewrite only the index. getAll returns an unmodifiable snapshot
 * sorted newest first.
 */
package com.obdenix.effortless_world.cache;

import com.obdenix.effortless_world.EffortlessWorld;
import com.obdenix.effortless_world.data.StructureData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;

public class StructureCache
{
    public ConcurrentHashMap<String, StructureData> structures =
            new ConcurrentHashMap<>();

    /**
     * ModCacheManager.loadStructureCache replaces this, so code fetches INSTANCE rather than
     * caching it.
     */
    public static StructureCache INSTANCE = new StructureCache();
    /**
     * The lock serializes writers; readers use the concurrent map directly.
     */
    private final Object lock = new Object();

    public boolean add(StructureData structure)
    {
        if (structure == null || structure.id == null)
            return false;

        synchronized (lock)
        {
            structures.put(structure.id, structure);
        }
        // The block file and the index are both written asynchronously and neither is awaited, so
        // add returns before either is on disk.
        ModCacheManager.saveStructureBlocks(structure);
        ModCacheManager.saveStructureCache();

        EffortlessWorld.logger_k.SendToLoggerDebug("Structure added: " + structure.name, ChatFormatting.WHITE);
        return true;
    }

    public boolean remove(String id)
    {
        if (id == null) return false;
        boolean removed;
        synchronized (lock)
        {
            removed = structures.remove(id) != null;
        }

        if (removed)
        {
            ModCacheManager.deleteStructureBlocks(id);
            ModCacheManager.saveStructureCache();
            EffortlessWorld.logger_k.SendToLoggerDebug("Structure removed: " + id, ChatFormatting.WHITE);
        }
        return removed;
    }

    public StructureData get(String id)
    {
        if (id == null) return null;
        return structures.get(id);
    }

    public List<StructureData> getAll()
    {
        List<StructureData> list = new ArrayList<>(structures.values());
        // This order, for example creationTime 200 before 100, decides which structures get their
        // blocks loaded under the maxStructures cap.
        list.sort((a, b) -> Long.compare(b.creationTime, a.creationTime));

        return Collections.unmodifiableList(list);
    }

    public int size()
    {
        return structures.size();
    }

    /**
     * Only the index is emptied; the per-structure block files stay in structures_data.
     */
    public void clear()
    {
        synchronized (lock)
        {
            structures.clear();
        }
        ModCacheManager.saveStructureCache();
    }

    public boolean rename(String id, String newName) {
        // The id must not be null: ConcurrentHashMap.get throws on null keys, unlike get above.
        StructureData s = structures.get(id);
        if (s == null) return false;
        synchronized(lock) { s.setName(newName); }
        ModCacheManager.saveStructureCache();
        return true;
    }

}
