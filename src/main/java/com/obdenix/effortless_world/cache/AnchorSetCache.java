/*
 * Keeps anchor sets in memory, keyed by their id, and persists every change at once through
 * ModCacheManager. The whole object is serialized as anchor_sets.json, while each set's anchor
 * list lives in its own file. add writes the set's anchor file and then the index. remove deletes
 * the file and rewrites the index. rename rewrites only the index.
 */
package com.obdenix.effortless_world.cache;

import com.obdenix.effortless_world.EffortlessWorld;
import com.obdenix.effortless_world.data.AnchorSetData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;

public class AnchorSetCache
{
    public ConcurrentHashMap<String, AnchorSetData> anchorSets =
            new ConcurrentHashMap<>();

    /**
     * ModCacheManager.loadAnchorSetCache replaces this with a freshly deserialized object.
     */
    public static AnchorSetCache INSTANCE = new AnchorSetCache();
    /**
     * The lock serializes writers only; get, getAll and size read the concurrent map without it.
     * Each instance has its own lock, so a replaced INSTANCE does not share it.
     */
    private final Object lock = new Object();

    public boolean add(AnchorSetData set)
    {
        if (set == null || set.id == null)
        {
            return false;
        }

        synchronized (lock)
        {
            anchorSets.put(set.id, set);
        }

        // Both saves happen outside the lock. The anchor file is written asynchronously and is not
        // awaited, so the method can return before it is on disk.
        ModCacheManager.saveAnchorSetData(set);
        ModCacheManager.saveAnchorSetCache();

        EffortlessWorld.logger_k.SendToLoggerDebug("Anchor Set added: " + set.name, ChatFormatting.WHITE);

        return true;
    }

    public boolean remove(String id)
    {
        if (id == null)
        {
            return false;
        }

        boolean removed;
        synchronized (lock)
        {
            removed = anchorSets.remove(id) != null;
        }

        if (removed)
        {
            ModCacheManager.deleteAnchorSetData(id);
            ModCacheManager.saveAnchorSetCache();
            EffortlessWorld.logger_k.SendToLoggerDebug("Anchor Set removed: " + id, ChatFormatting.WHITE);
        }

        return removed;
    }

    public AnchorSetData get(String id)
    {
        // A null id yields null instead of reaching ConcurrentHashMap.get, which rejects null
        // keys.
        return id == null ? null : anchorSets.get(id);
    }

    public List<AnchorSetData> getAll()
    {
        List<AnchorSetData> list = new ArrayList<>(anchorSets.values());
        // The list is sorted newest first by creationTime, so a set created at 200 comes before
        // one created at 100. ModCacheManager caps loading in this order.
        list.sort((a, b) -> Long.compare(b.creationTime, a.creationTime));
        return Collections.unmodifiableList(list);
    }

    public int size()
    {
        return anchorSets.size();
    }

    public boolean rename(String id, String newName) {
        // There is no null check here: a null id throws, because ConcurrentHashMap rejects null
        // keys.
        AnchorSetData s = anchorSets.get(id);
        if (s == null) return false;
        // Only the name changes, so the anchor data file keyed by id stays valid and only the
        // index is rewritten.
        synchronized(lock) { s.setName(newName); }
        ModCacheManager.saveAnchorSetCache();
        return true;
    }
}
