/*
 * Checks the conversion between block states and stored snapshots. toSnapshot records a position
 * as an offset from an origin, plus the block id and its properties as strings, and fromSnapshot
 * rebuilds the state from them. Unknown or malformed ids give null and air gives no snapshot.
 * Property entries the block cannot take are skipped, while valid ones still apply.
 */
package com.obdenix.effortless_world.data;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Half;
import org.junit.jupiter.api.Test;

class BlockStateCodecTest {

    @Test
    void snapshotHoldsOffsetIdAndPropertiesAndGivesTheStateBack() {
        BlockState stairs = Blocks.OAK_STAIRS.m_49966_().m_61124_(BlockStateProperties.f_61374_, Direction.EAST).m_61124_(BlockStateProperties.f_61402_, Half.TOP);
        // The offset is position minus origin: 5 - 4, 6 - 8, 7 - 0 gives 1, -2, 7.
        BlockSnapshot snap = BlockStateCodec.toSnapshot(null, new BlockPos(5, 6, 7), new BlockPos(4, 8, 0), stairs);
        assertArrayEquals(new int[]{1, -2, 7}, new int[]{snap.relX, snap.relY, snap.relZ});
        assertEquals("minecraft:oak_stairs", snap.blockId);
        assertEquals(Map.of("facing", "east", "half", "top"), snap.getProperties());
        // Rebuilding must give a state equal to the original, with facing and half included.
        assertEquals(stairs, BlockStateCodec.fromSnapshot(snap));

        assertNull(BlockStateCodec.toSnapshot(null, BlockPos.f_121853_, BlockPos.f_121853_, Blocks.f_50016_.m_49966_()), "air is not kept");
    }

    @Test
    void unknownIdsGiveNoStateAndUnknownPropertiesAreSkipped() {
        assertNull(BlockStateCodec.fromSnapshot(new BlockSnapshot(0, 0, 0, "minecraft:no_such_block", null)));
        assertNull(BlockStateCodec.fromSnapshot(new BlockSnapshot(0, 0, 0, "Not An Id!", null)));

        BlockSnapshot odd = new BlockSnapshot(0, 0, 0, "minecraft:oak_stairs", null);
        // sideways is not a value of half and colour is not a property of stairs, so only facing
        // south takes effect and half stays BOTTOM.
        odd.getProperties().put("half", "sideways");
        odd.getProperties().put("colour", "red");
        odd.getProperties().put("facing", "south");
        BlockState state = BlockStateCodec.fromSnapshot(odd);
        assertEquals(Half.BOTTOM, state.m_61143_(BlockStateProperties.f_61402_));
        assertEquals(Direction.SOUTH, state.m_61143_(BlockStateProperties.f_61374_));
    }
}
