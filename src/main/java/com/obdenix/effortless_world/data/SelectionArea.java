/*
 * Holds an ordered list of anchor positions and treats each pair of consecutive anchors as the
 * opposite corners of a box, so the selection is a chain of boxes. Instances do not change after
 * creation: addAnchor and modifyLastAnchor copy the list and return a new object, and getAnchors
 * hands out a read-only view. Two or more anchors make the selection complete. contains and volume
 * walk the consecutive pairs, while getMin, getMax and getSizeString use the bounding box of all
 * anchors.
 */
package com.obdenix.effortless_world.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;

public class SelectionArea {

    private final List<BlockPos> anchors;

    public SelectionArea() { 
        this.anchors = new ArrayList<>(); 
    }

    /**
     * Copies the given list, so the new instance shares no list with the caller.
     */
    private SelectionArea(List<BlockPos> anchors) { 
        this.anchors = new ArrayList<>(anchors); 
    }

    public List<BlockPos> getAnchors() { 
        return Collections.unmodifiableList(anchors); 
    }

    public int getAnchorCount() { 
        return anchors.size(); 
    }

    public boolean hasAnchorA() { 
        return !anchors.isEmpty(); 
    }

    public boolean isComplete() { 
        return anchors.size() >= 2; 
    }

    public boolean isEmpty() { 
        return anchors.isEmpty(); 
    }

    /**
     * A null position returns this same instance; a stored position is passed through m_7949_
     * first.
     */
    public SelectionArea addAnchor(BlockPos pos) {
        if (pos == null) {
             return this; 
        }
        List<BlockPos> next = new ArrayList<>(anchors);
        next.add(pos.m_7949_());
        return new SelectionArea(next);
    }

    /**
     * Replaces the newest anchor; an empty selection or a null position is returned as it is.
     */
    public SelectionArea modifyLastAnchor(BlockPos pos) {
        if (anchors.isEmpty() || pos == null) {
             return this; 
        }
        List<BlockPos> next = new ArrayList<>(anchors);
        next.set(next.size() - 1, pos.m_7949_());
        return new SelectionArea(next);
    }

    public BlockPos getMin() {
        if (anchors.isEmpty()) {
             return null;
        }
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        
        for (BlockPos p : anchors) {
            if (p.m_123341_() < minX) {
                 minX = p.m_123341_();
            }
            if (p.m_123342_() < minY) {
                 minY = p.m_123342_();
            }
            if (p.m_123343_() < minZ) {
                 minZ = p.m_123343_();
            }
        }
        return new BlockPos(minX, minY, minZ);
    }

    public BlockPos getMax() {
        if (anchors.isEmpty()) {
             return null;
        }
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        
        for (BlockPos p : anchors) {
            if (p.m_123341_() > maxX) {
                 maxX = p.m_123341_();
            }
            if (p.m_123342_() > maxY) {
                 maxY = p.m_123342_();
            }
            if (p.m_123343_() > maxZ) {
                 maxZ = p.m_123343_();
            }
        }
        return new BlockPos(maxX, maxY, maxZ);
    }

    public boolean contains(BlockPos pos) {
        if (anchors.size() < 2) {
             return false;
        }
        int x = pos.m_123341_();
        int y = pos.m_123342_();
        int z = pos.m_123343_();

        // A point counts if it lies in any pair's box, bounds inclusive; with anchors A, B, C the
        // boxes checked are A-B and B-C.
        for (int i = 0; i < anchors.size() - 1; i++) {
            BlockPos p1 = anchors.get(i);
            BlockPos p2 = anchors.get(i + 1);
            int minX = Math.min(p1.m_123341_(), p2.m_123341_()); 
            int maxX = Math.max(p1.m_123341_(), p2.m_123341_());
            int minY = Math.min(p1.m_123342_(), p2.m_123342_()); 
            int maxY = Math.max(p1.m_123342_(), p2.m_123342_());
            int minZ = Math.min(p1.m_123343_(), p2.m_123343_()); 
            int maxZ = Math.max(p1.m_123343_(), p2.m_123343_());
            
            if (x >= minX && x <= maxX && y >= minY && y <= maxY && z >= minZ && z <= maxZ) {
                 return true;
            }
        }
        return false;
    }

    /**
     * Sums each pair's box volume, so cells shared by adjacent boxes are added once per box;
     * corners (0,0,0) and (2,1,0) give 3*2*1 = 6.
     */
    public long volume() {
        if (anchors.size() < 2) {
             return 0;
        }
        long vol = 0;
        for (int i = 0; i < anchors.size() - 1; i++) {
            BlockPos p1 = anchors.get(i); 
            BlockPos p2 = anchors.get(i + 1);
            // The +1L makes each span a long before the product, so multiplying large spans does
            // not overflow int.
            long dx = Math.abs(p1.m_123341_() - p2.m_123341_()) + 1L;
            long dy = Math.abs(p1.m_123342_() - p2.m_123342_()) + 1L;
            long dz = Math.abs(p1.m_123343_() - p2.m_123343_()) + 1L;
            vol += dx * dy * dz;
        }
        return vol;
    }

    /**
     * Uses the bounding box of all anchors, not the chain of boxes, so with three anchors its size
     * can differ from what volume counts; min (0,0,0) and max (2,1,0) give 3x2x1.
     */
    public String getSizeString() {
        if (anchors.size() < 2) {
             return "—";
        }
        BlockPos min = getMin(), max = getMax();
        int dx = max.m_123341_() - min.m_123341_() + 1;
        int dy = max.m_123342_() - min.m_123342_() + 1;
        int dz = max.m_123343_() - min.m_123343_() + 1;
        return dx + "x" + dy + "x" + dz;
    }

    @Override
    public String toString() { 
        return "SelectionArea{Anchors=" + anchors.size() + "}"; 
    }
}
