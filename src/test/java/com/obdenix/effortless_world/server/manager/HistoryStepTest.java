/*
 * Checks HistoryStep, the record of block changes that undo and redo apply. record merges repeated
 * positions, and applyBefore or applyAfter restore one side, skipping cells whose current state no
 * longer matches. With a player given, those calls also settle inventory items.
 * getMissingItemsForUndo and getMissingItemsForRedo report a shortfall as a "Need Nx ... have M"
 * string, or null when nothing is missing. Each test starts from a fresh server, level and player.
 */
package com.obdenix.effortless_world.server.manager;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import com.obdenix.effortless_world.EffortlessWorld;
import com.obdenix.effortless_world.config.ModConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HistoryStepTest {
    private static final BlockState AIR = Blocks.f_50016_.m_49966_(), STONE = Blocks.STONE.m_49966_(), DIRT = Blocks.DIRT.m_49966_(),
            GLASS = Blocks.GLASS.m_49966_(), PLANKS = Blocks.OAK_PLANKS.m_49966_();
    /**
     * Three neighbouring cells on one row, used as separate history entries.
     */
    private static final BlockPos P = new BlockPos(0, 0, 0), Q = new BlockPos(1, 0, 0), R = new BlockPos(2, 0, 0);

    private ServerLevel level;
    private ServerPlayer player;

    @BeforeEach
    void world() {
        MinecraftServer server = new MinecraftServer();
        level = server.overworld();
        player = server.addPlayer(UUID.randomUUID(), "P");
    }

    private static Item item(Block b) { return b.m_5456_(); }

    /**
     * Counts with the same method the build manager uses, so the checks see the stacks the manager
     * would.
     */
    private int count(Block b) { return ServerBuildManager.countItem(player, item(b)); }

    @Test
    void recordMergesAPositionKeepingTheFirstBeforeAndTheLastAfter() {
        HistoryStep step = new HistoryStep();
        step.record(P, STONE, DIRT, null, null, false, null);
        // A new BlockPos with equal coordinates still merges into P's entry, so positions match by
        // value, not by identity.
        step.record(new BlockPos(0, 0, 0), DIRT, GLASS, null, null, false, null);
        assertEquals(1, step.getBlockCount());
        // The world is set to the last after-state first, because applyBefore rewrites only a cell
        // that still holds the change.
        level.m_7731_(P, GLASS, 18);
        // Undo restores STONE, the before-state from the first record, and not DIRT from the
        // second.
        step.applyBefore(level, null);
        assertEquals(STONE, level.m_8055_(P));
        step.applyAfter(level, null);
        assertEquals(GLASS, level.m_8055_(P));
    }

    @Test
    void undoNeedsTheDroppedBlocksBackOnlyInSurvival() {
        HistoryStep step = new HistoryStep();
        // The boolean marks the before-state as dropped when it was removed, so undo must give it
        // back from the inventory.
        step.record(P, STONE, AIR, null, null, true, null);
        step.record(Q, STONE, AIR, null, null, true, null);
        step.record(R, DIRT, AIR, null, null, false, null);
        player.m_150109_().add(new ItemStack(item(Blocks.STONE), 1));
        String missing = step.getMissingItemsForUndo(player);
        assertNotNull(missing);
        // Two dropped stone cells need 2 stone while the player holds 1, so the message starts
        // "Need 2x" and ends "have 1".
        assertTrue(missing.startsWith("Need 2x") && missing.endsWith("have 1"), missing);
        player.m_150109_().add(new ItemStack(item(Blocks.STONE), 1));
        // R's dirt was not marked dropped, so it adds nothing to the undo cost.
        assertNull(step.getMissingItemsForUndo(player), "dirt was not dropped, so it is not needed");
        player.m_150109_().clearContent();
        // With this game mode flag set, an empty inventory still reports nothing missing.
        player.setGameMode(true);
        assertNull(step.getMissingItemsForUndo(player));
    }

    @Test
    void redoNeedsTheConsumedItemsAgainOnlyInSurvival() {
        HistoryStep step = new HistoryStep();
        // The last argument lists the items used for the placement, and redo must be able to spend
        // them again.
        step.record(P, AIR, PLANKS, null, null, false, List.of(item(Blocks.OAK_PLANKS)));
        step.record(Q, AIR, PLANKS, null, null, false, List.of(item(Blocks.OAK_PLANKS)));
        player.m_150109_().add(new ItemStack(item(Blocks.OAK_PLANKS), 1));
        String missing = step.getMissingItemsForRedo(player);
        assertNotNull(missing);
        assertTrue(missing.startsWith("Need 2x") && missing.endsWith("have 1"), missing);
        player.m_150109_().add(new ItemStack(item(Blocks.OAK_PLANKS), 1));
        assertNull(step.getMissingItemsForRedo(player));
        player.m_150109_().clearContent();
        player.setGameMode(true);
        assertNull(step.getMissingItemsForRedo(player));
    }

    @Test
    void updateFromATruncatedPreviewKeepsTheBlocksLeftOutOfIt() {
        EffortlessWorld.CONFIG = new ModConfig();
        // Caps the preview at two blocks, so a three-cell step gets cut short in the preview.
        EffortlessWorld.CONFIG.maxUndoPreviewBlocksPacketLimit = 2;
        HistoryStep step = new HistoryStep();
        step.record(P, STONE, AIR, null, null, false, null);
        step.record(Q, DIRT, AIR, null, null, false, null);
        step.record(R, GLASS, AIR, null, null, false, null);
        step.updateFromPreview(step.toPreviewStructure()); // the preview holds P and Q only
        step.applyBefore(level, null);
        // R's glass comes back even though the preview left it out, so updating from a preview
        // must not drop entries it does not list.
        assertEquals(List.of(STONE, DIRT, GLASS), List.of(level.m_8055_(P), level.m_8055_(Q), level.m_8055_(R)));
    }

    /** P: air -> stone (1 stone used); Q: the same, but glass was put there since; R: dirt (dropped) -> planks (1 plank used). */
    private static HistoryStep threeCells() {
        HistoryStep step = new HistoryStep();
        step.record(P, AIR, STONE, null, null, false, List.of(item(Blocks.STONE)));
        step.record(Q, AIR, STONE, null, null, false, List.of(item(Blocks.STONE)));
        // R's dirt is marked dropped, so undo takes a dirt from the player and redo drops it into
        // the world again.
        step.record(R, DIRT, PLANKS, null, null, true, List.of(item(Blocks.OAK_PLANKS)));
        return step;
    }

    @Test
    void undoTouchesOnlyCellsStillHoldingTheChangeAndSettlesItems() {
        // P and R hold their after-states, but Q now holds glass, so undo must leave Q alone.
        level.m_7731_(P, STONE, 18);
        level.m_7731_(Q, GLASS, 18);
        level.m_7731_(R, PLANKS, 18);
        player.m_150109_().add(new ItemStack(item(Blocks.DIRT), 1));
        threeCells().applyBefore(level, player);
        // Q stays glass because it no longer holds the recorded stone.
        assertEquals(List.of(AIR, GLASS, DIRT), List.of(level.m_8055_(P), level.m_8055_(Q), level.m_8055_(R)));
        // P returns one stone and R returns one plank, but Q, being skipped, returns nothing. The
        // single dirt is taken for R.
        assertEquals(List.of(1, 1, 0), List.of(count(Blocks.STONE), count(Blocks.OAK_PLANKS), count(Blocks.DIRT)),
                "stone back for P only, plank back, the dirt taken");
    }

    @Test
    void redoTouchesOnlyCellsStillHoldingTheBeforeAndSettlesItems() {
        // P is left as air (its before-state), Q holds glass, and R holds dirt, so redo must skip
        // only Q.
        level.m_7731_(Q, GLASS, 18);
        level.m_7731_(R, DIRT, 18);
        player.m_150109_().add(new ItemStack(item(Blocks.STONE), 2));
        player.m_150109_().add(new ItemStack(item(Blocks.OAK_PLANKS), 1));
        threeCells().applyAfter(level, player);
        assertEquals(List.of(STONE, GLASS, PLANKS), List.of(level.m_8055_(P), level.m_8055_(Q), level.m_8055_(R)));
        // One stone is spent for P, Q is skipped so its stone stays, and the single plank is spent
        // for R.
        assertEquals(List.of(1, 0), List.of(count(Blocks.STONE), count(Blocks.OAK_PLANKS)));
        assertEquals(1, level.getDrops().size(), "the dirt is dropped again");
    }
}
