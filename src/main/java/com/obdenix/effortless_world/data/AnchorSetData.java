/*
 * Describes a named, saved group of anchor offsets, with each BlockPos packed into a long by
 * m_121878_ and kept in input order. The offsets list is transient, so a serializer that honors
 * transient skips it. anchorCount keeps the size while the list is absent, and isLoaded tells the
 * two states apart.
 */
package com.obdenix.effortless_world.data;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;

public class AnchorSetData {

    public String id;
    public String name;
    public long   creationTime;
    public int    anchorCount;

    public transient List<Long> relativeAnchors = null;

    public AnchorSetData() {}

    public AnchorSetData(String name, List<BlockPos> offsets) {
        this.id = UUID.randomUUID().toString();
        this.name = name;
        this.creationTime = System.currentTimeMillis();
        this.relativeAnchors = new ArrayList<>();
        for (BlockPos p : offsets) this.relativeAnchors.add(p.m_121878_());
        this.anchorCount = relativeAnchors.size();
    }

    public boolean isLoaded() { return relativeAnchors != null; }

    public String       getId() { return id; }
    public String       getName() { return name; }
    public void         setName(String name) { this.name = name; }
    /**
     * When the list is unloaded this returns a new empty list each call, so anything added to that
     * result is lost.
     */
    public List<Long>   getRelativeAnchors() { return relativeAnchors == null ? new ArrayList<>() : relativeAnchors; }
}
