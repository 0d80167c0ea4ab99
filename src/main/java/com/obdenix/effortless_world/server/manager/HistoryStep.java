/*
 * Records one reversible batch of block edits, keyed by position in first-recorded order, and
 * replays it forward or backward in a level. Callers fill it with record, then run
 * getMissingItemsForUndo or getMissingItemsForRedo before applyBefore or applyAfter, because the
 * apply methods take and hand back items themselves. toPreviewStructure turns the before-states
 * into a StructureData carrying this step's id, and updateFromPreview writes an edited copy of
 * that structure back as new before-states. Both walk the map in the same order and stop at the
 * same config limit, so they cover the same entries.
 */
package com.obdenix.effortless_world.server.manager;

import com.obdenix.effortless_world.EffortlessWorld;
import com.obdenix.effortless_world.data.BlockSnapshot;
import com.obdenix.effortless_world.data.BlockStateCodec;
import com.obdenix.effortless_world.data.StructureData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class HistoryStep {
    /**
     * One position's edit: the states before and after, optional multi-block state lists for each
     * side, a droppedBefore flag that makes undo charge an item for before and makes redo call
     * Block.m_49881_, and the items paid when after was placed.
     */
    private static class Change {
        final BlockPos pos;
        final BlockState before, after;
        final List<BlockState> multiBefore, multiAfter;
        final boolean droppedBefore;

        final List<Item> consumedItems;

        Change(BlockPos p, BlockState b, BlockState a, List<BlockState> mb, List<BlockState> ma, boolean db, List<Item> ci) {
            this.pos = p;
            this.before = b;
            this.after = a;
            this.multiBefore = mb;
            this.multiAfter = ma;
            this.droppedBefore = db;
            this.consumedItems = ci;
        }
    }

    /**
     * Insertion order matters here, since toPreviewStructure and updateFromPreview each take the
     * leading entries up to the same limit and must pick the same positions.
     */
    private final Map<BlockPos, Change> changeMap = new LinkedHashMap<>();

    /**
     * The random id lets ServerPlayerState find this step again from a preview or a restore
     * request.
     */
    public final String id = UUID.randomUUID().toString();
    public final long timestamp = System.currentTimeMillis();

    public int getBlockCount() {
        return changeMap.size();
    }

    /**
     * Repeated edits at one position merge into a single change: the first call's before,
     * multiBefore and droppedBefore are kept, while the latest after, multiAfter and consumedItems
     * replace the old ones. E.g. A to B followed by B to C is stored as A to C, so undo returns
     * straight to A.
     */
    public void record(BlockPos pos, BlockState before, BlockState after, List<BlockState> multiBefore, List<BlockState> multiAfter, boolean droppedBefore, List<Item> consumedItems) {
        BlockPos immutablePos = pos.m_7949_();
        if (changeMap.containsKey(immutablePos)) {
            Change existing = changeMap.get(immutablePos);
            changeMap.put(immutablePos, new Change(immutablePos, existing.before, after, existing.multiBefore, multiAfter, existing.droppedBefore, consumedItems));
        } else {
            changeMap.put(immutablePos, new Change(immutablePos, before, after, multiBefore, multiAfter, droppedBefore, consumedItems));
        }
    }

    public boolean isEmpty() { return changeMap.isEmpty(); }

    /**
     * Returns null when nothing is missing, or a message for the first short item found in HashMap
     * order. It counts one item from getCorrectItemForBlock per change whose before is not
     * m_60795_ and has droppedBefore set, skipping null items. E.g. three such changes of one
     * block with two of its item held give "Need 3x ..., have 2". A null player or one with
     * m_7500_ true always passes.
     */
    public String getMissingItemsForUndo(Player player) {
        if (player == null || player.m_7500_()) return null;
        Map<Item, Integer> required = new HashMap<>();
        for (Change c : changeMap.values()) {
            if (!c.before.m_60795_() && c.droppedBefore) {
                Item item = ServerBuildManager.getCorrectItemForBlock(c.before);
                if (item != null) required.merge(item, 1, Integer::sum);
            }
        }
        for (Map.Entry<Item, Integer> entry : required.entrySet()) {
            int have = ServerBuildManager.countItem((ServerPlayer) player, entry.getKey());
            if (have < entry.getValue()) {
                return "Need " + entry.getValue() + "x " + entry.getKey().m_5524_() + ", have " + have;
            }
        }
        return null;
    }

    /**
     * Same check for redo, counting each entry of consumedItems on changes whose after is not
     * m_60795_; an item listed twice in one change counts twice.
     */
    public String getMissingItemsForRedo(Player player) {
        if (player == null || player.m_7500_()) return null;
        Map<Item, Integer> required = new HashMap<>();
        for (Change c : changeMap.values()) {
            if (!c.after.m_60795_() && c.consumedItems != null) {
                for (Item item : c.consumedItems) {
                    required.merge(item, 1, Integer::sum);
                }
            }
        }
        for (Map.Entry<Item, Integer> entry : required.entrySet()) {
            int have = ServerBuildManager.countItem((ServerPlayer) player, entry.getKey());
            if (have < entry.getValue()) {
                return "Need " + entry.getValue() + "x " + entry.getKey().m_5524_() + ", have " + have;
            }
        }
        return null;
    }

    /**
     * The box spans the min and max of every recorded position, e.g. changes at x 5 and x 9 give
     * sizeX 5, with origin at the minimum corner. Only before-states are snapshotted, null
     * snapshots are dropped, and blockCount still reports every change even when the limit cuts
     * the block list short. Returns null for an empty step.
     */
    public StructureData toPreviewStructure() {
        if (changeMap.isEmpty()) return null;

        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;

        for (Change c : changeMap.values()) {
            if (c.pos.m_123341_() < minX) minX = c.pos.m_123341_();
            if (c.pos.m_123342_() < minY) minY = c.pos.m_123342_();
            if (c.pos.m_123343_() < minZ) minZ = c.pos.m_123343_();
            if (c.pos.m_123341_() > maxX) maxX = c.pos.m_123341_();
            if (c.pos.m_123342_() > maxY) maxY = c.pos.m_123342_();
            if (c.pos.m_123343_() > maxZ) maxZ = c.pos.m_123343_();
        }

        int sizeX = maxX - minX + 1;
        int sizeY = maxY - minY + 1;
        int sizeZ = maxZ - minZ + 1;
        BlockPos origin = new BlockPos(minX, minY, minZ);

        List<BlockSnapshot> blocks = new ArrayList<>();

        int count = 0;
        int limit = EffortlessWorld.CONFIG.maxUndoPreviewBlocksPacketLimit;

        for (Change c : changeMap.values()) {

            // count++ runs before the compare, so a limit of 100 admits entries 0 through 99 and a
            // limit of 0 admits none.
            if (count++ >= limit) break;

            BlockSnapshot snap = BlockStateCodec.toSnapshot(null, c.pos, origin, c.before);
            if (snap != null) {
                blocks.add(snap);
            }
        }

        StructureData sd = new StructureData("Undo Step", sizeX, sizeY, sizeZ, blocks);
        sd.id = this.id;
        sd.creationTime = this.timestamp;
        sd.blockCount = changeMap.size();
        return sd;
    }

    /**
     * Rebuilds the same minimum-corner origin as toPreviewStructure and maps each snapshot's
     * relative offsets back to absolute positions, so the snapshots must use that origin. Within
     * the limit, a position with no snapshot in newData falls back to the default state of
     * Blocks.f_50016_.
     */
    public void updateFromPreview(StructureData newData) {
        if (changeMap.isEmpty() || newData == null || newData.blocks == null) return;

        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        for(Change c : changeMap.values()) {
            if(c.pos.m_123341_() < minX) minX = c.pos.m_123341_();
            if(c.pos.m_123342_() < minY) minY = c.pos.m_123342_();
            if(c.pos.m_123343_() < minZ) minZ = c.pos.m_123343_();
        }
        BlockPos origin = new BlockPos(minX, minY, minZ);

        Map<BlockPos, BlockState> newStates = new HashMap<>();
        for (BlockSnapshot snap : newData.blocks) {
            BlockPos p = origin.m_7918_(snap.relX, snap.relY, snap.relZ);
            newStates.put(p, BlockStateCodec.fromSnapshot(snap));
        }

        // Only the first blocks went into the preview (see toPreviewStructure); the rest keep their before-state
        int count = 0;
        int limit = EffortlessWorld.CONFIG.maxUndoPreviewBlocksPacketLimit;
        for (var entry : changeMap.entrySet()) {
            if (count++ >= limit) break;
            BlockPos p = entry.getKey();
            Change c = entry.getValue();

            BlockState newState = newStates.getOrDefault(p, (Blocks.f_50016_).m_49966_());

            // A before-state that differs from the recorded one must be paid for on undo, so the
            // flag becomes true; an unchanged state keeps its old droppedBefore.
            boolean requiresPayment = !newState.equals(c.before) || c.droppedBefore;

            changeMap.put(p, new Change(c.pos, newState, c.after, c.multiBefore, c.multiAfter, requiresPayment, c.consumedItems));
        }
    }

    /**
     * Redoes the step. A position is changed only if the world still matches before: the same
     * block via m_60713_ when before is not m_60795_, or a state passing m_247087_ when it is;
     * other positions are skipped. For non-creative players it then takes consumedItems and, when
     * droppedBefore is set, calls Block.m_49881_ with a new stack of Items.f_42395_, before
     * writing after with flag 18 and restoring multiAfter.
     */
    public void applyAfter(Level level, Player player) {
        boolean isCreative = (player == null || player.m_7500_());

        for (Change c : changeMap.values()) {
            BlockState currentState = level.m_8055_(c.pos);

            boolean isOurChange = (!c.before.m_60795_() && currentState.m_60713_(c.before.m_60734_())) ||
                    (c.before.m_60795_() && currentState.m_247087_());

            if (isOurChange) {
                // One item is taken per list entry; this relies on getMissingItemsForRedo having
                // passed first.
                if (!c.after.m_60795_() && c.consumedItems != null && !isCreative) {
                    for (Item item : c.consumedItems) {
                        ServerBuildManager.consumeItem((ServerPlayer) player, item, 1);
                    }
                }

                if (!c.before.m_60795_() && c.droppedBefore && !isCreative) {
                    ItemStack fakeTool = new ItemStack(Items.f_42395_);
                    // The block entity is read before m_7731_ overwrites the position, so m_49881_
                    // still receives the old one.
                    BlockEntity oldBe = level.m_7702_(c.pos);
                    Block.m_49881_(currentState, level, c.pos, oldBe, player, fakeTool);
                }

                level.m_7731_(c.pos, c.after, 18);

                if (c.multiAfter != null) {
                    ServerBuildManager.restoreMultiBlock(level, c.pos, c.multiAfter);
                }
            }
        }
    }

    /**
     * Undoes the step, mirroring applyAfter: a position is changed only if the world still matches
     * after. For non-creative players, one item from getCorrectItemForBlock is taken when
     * droppedBefore is set and each consumedItems entry is handed back, then before is written
     * with flag 18 and multiBefore restored.
     */
    public void applyBefore(Level level, Player player) {
        boolean isCreative = (player == null || player.m_7500_());

        for (Change c : changeMap.values()) {
            BlockState currentState = level.m_8055_(c.pos);

            boolean isOurChange = (!c.after.m_60795_() && currentState.m_60713_(c.after.m_60734_())) ||
                    (c.after.m_60795_() && currentState.m_247087_());

            if (isOurChange) {
                if (!c.before.m_60795_() && c.droppedBefore && !isCreative) {
                    Item item = ServerBuildManager.getCorrectItemForBlock(c.before);
                    if (item != null) {
                        ServerBuildManager.consumeItem((ServerPlayer) player, item, 1);
                    }
                }

                if (!c.after.m_60795_() && c.consumedItems != null && !isCreative) {
                    for (Item item : c.consumedItems) {
                        // player is used here only when isCreative is false, which implies it is
                        // non-null.
                        player.m_150109_().m_150079_(new ItemStack(item));
                    }
                }

                level.m_7731_(c.pos, c.before, 18);

                if (c.multiBefore != null) {
                    ServerBuildManager.restoreMultiBlock(level, c.pos, c.multiBefore);
                }
            }
        }
    }
}
