/*
 * Drives the mod as a player through scripted commands, then checks the printed output, the files
 * under config/effortless_world and ui_state.json. Each test passes script lines to Game.play and
 * reads g.out, g.has and g.file. Passing an earlier game's dir to a second play reuses its config
 * files, which is how these tests check that state persists across runs. ROW puts four stone
 * blocks along x from 0 to 3 at y 64 and places the player at z -3.5. SELECTED extends ROW by
 * turning the mod on and right-clicking both ends as anchors. Expected messages are often several
 * lines joined by newlines, so their order is checked as well.
 */
package com.obdenix.effortless_world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/** Start-up, toggle, HUD, build mode, anchors, session, click interception. */
class StartAndSelectionJobsTest {
    /**
     * Creative mode, a 4x1x1 stone row from 0 64 0 to 3 64 0, and the player placed three and a
     * half blocks back along z.
     */
    private static final String[] ROW = {"gamemode creative", "fill 0 64 0 3 64 0 minecraft:stone", "tp 0.5 65 -3.5"};
    /** The row with the mod on and anchors on its two ends. */
    private static final String[] SELECTED = {ROW[0], ROW[1], ROW[2], "key M", "look 0 64 0", "rightclick", "look 3 64 0", "rightclick"};

    // The mod loads, writes its files and migrates an older layout.
    @Test
    void loadsAndMigratesOlderLayout() throws Exception {
        Path dir = Files.createTempDirectory("ew-game");
        Path cfg = Files.createDirectories(dir.resolve("config/effortless_world"));
        // Older layout with the blocks inline in structures.json; the test expects them moved to
        // structures_data/s1.json and removed from the index.
        Files.writeString(cfg.resolve("structures.json"), "{\"structures\":{\"s1\":{\"id\":\"s1\",\"name\":\"Old House\",\"sizeX\":2,"
                + "\"sizeY\":1,\"sizeZ\":1,\"blockCount\":2,\"creationTime\":1000,\"blocks\":[{\"relX\":0,\"relY\":0,\"relZ\":0,"
                + "\"blockId\":\"minecraft:stone\"},{\"relX\":1,\"relY\":0,\"relZ\":0,\"blockId\":\"minecraft:dirt\"}]}}}");
        // The anchors are inline here as a two-entry array; after migration the array is expected
        // byte for byte in anchor_sets_data/a1.json, and the index records anchorCount 2.
        Files.writeString(cfg.resolve("anchor_sets.json"),
                "{\"anchorSets\":{\"a1\":{\"id\":\"a1\",\"name\":\"Old Set\",\"creationTime\":1000,\"relativeAnchors\":[0,4097]}}}");
        // configsVersion 0 must be raised to 1 while the explosionRadius of 6 is kept.
        Files.writeString(cfg.resolve("configs.json"), "{\"configsVersion\":0,\"explosionRadius\":6}");

        Game g = Game.play(dir, "key K", "screen");
        for (String line : new String[] {"[log] Migrated structures to lazy-load format.", "[log] Migrated anchor sets to lazy-load format.",
                "[log] Client events registered.", "[log] Registered 20 network packets.", "[log] Key bindings registered."}) {
            assertTrue(g.has(line), line + "\n" + g.out);
        }
        // 2x1x1 comes from sizeX, sizeY and sizeZ 2, 1, 1 in the old entry, and 2 blocks from its
        // blockCount.
        assertTrue(g.has("text \"2x1x1 | 2 blocks\""), g.out);
        assertTrue(g.file("structures_data/s1.json").contains("minecraft:dirt"), g.out);
        // Once the blocks live in per-structure files, the index must no longer hold a blocks key.
        assertFalse(g.file("structures.json").contains("blocks\""), g.file("structures.json"));
        assertEquals("[0,4097]", g.file("anchor_sets_data/a1.json"));
        assertTrue(g.file("anchor_sets.json").contains("\"anchorCount\": 2"), g.file("anchor_sets.json"));
        assertTrue(g.file("configs.json").contains("\"configsVersion\": 1"), g.file("configs.json"));
        assertTrue(g.file("configs.json").contains("\"explosionRadius\": 6"), g.file("configs.json"));
        // M was never pressed in this run, so the saved state records the mod as off.
        assertTrue(g.file("ui_state.json").contains("\"modEnabled\": false"), g.out);
    }

    // M and the tool wheel's centre toggle the mod; ui_state.json follows.
    @Test
    void togglesModByKeyAndWheelCentre() {
        Game on = Game.play("key M");
        assertTrue(on.has("[actionbar] Effortless World: ENABLED"), on.out);
        assertTrue(on.file("ui_state.json").contains("\"modEnabled\": true"), on.out);

        // Reusing on.dir starts from the saved enabled state; V is held across ticks and clicked
        // at 320 180, the wheel's centre, which turns the mod off.
        Game off = Game.play(on.dir, "down V", "tick", "mouse 320 180", "click 320 180", "up V", "tick");
        // Disabling clears the anchors first, so the two messages must appear in that order.
        assertTrue(off.has("[actionbar] Anchors cleared.\n[actionbar] Effortless World: DISABLED"), off.out);
        assertTrue(off.file("ui_state.json").contains("\"modEnabled\": false"), off.out);
    }

    // Minimal panel while off, H hides it (kept in ui_state.json), full panel when on.
    @Test
    void hudShowsHidesAndDetails() throws Exception {
        // With the mod off, the first hud prints the minimal panel, H hides it, and the second hud
        // prints nothing, so the panel is counted exactly once.
        Game g = Game.play(ROW, "hud", "key H", "hud");
        assertEquals(1, Game.count(g.out, "Effortless World\nDisabled\n [M] Enable"), g.out);
        assertTrue(g.file("ui_state.json").contains("\"hudVisible\": false"), g.out);

        // hudVisible false is loaded from the same dir, so the first hud prints nothing; H shows
        // the panel again before the full panel is printed once.
        g = Game.play(g.dir, ROW[0], ROW[1], ROW[2], "hud", "key H", "key M", "look 0 64 0", "rightclick", "look 3 64 0", "rightclick", "hud");
        assertEquals(1, Game.count(g.out, "Effortless World\n"), g.out);
        // Anchors at x 0 and x 3 on one row give 3 - 0 + 1 = 4, hence Size 4x1x1.
        for (String line : new String[] {"▶ Copy", "Start: 0, 64, 0", "End: 3, 64, 0", "Size: 4x1x1  (~4 blk)", " [H] Toggle HUD"}) {
            assertTrue(g.has(line), line + "\n" + g.out);
        }
        assertTrue(g.file("ui_state.json").contains("\"hudVisible\": true"), g.out);

        // Place Anchors with an active set beyond maxStructures, so not loaded: its count comes from anchor_sets.json
        Path cfg = Files.createDirectories(Files.createTempDirectory("ew-game").resolve("config/effortless_world/anchor_sets_data"));
        Files.writeString(cfg.resolveSibling("configs.json"), "{\"configsVersion\":1,\"maxStructures\":1}");
        Files.writeString(cfg.resolveSibling("anchor_sets.json"), "{\"anchorSets\":{\"a1\":{\"id\":\"a1\",\"name\":\"Old Set\","
                + "\"creationTime\":1,\"anchorCount\":2},\"a2\":{\"id\":\"a2\",\"name\":\"New\",\"creationTime\":2,\"anchorCount\":1}}}");
        Files.writeString(cfg.resolveSibling("ui_state.json"), "{\"modEnabled\":true,\"currentMode\":\"PLACE_ANCHOR_SET\",\"activeAnchorSetId\":\"a1\"}");
        // Only a2 gets a data file; a1, the active set, has none, so its count of 2 can only come
        // from the index.
        Files.writeString(cfg.resolve("a2.json"), "[0]");
        // Three getParent calls climb from anchor_sets_data through effortless_world and config to
        // the game dir.
        g = Game.play(cfg.getParent().getParent().getParent(), "hud");
        assertTrue(g.has("Anchor Set Mode\n  Old Set\n  Anchors: 2\n"), g.out);
    }

    // N cycles (skipping Clear Anchors), the wheel picks by key or click; Clear Anchors clears.
    @Test
    void buildModeByKeyAndToolWheel() {
        // N from Copy gives Cut & Copy, and wheel key 8 gives Destroy Explosion. Two N presses
        // then give Place Anchors and Copy, and the wheel click at 381 116 picks Copy again. After
        // one anchor is set, wheel key 1 clears the anchors.
        Game g = Game.play(ROW, "key M", "key N", "down V", "tick", "key 8", "up V", "tick", "key N", "key N",
                "down V", "tick", "mouse 381 116", "click 381 116", "up V", "tick", "look 0 64 0", "rightclick",
                "down V", "tick", "key 1", "up V", "tick", "hud");
        // Matching the whole sequence as one string fixes both the order and that these lines
        // follow one another directly.
        assertTrue(g.out.contains("[actionbar] Mode: Cut & Copy\n[actionbar] Mode: Destroy Explosion\n[actionbar] Mode: Place Anchors\n"
                + "[actionbar] Mode: Copy\n[actionbar] Mode: Copy\n[actionbar] Anchor added at 0, 64, 0\n[actionbar] Anchors cleared."), g.out);
        assertTrue(g.has("Awaiting Selection"), g.out);
        // Clearing the anchors leaves the saved mode unchanged at COPY.
        assertTrue(g.file("ui_state.json").contains("\"currentMode\": \"COPY\""), g.out);
    }

    // Anchors, scroll with modifiers, anchor undo/redo; the server keeps the same selection.
    @Test
    void anchorsScrollUndoRedoSyncServer() {
        // scroll 1 moves the end anchor one block along z and the Ctrl and Shift scrolls move it
        // further. BACKSPACE undoes the last anchor change and ENTER redoes it before the left
        // click copies.
        Game g = Game.play(SELECTED, "scroll 1", "hud",
                "down LEFT_CONTROL", "scroll 1", "up LEFT_CONTROL", "down LEFT_SHIFT", "scroll 1", "up LEFT_SHIFT",
                "key BACKSPACE", "hud", "key ENTER", "hud", "leftclick");
        assertTrue(g.has("[actionbar] Anchor added at 3, 64, 0"), g.out);
        assertTrue(g.has("End: 3, 64, 1"), g.out);
        // SELECTED prints no hud, so this line can only come from the hud after BACKSPACE, with
        // the end back at z 0.
        assertTrue(g.out.contains("End: 3, 64, 0\n"), g.out);
        assertTrue(g.has("[actionbar] Anchor added at 3, 64, 8"), g.out);
        // z from 0 to 8 spans 9 blocks, so the redone selection is 4x1x9.
        assertTrue(g.has("Size: 4x1x9"), g.out);
        // Only the z 0 row holds stone, so the larger selection still copies 4 blocks while the
        // stored size keeps sizeZ 9.
        assertTrue(g.has("[actionbar] Copied 4 blocks to library."), g.out);
        assertTrue(g.file("structures.json").contains("\"sizeZ\": 9"), g.file("structures.json"));
    }

    // With the mod off the server refuses anchors (anchor undo re-syncs them); turning it on re-sends them.
    @Test
    void serverRefusesAnchorsWhileModOff() {
        // M turns the mod off and clears the anchors. BACKSPACE restores them by undo and re-syncs
        // them, and the server refuses while the mod is off. M then turns the mod on again, and
        // the click copies.
        Game g = Game.play(SELECTED, "key M", "key BACKSPACE", "key ENTER", "key M", "leftclick");
        assertTrue(g.has("[actionbar] Effortless World: DISABLED\n[actionbar] Anchors cleared.\n[actionbar] Mod is disabled. Toggle it first."), g.out);
        assertTrue(g.has("[actionbar] Copied 4 blocks to library."), g.out);
    }

    // Relog keeps the anchors in ui_state.json, the server forgets history, the client re-sends state.
    @Test
    void relogRestoresClientStateServerForgets() {
        // N switches to Cut & Copy, so the click removes the four blocks; after the relog the undo
        // must find nothing, and the blocks stay gone.
        Game g = Game.play(SELECTED, "key N", "leftclick", "relog", "hud", "key LEFT_CONTROL+Z", "blocks 0 64 0 3 64 0");
        // The saved anchor value in ui_state.json is checked exactly as stored, after the relog.
        assertTrue(g.file("ui_state.json").contains("824633720896"), g.file("ui_state.json"));
        // Cutting the output at the cut message keeps only what follows it, including everything
        // the relog printed.
        String after = g.out.substring(g.out.indexOf("Cut & copied 4 blocks."));
        // The client re-sends its state in this order: enabled flag, mode, a clear, then each
        // anchor.
        assertTrue(after.contains("[actionbar] Effortless World: ENABLED\n[actionbar] Mode: Cut & Copy\n[actionbar] Anchors cleared.\n"
                + "[actionbar] Anchor added at 0, 64, 0\n[actionbar] Anchor added at 3, 64, 0"), after);
        assertTrue(after.contains("End: 3, 64, 0"), after);
        assertTrue(after.contains("[actionbar] Nothing to undo."), after);
        assertFalse(after.contains("minecraft:stone"), after);
    }

    // With the mod on a left click breaks nothing; off, creative breaks the target.
    @Test
    void worldClicksGoToModOnlyWhileOn() {
        Game g = Game.play(ROW, "key M", "look 0 64 0", "leftclick", "blocks 0 64 0 0 64 0", "key M",
                "wait 300", "leftclick", "blocks 0 64 0 0 64 0");
        // Only one stone line appears: the query after the click with the mod on finds the block,
        // and the query after the click with it off does not.
        assertEquals(1, Game.count(g.out, "0 64 0 minecraft:stone"), g.out);
        // That line must come before the last DISABLED message, showing that the stone survived
        // the click made while the mod was on.
        assertTrue(g.out.indexOf("0 64 0 minecraft:stone") < g.out.lastIndexOf("Effortless World: DISABLED"), g.out);
    }
}
