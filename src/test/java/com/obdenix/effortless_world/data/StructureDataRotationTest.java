/*
 * Checks quarter-turn rotation of structure cells and block states about the Y and X axes.
 * Position tests run every cell of a box with three unequal sides through rotatePos, so swapping
 * the wrong axes pushes some cell out of bounds. State tests check that directions, side
 * connections, axes, halves and attach faces turn the same way the positions do.
 */
package com.obdenix.effortless_world.data;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;
import org.junit.jupiter.api.Test;

class StructureDataRotationTest {

    /** Every cell of an sx*sy*sz box lands inside the rotated size, on a distinct cell. */
    private static int[] assertFillsRotatedBox(int sx, int sy, int sz, int rotX, int rotY) {
        // rotatePos returns six values: the turned position in indices 0 to 2 and the turned box
        // size in 3 to 5. Turning the origin is only a way to get that size.
        int[] size = StructureData.rotatePos(0, 0, 0, sx, sy, sz, rotX, rotY);
        // Each landing cell is keyed as an "x,y,z" string. A failed add means two source cells hit
        // one target, so the mapping is not one-to-one.
        Set<String> seen = new HashSet<>();
        for (int x = 0; x < sx; x++) for (int y = 0; y < sy; y++) for (int z = 0; z < sz; z++) {
            int[] r = StructureData.rotatePos(x, y, z, sx, sy, sz, rotX, rotY);
            assertTrue(r[0] >= 0 && r[0] < size[3] && r[1] >= 0 && r[1] < size[4] && r[2] >= 0 && r[2] < size[5],
                    "(" + x + "," + y + "," + z + ") rot " + rotX + "/" + rotY + " left the box");
            assertTrue(seen.add(r[0] + "," + r[1] + "," + r[2]), "two cells on one");
        }
        return size;
    }

    @Test
    void yRotationTurnsClockwiseInsideTheSwappedSize() {
        // Covers all four Y turns of a 3x2x5 box. The sides are unequal so that any wrong swap of
        // sizes shows.
        for (int rotY = 0; rotY < 4; rotY++) assertFillsRotatedBox(3, 2, 5, 0, rotY);
        // With one Y turn, the 3x2x5 size becomes 5x2x3. The corner (0,1,0) moves to x = 4, the
        // last column of the new width, and keeps y = 1 and z = 0.
        int[] r = StructureData.rotatePos(0, 1, 0, 3, 2, 5, 0, 1);
        assertArrayEquals(new int[]{4, 1, 0, 5, 2, 3}, r, "north-west corner goes north-east; x and z sizes swap");
        // A count of 4 turns gives back both the position (1,0,3) and the size 3x2x5 unchanged.
        assertArrayEquals(new int[]{1, 0, 3, 3, 2, 5}, StructureData.rotatePos(1, 0, 3, 3, 2, 5, 0, 4), "four turns are none");
    }

    @Test
    void xRotationTurnsNorthToTopInsideTheSwappedSize() {
        // Every X turn is paired with one Y turn, so combined rotations must also fill the box.
        for (int rotX = 0; rotX < 4; rotX++) assertFillsRotatedBox(3, 2, 5, rotX, 1);
        // One X turn of the 3x2x5 box gives a size of 3x5x2. The cell (1,0,0) keeps x = 1, goes to
        // y = 4 (the top of the new height) and to z = 0.
        int[] r = StructureData.rotatePos(1, 0, 0, 3, 2, 5, 1, 0);
        assertArrayEquals(new int[]{1, 4, 0, 3, 5, 2}, r, "north bottom cell goes to the north top; y and z sizes swap");
    }

    @Test
    void xRotationTurnsStatesTheWayPositionsTurn() {
        // The dispenser's direction property starts at north. It reads up after one X turn and
        // south after two, matching how the positions turn.
        BlockState dispenser = Blocks.DISPENSER.m_49966_().m_61124_(BlockStateProperties.f_61372_, Direction.NORTH);
        assertEquals(Direction.UP, StructureData.rotateState(dispenser, 1, 0).m_61143_(BlockStateProperties.f_61372_));
        assertEquals(Direction.SOUTH, StructureData.rotateState(dispenser, 2, 0).m_61143_(BlockStateProperties.f_61372_));

        // a connection to the north neighbour: that neighbour now sits on top
        BlockState chorus = Blocks.CHORUS_PLANT.m_49966_().m_61124_(BlockStateProperties.NORTH, true);
        // A boolean side connection moves to the side its neighbour now occupies. North goes to
        // up, and the check below shows no other vertical or north-south side is left set.
        BlockState chorusTurned = StructureData.rotateState(chorus, 1, 0);
        assertTrue(chorusTurned.m_61143_(BlockStateProperties.UP));
        assertFalse(chorusTurned.m_61143_(BlockStateProperties.NORTH) || chorusTurned.m_61143_(BlockStateProperties.SOUTH)
                || chorusTurned.m_61143_(BlockStateProperties.DOWN));

        // An X turn swaps the Y and Z axes and leaves X alone. So the default log ends on Z, while
        // a log already on the X axis stays X.
        assertEquals(Direction.Axis.Z, StructureData.rotateState(Blocks.OAK_LOG.m_49966_(), 1, 0).m_61143_(BlockStateProperties.f_61365_));
        BlockState logX = Blocks.OAK_LOG.m_49966_().m_61124_(BlockStateProperties.f_61365_, Direction.Axis.X);
        assertEquals(Direction.Axis.X, StructureData.rotateState(logX, 1, 0).m_61143_(BlockStateProperties.f_61365_));
    }

    @Test
    void xRotationFlipsHalvesAndFloorAttachment() {
        // The north-facing stairs keep their facing after one X turn, but their half flips to top.
        BlockState stairs = Blocks.OAK_STAIRS.m_49966_().m_61124_(BlockStateProperties.f_61374_, Direction.NORTH);
        BlockState turned = StructureData.rotateState(stairs, 1, 0);
        assertEquals(Half.TOP, turned.m_61143_(BlockStateProperties.f_61402_));
        assertEquals(Direction.NORTH, turned.m_61143_(BlockStateProperties.f_61374_));

        // A default slab becomes a top slab. A double slab has no half to flip, so it stays
        // double.
        assertEquals(SlabType.TOP, StructureData.rotateState(Blocks.OAK_SLAB.m_49966_(), 1, 0).m_61143_(BlockStateProperties.f_61397_));
        BlockState dbl = Blocks.OAK_SLAB.m_49966_().m_61124_(BlockStateProperties.f_61397_, SlabType.DOUBLE);
        assertEquals(SlabType.DOUBLE, StructureData.rotateState(dbl, 1, 0).m_61143_(BlockStateProperties.f_61397_));

        BlockState floorLever = Blocks.LEVER.m_49966_().m_61124_(BlockStateProperties.f_61376_, AttachFace.FLOOR);
        // A lever on the floor ends on a wall after one X turn, because up turns toward a
        // horizontal direction.
        assertEquals(AttachFace.WALL, StructureData.rotateState(floorLever, 1, 0).m_61143_(BlockStateProperties.f_61376_));
        // a ceiling lever points down, and down turns north: it ends on a wall too
        BlockState ceilingLever = Blocks.LEVER.m_49966_().m_61124_(BlockStateProperties.f_61376_, AttachFace.CEILING);
        assertEquals(AttachFace.WALL, StructureData.rotateState(ceilingLever, 1, 0).m_61143_(BlockStateProperties.f_61376_));
    }
}
