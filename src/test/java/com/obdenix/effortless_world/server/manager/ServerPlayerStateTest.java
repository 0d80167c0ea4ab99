/*
 * Checks the per-player undo and redo stacks in ServerPlayerState against a live test level.
 * pushHistory records a step, trims the oldest steps past a total block limit, ignores empty steps
 * and clears the redo stack. undo and redo move steps between the two stacks and apply them to the
 * world. The redo stack is capped, as the last test shows.
 */
package com.obdenix.effortless_world.server.manager;

import static org.junit.jupiter.api.Assertions.*;

import com.obdenix.effortless_world.EffortlessWorld;
import com.obdenix.effortless_world.config.ModConfig;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ServerPlayerStateTest {
    private ServerLevel level;
    private ServerPlayer player;
    /**
     * JUnit makes a new test instance for each test method by default, so each test starts with
     * empty stacks.
     */
    private final ServerPlayerState state = new ServerPlayerState();

    @BeforeEach
    void world() {
        EffortlessWorld.CONFIG = new ModConfig();
        // undo/redo send feedback; with a client that has no player, the channel drops it
        if (Minecraft.m_91087_() == null) new Minecraft();
        MinecraftServer server = new MinecraftServer();
        level = server.overworld();
        player = server.addPlayer(UUID.randomUUID(), "P");
        // The game mode is set so that undo and redo require no items from the player.
        player.setGameMode(true);
    }

    /** A step that placed stone at x = 0..n-1 on row z, already in the world. */
    private HistoryStep placed(int z, int n) {
        // Each call records air to stone for n cells and also puts the stone in the world, so a
        // later undo finds the change in place.
        HistoryStep step = new HistoryStep();
        for (int x = 0; x < n; x++) {
            BlockPos p = new BlockPos(x, 0, z);
            step.record(p, Blocks.f_50016_.m_49966_(), Blocks.STONE.m_49966_(), null, null, false, null);
            level.m_7731_(p, Blocks.STONE.m_49966_(), 18);
        }
        return step;
    }

    @Test
    void oldestStepsGoWhenTheHistoryHoldsTooManyBlocksButTheNewestStays() {
        EffortlessWorld.CONFIG.maxTotalHistoryBlocks = 3;
        HistoryStep big = placed(0, 5), a = placed(1, 1), b = placed(2, 2);
        // The 5 blocks exceed the limit of 3, but the step is kept because it is the only one.
        state.pushHistory(big);
        assertEquals(List.of(big), state.getUndoStack(), "a single step over the limit is kept");
        // Together big and a hold 6 blocks, so the oldest (big) is removed.
        state.pushHistory(a);
        assertEquals(List.of(a), state.getUndoStack());
        state.pushHistory(b);
        // b (2) plus a (1) makes exactly 3, which fits. The stack lists the newest step first.
        assertEquals(List.of(b, a), state.getUndoStack());
        state.pushHistory(new HistoryStep());
        // Pushing a step with no blocks leaves the stack unchanged.
        assertEquals(List.of(b, a), state.getUndoStack(), "an empty step is not recorded");
    }

    @Test
    void aNewStepClearsTheRedoStack() {
        state.pushHistory(placed(0, 1));
        state.undo(player);
        assertTrue(level.m_8055_(new BlockPos(0, 0, 0)).m_60795_());
        HistoryStep next = placed(1, 1);
        state.pushHistory(next);
        // The push cleared the redo stack, so this redo has nothing to apply.
        state.redo(player);
        assertTrue(level.m_8055_(new BlockPos(0, 0, 0)).m_60795_(), "the undone step cannot come back");
        assertEquals(List.of(next), state.getUndoStack());
    }

    @Test
    void theRedoStackKeepsTheLatestThirtyUndos() {
        // Rows z = 0 to 30 give 31 single-block steps. Row 30 is the newest.
        for (int z = 0; z < 31; z++) state.pushHistory(placed(z, 1));
        for (int i = 0; i < 31; i++) state.undo(player);
        assertTrue(state.getUndoStack().isEmpty());
        for (int i = 0; i < 31; i++) state.redo(player);
        // Only 30 steps come back, so the redo stack held 30 of the 31 undos.
        assertEquals(30, state.getUndoStack().size());
        // Row 30 was undone first, so it was the one lost from the 30-entry redo stack and stays
        // air.
        assertTrue(level.m_8055_(new BlockPos(0, 0, 30)).m_60795_(), "the first undo (the newest step) fell off the redo stack");
        assertFalse(level.m_8055_(new BlockPos(0, 0, 0)).m_60795_());
    }
}
