/*
 * Turns a StructureData into bytes and back, replacing each distinct block id string with an index
 * into a dictionary that is written once up front. encode writes, in order, a presence flag, the
 * header fields, the block count, the dictionary, each block with its position, index, properties
 * and inner blocks, and finally the source anchors. decode reads the same fields in the same
 * order, so the two methods must always change together. decode returns null both for an absent
 * structure and for a count outside its limits.
 */
package com.obdenix.effortless_world.network;

import com.obdenix.effortless_world.EffortlessWorld;
import com.obdenix.effortless_world.data.BlockSnapshot;
import com.obdenix.effortless_world.data.StructureData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;

/**
 * StructureData 字典压缩编解码工具类。
 * <p>
 * 通过方块ID字典压缩，将相同的 blockId 字符串替换为 int 索引。
 */
public final class StructureDataCodec {
    private StructureDataCodec() {}

    /**
     * 将 StructureData 编码到 FriendlyByteBuf（字典压缩格式）。
     */
    public static void encode(StructureData s, FriendlyByteBuf buf) {
        // A single false flag stands for a missing structure, which decode turns back into null.
        if (s == null) {
            buf.writeBoolean(false);
            return;
        }
        buf.writeBoolean(true);

        // A null id or name is written as an empty string, so after a round trip it comes back
        // empty rather than null.
        buf.m_130070_(s.id != null ? s.id : "");
        buf.m_130070_(s.name != null ? s.name : "");
        buf.writeBoolean(s.favorite);
        buf.m_130130_(s.sizeX);
        buf.m_130130_(s.sizeY);
        buf.m_130130_(s.sizeZ);
        // This stored blockCount header travels separately from the list size written below, and
        // decode does not compare the two.
        buf.m_130130_(s.blockCount);
        buf.writeLong(s.creationTime);

        // --- 压缩编码 BlockSnapshot (字典) ---
        List<BlockSnapshot> blocks = s.blocks != null ? s.blocks : new ArrayList<>();
        buf.m_130130_(blocks.size());

        // 构建 blockId 字典 (LinkedHashMap 保证顺序稳定)
        List<String> idDict = new ArrayList<>();
        // Indexes are handed out in first-seen order, with each outer block before its inner
        // blocks: a stone block holding dirt and stone, followed by a dirt block, gives the
        // dictionary [stone, dirt] with indexes 0 and 1.
        Map<String, Integer> idIndex = new LinkedHashMap<>();
        Consumer<BlockSnapshot> addToDict = snap -> {
            if (!idIndex.containsKey(snap.blockId)) {
                idIndex.put(snap.blockId, idDict.size());
                idDict.add(snap.blockId);
            }
            if (snap.innerBlocks != null) {
                for (BlockSnapshot inner : snap.innerBlocks) {
                    if (!idIndex.containsKey(inner.blockId)) {
                        idIndex.put(inner.blockId, idDict.size());
                        idDict.add(inner.blockId);
                    }
                }
            }
        };
        // The dictionary is completed for every block and inner block before any block is written,
        // so each lookup in writeBlockState finds its id.
        for (BlockSnapshot b : blocks) addToDict.accept(b);
        buf.m_130130_(idDict.size());
        for (String id : idDict) buf.m_130070_(id);
        for (BlockSnapshot b : blocks) {
            // Each block is written as its three relative coordinates, then its dictionary index
            // and properties, then its inner block list.
            buf.m_130130_(b.relX);
            buf.m_130130_(b.relY);
            buf.m_130130_(b.relZ);
            writeBlockState(buf, idIndex, b);

            // 内部方块列表
            if (b.innerBlocks != null && !b.innerBlocks.isEmpty()) {
                buf.m_130130_(b.innerBlocks.size());
                for (BlockSnapshot inner : b.innerBlocks) {
                    writeBlockState(buf, idIndex, inner);
                }
            } else {
                // Null and empty inner lists are both written as a zero count, so decode cannot
                // tell them apart.
                buf.m_130130_(0);
            }
        }
        buf.m_130130_(s.sourceAnchors.size());
        for (Long l : s.sourceAnchors) {
            buf.writeLong(l);
        }
    }

    private static void writeBlockState(FriendlyByteBuf buf, Map<String, Integer> idIndex, BlockSnapshot snap) {
        // Only the dictionary index stands for the id; the properties follow as a count and then
        // key and value pairs, in the map's iteration order.
        buf.m_130130_(idIndex.get(snap.blockId));
        Map<String, String> props = snap.getProperties();
        buf.m_130130_(props.size());
        for (Map.Entry<String, String> e : props.entrySet()) {
            buf.m_130070_(e.getKey());
            buf.m_130070_(e.getValue());
        }
    }

    /**
     * 从 FriendlyByteBuf 解码 StructureData（字典压缩格式）。
     */
    public static StructureData decode(FriendlyByteBuf buf) {
        if (!buf.readBoolean()) return null;

        StructureData s = new StructureData();
        s.id = buf.m_130277_();
        s.name = buf.m_130277_();
        s.favorite = buf.readBoolean();
        s.sizeX = buf.m_130242_();
        s.sizeY = buf.m_130242_();
        s.sizeZ = buf.m_130242_();
        s.blockCount = buf.m_130242_();
        s.creationTime = buf.readLong();

        // --- 解压缩 BlockSnapshot 列表 ---
        int blockCount = buf.m_130242_();
        // The limits come from the config; a count outside them drops the whole structure and
        // yields the same null as an absent one.
        if (blockCount < 0 || blockCount > EffortlessWorld.CONFIG.maxCodecBlockCount) {
            return null; // 防止恶意包导致内存溢出
        }
        List<BlockSnapshot> blocks = new ArrayList<>();
        int dictSize = buf.m_130242_();
        if (dictSize < 0 || dictSize > EffortlessWorld.CONFIG.maxCodecDictionarySize) {
            return null; // 防止恶意包导致内存溢出
        }
        List<String> idDict = new ArrayList<>();
        for (int i = 0; i < dictSize; i++) {
            idDict.add(buf.m_130277_());
        }
        for (int i = 0; i < blockCount; i++) {
            int relX = buf.m_130242_(), relY = buf.m_130242_(), relZ = buf.m_130242_();
            int idIdx = buf.m_130242_();
            // An index at or past the end of the dictionary falls back to minecraft:air instead of
            // failing.
            String blockId = idIdx < idDict.size() ? idDict.get(idIdx) : "minecraft:air";
            int propCount = buf.m_130242_();
            if (propCount < 0 || propCount > buf.readableBytes()) return null; // each property takes at least two bytes
            Map<String, String> props = new LinkedHashMap<>(propCount);
            for (int p = 0; p < propCount; p++) {
                props.put(buf.m_130277_(), buf.m_130277_());
            }
            BlockSnapshot snap = new BlockSnapshot(relX, relY, relZ, blockId, props);

            int innerCount = buf.m_130242_();
            for (int j = 0; j < innerCount; j++) {
                int innerIdIdx = buf.m_130242_();
                String innerBlockId = innerIdIdx < idDict.size() ? idDict.get(innerIdIdx) : "minecraft:air";
                int innerPropCount = buf.m_130242_();
                if (innerPropCount < 0 || innerPropCount > buf.readableBytes()) return null;
                Map<String, String> innerProps = new LinkedHashMap<>(innerPropCount);
                for (int p = 0; p < innerPropCount; p++) {
                    innerProps.put(buf.m_130277_(), buf.m_130277_());
                }
                // Inner blocks carry no coordinates on the wire, so they are rebuilt at 0, 0, 0
                // with only an id and properties.
                snap.innerBlocks.add(new BlockSnapshot(0, 0, 0, innerBlockId, innerProps));
            }
            blocks.add(snap);
        }
        s.blocks = blocks;

        // Anchors are read as raw longs in the order encode wrote them and are added to
        // sourceAnchors.
        int anchorCount = buf.m_130242_();
        for (int i = 0; i < anchorCount; i++) {
            s.sourceAnchors.add(buf.readLong());
        }
        return s;
    }
}
