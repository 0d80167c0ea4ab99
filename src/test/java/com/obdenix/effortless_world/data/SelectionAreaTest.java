/*
 * Checks that an anchor chain selects only the boxes spanned by each pair of neighbouring anchors,
 * and that its volume adds those boxes up. Both tests use one three-anchor L-shaped chain.
 */
package com.obdenix.effortless_world.data;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

class SelectionAreaTest {

    /** An L-shaped chain: (0,0,0) -> (2,0,0) -> (2,1,2). */
    private static SelectionArea chain() {
        return new SelectionArea().addAnchor(new BlockPos(0, 0, 0)).addAnchor(new BlockPos(2, 0, 0)).addAnchor(new BlockPos(2, 1, 2));
    }

    @Test
    void containsOnlyCellsInABoxBetweenConsecutiveAnchors() {
        SelectionArea sel = chain();
        assertTrue(sel.contains(new BlockPos(1, 0, 0)), "first segment");
        assertTrue(sel.contains(new BlockPos(2, 1, 1)), "second segment");
        // inside the min/max hull but between the first and the last anchor only
        assertFalse(sel.contains(new BlockPos(0, 1, 2)));
        // (1,0,1) lies in neither segment box: the first box spans z = 0 only, and the second box
        // spans x = 2 only.
        assertFalse(sel.contains(new BlockPos(1, 0, 1)));
        // x = 3 lies past the largest anchor x, which is 2.
        assertFalse(sel.contains(new BlockPos(3, 0, 0)));

        SelectionArea one = new SelectionArea().addAnchor(new BlockPos(0, 0, 0));
        assertFalse(one.isComplete());
        assertFalse(one.contains(new BlockPos(0, 0, 0)), "a single anchor selects nothing");
        // Adding the same position a second time makes the area complete, so a repeated anchor
        // still counts as a second anchor.
        assertTrue(one.addAnchor(new BlockPos(0, 0, 0)).isComplete());
    }

    @Test
    void volumeIsTheSumOfTheSegmentBoxes() {
        // 3x1x1 + 1x2x3 (the shared anchor counts in both)
        assertEquals(3 + 6, chain().volume());
        // A single anchor forms no segment, so the volume is zero rather than one cell.
        assertEquals(0, new SelectionArea().addAnchor(new BlockPos(5, 5, 5)).volume());
    }
}
