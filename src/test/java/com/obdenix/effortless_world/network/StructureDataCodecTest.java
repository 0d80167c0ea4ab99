/*
 * Round-trips a structure through StructureDataCodec with a sample sized exactly at the configured
 * block and dictionary limits. The sample mixes property maps, a non-ASCII name, negative numbers
 * and inner blocks. Exceeding either limit by one must make decode return null. Every successful
 * decode must also consume the buffer to its end.
 */
package com.obdenix.effortless_world.network;

import static org.junit.jupiter.api.Assertions.*;

import com.obdenix.effortless_world.EffortlessWorld;
import com.obdenix.effortless_world.config.ModConfig;
import com.obdenix.effortless_world.data.BlockSnapshot;
import com.obdenix.effortless_world.data.StructureData;

import io.netty.buffer.Unpooled;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class StructureDataCodecTest {

    @BeforeEach
    void config() { EffortlessWorld.CONFIG = new ModConfig(); }

    /**
     * Properties arrive as alternating key, value strings. The LinkedHashMap keeps them in the
     * given order, which describe then prints.
     */
    private static BlockSnapshot snap(int x, int y, int z, String id, String... kv) {
        Map<String, String> props = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) props.put(kv[i], kv[i + 1]);
        return new BlockSnapshot(x, y, z, id, props);
    }

    /** 4 blocks, 3 distinct ids (one only inside a multi-block). */
    private static StructureData sample() {
        List<BlockSnapshot> blocks = new ArrayList<>();
        blocks.add(snap(0, 0, 0, "minecraft:stone"));
        // Puts a negative y and a z of 300 into the payload, just inside the depth of 301.
        blocks.add(snap(1, -2, 300, "minecraft:oak_stairs", "facing", "east", "half", "top"));
        BlockSnapshot multi = snap(2, 0, 1, "minecraft:stone");
        // The inner blocks share one relative position and include the lever, whose id appears
        // nowhere else in the structure.
        multi.innerBlocks.add(snap(0, 0, 0, "minecraft:lever", "face", "floor", "powered", "true"));
        multi.innerBlocks.add(snap(0, 0, 0, "minecraft:oak_stairs", "half", "bottom"));
        blocks.add(multi);
        blocks.add(snap(0, 1, 0, "minecraft:oak_stairs"));
        // The name carries a non-ASCII character, so the string encoding must handle more than
        // plain ASCII.
        StructureData s = new StructureData("Tower \u00e9 1", 3, 4, 301, blocks);
        s.favorite = true;
        // One negative anchor value checks that signed numbers survive the codec.
        s.sourceAnchors.add(123456789L);
        s.sourceAnchors.add(-5L);
        return s;
    }

    private static StructureData roundTrip(StructureData s) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        StructureDataCodec.encode(s, buf);
        StructureData back = StructureDataCodec.decode(buf);
        // Only a successful decode is held to reading the whole buffer. A null result may stop
        // partway through.
        if (back != null) assertEquals(0, buf.readableBytes(), "decode reads exactly what encode wrote");
        return back;
    }

    private static String describe(BlockSnapshot b) {
        StringBuilder sb = new StringBuilder(b.relX + "," + b.relY + "," + b.relZ + " " + b.blockId + b.getProperties());
        for (BlockSnapshot in : b.innerBlocks) sb.append(" +").append(describe(in));
        return sb.toString();
    }

    @Test
    void roundTripKeepsEverythingAtTheLimits() {
        // Both limits equal the sample exactly: 4 top-level blocks and 3 ids (stone, oak stairs,
        // lever). Passing here shows each limit is inclusive.
        EffortlessWorld.CONFIG.maxCodecBlockCount = 4;
        EffortlessWorld.CONFIG.maxCodecDictionarySize = 3;
        StructureData s = sample();
        StructureData back = roundTrip(s);
        assertNotNull(back);
        assertEquals(s.id, back.id);
        assertEquals(s.name, back.name);
        assertTrue(back.favorite);
        // blockCount comes back as 4, the number of top-level blocks.
        assertArrayEquals(new int[]{3, 4, 301, 4}, new int[]{back.sizeX, back.sizeY, back.sizeZ, back.blockCount});
        assertEquals(s.creationTime, back.creationTime);
        assertEquals(s.sourceAnchors, back.sourceAnchors);
        assertEquals(s.blocks.size(), back.blocks.size());
        // describe recurses into inner blocks, so their ids, positions and properties are compared
        // as well.
        for (int i = 0; i < s.blocks.size(); i++) assertEquals(describe(s.blocks.get(i)), describe(back.blocks.get(i)));
    }

    @Test
    void moreBlocksThanTheLimitDecodeToNothing() {
        EffortlessWorld.CONFIG.maxCodecBlockCount = 3;
        // A limit of 3 blocks, one under the sample, makes the whole decode fail rather than
        // cutting the list short.
        assertNull(roundTrip(sample()));
    }

    @Test
    void aDictionaryOverTheLimitDecodesToNothing() {
        EffortlessWorld.CONFIG.maxCodecDictionarySize = 2;
        // A limit of 2 ids falls one under the 3 ids, and one of those ids appears only inside the
        // multi-block. So inner block ids count toward the dictionary.
        assertNull(roundTrip(sample()));
    }
}
