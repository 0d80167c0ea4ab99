/*
 * End-to-end tests of the structure editor, ingredients screen, favourites wheel, settings tabs
 * and in-world overlay, each run as a fresh game through Game.play. COPY builds a three-block L
 * shape and copies it as Structure 1, a 2x2x1 structure with anchors 0 64 0 to 1 65 0. The tests
 * then drive screens by clicks and keys and assert on the printed screen, HUD and world dumps and
 * on the JSON under config/effortless_world. structureData reads every file in structures_data,
 * one per saved structure.
 */
package com.obdenix.effortless_world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** Structure editor, ingredients, favourites wheel, settings, world overlay. */
class ScreenJobsTest {
    /** Copies stone (0,0,0), oak planks (1,0,0) and glass (1,1,0) into the library as "Structure 1". */
    private static final String[] COPY = {"gamemode creative", "setblock 0 64 0 minecraft:stone",
            "setblock 1 64 0 minecraft:oak_planks", "setblock 1 65 0 minecraft:glass", "tp 0.5 66 -3.5", "key M",
            "look 0 64 0", "rightclick", "look 1 65 0", "rightclick", "leftclick"};

    /**
     * The order follows Files.list and is not defined, so callers search the result by content,
     * not by index.
     */
    private static List<String> structureData(Game g) throws IOException {
        try (Stream<Path> s = Files.list(g.dir.resolve("config/effortless_world/structures_data"))) {
            List<String> out = new ArrayList<>();
            for (Path p : s.toList()) out.add(Files.readString(p));
            return out;
        }
    }

    @Test
    void editorEditsAndSavesTheStructure() throws IOException {
        Game g = Game.play(COPY, "key K", "click 240 75",
                "click 40 35", "type cobble", "click 40 52",                                  // chooser: search, select
                "mouse 320 180", "screen", "down LEFT_SHIFT", "click 320 180", "up LEFT_SHIFT", // add on the glass' west face
                "mouse 330 180", "screen", "rightclick",                                      // pick the oak planks
                "mouse 310 200", "screen", "key ENTER",                                       // replace the stone
                "down LEFT_CONTROL", "down LEFT_SHIFT", "click 310 200", "click 310 200", "up LEFT_SHIFT", "up LEFT_CONTROL", // 2 inner blocks
                "key LEFT_CONTROL+Z",                                                         // takes the second back
                "mouse 330 180", "screen", "key DELETE", "key LEFT_CONTROL+Z", "key LEFT_CONTROL+Y",       // remove (1,0,0)
                "mouse 350 180", "screen", "down LEFT_SHIFT", "click 350 180", "up LEFT_SHIFT",  // add at the empty cursor
                "click 600 340",                                                              // Save
                "click 240 75", "mouse 300 195", "key DELETE", "key DELETE", "click 535 340");                  // Save As New
        // Any logged error fails the test before the content checks run.
        assertFalse(g.has("[error]"), g.out);
        assertTrue(g.has("Editing: Structure 1"), g.out);
        String cache = g.file("structures.json");
        assertTrue(cache.contains("\"name\": \"Structure 1 (Copy)\""), cache);
        // Some index entry must record a 4x2x1 size with 4 blocks: the block added at relX 3
        // widens the original 2-wide structure to 4, while (1,0,0) is removed.
        assertTrue(cache.contains("\"sizeX\": 4,\n      \"sizeY\": 2,\n      \"sizeZ\": 1,\n      \"blockCount\": 4"), cache);
        List<String> data = structureData(g);
        // Save overwrites Structure 1's file and Save As New adds one, so exactly two data files
        // remain.
        assertEquals(2, data.size(), g.out);
        // The saved edit is the file with a non-empty innerBlocks list; orElse gives none, so a
        // miss fails with readable output.
        String saved = data.stream().filter(d -> d.contains("innerBlocks\":[{")).findFirst().orElse("none");
        assertTrue(saved.contains("{\"relX\":0,\"relY\":1,\"relZ\":0,\"blockId\":\"minecraft:cobblestone\""), saved);
        // The planks chosen at (0,0,0) carry exactly one inner planks block: two were added and
        // Ctrl+Z took the second back.
        assertTrue(saved.contains("{\"relX\":0,\"relY\":0,\"relZ\":0,\"blockId\":\"minecraft:oak_planks\",\"properties\":{},"
                + "\"innerBlocks\":[{\"relX\":0,\"relY\":0,\"relZ\":0,\"blockId\":\"minecraft:oak_planks\",\"properties\":{},\"innerBlocks\":[]}]"), saved);
        assertTrue(saved.contains("{\"relX\":3,\"relY\":0,\"relZ\":0,\"blockId\":\"minecraft:oak_planks\""), saved);
        // The removal of (1,0,0) survives the undo followed by the redo.
        assertFalse(saved.contains("\"relX\":1,\"relY\":0"), saved);
        String copy = data.stream().filter(d -> !d.equals(saved)).findFirst().orElse("none");
        // The copy has no block left at the origin after the two Delete presses.
        assertFalse(copy.contains("\"relX\":0,\"relY\":0,\"relZ\":0"), copy);
        assertTrue(copy.contains("minecraft:glass") && copy.contains("minecraft:cobblestone"), copy);
    }

    @Test
    void ingredientsCountFetchCraftCheatReplaceRemoveAndSave() throws IOException {
        // Gives 5 stone against the one the structure needs, 2 oak logs to craft from, and a chest
        // at 3 64 3 holding 10 dirt to fetch from.
        Game g = Game.play(COPY, "give minecraft:stone 5", "give minecraft:oak_log 2", "setblock 3 64 3 minecraft:chest",
                "put 3 64 3 minecraft:dirt 10", "op 2",
                "key P", "click 268 26", "scroll -10", "click 440 283", "key ESCAPE",   // Build tab: Allow Ingredient Cheats
                "key K", "click 480 165", "screen",
                "click 357 99",                                    // CH glass
                "click 387 75",                                    // C oak planks from a log
                "click 387 99",                                    // C glass: no sand
                "click 40 40", "type dirt", "click 40 60", "click 415 51",  // REP stone by dirt
                "click 420 340",                                   // Fetch Nearby Chests
                "click 447 99",                                    // X glass
                "screen", "click 325 340", "click 255 340", "inv");
        assertFalse(g.has("[error]"), g.out);
        assertTrue(g.has("Ingredients of: Structure 1 | Possible Builds : 0"), g.out);
        // Need comes from the single stone in Structure 1, and Have comes from the 5 given.
        assertTrue(g.has("text \"Need: 1\" at 235,42\n  text \"Have: 5\" at 295,42"), g.out);
        assertTrue(g.has("[actionbar] Cheated 1x block.minecraft.glass"), g.out);
        // One log crafts into 4 planks.
        assertTrue(g.has("[actionbar] Crafted 4x block.minecraft.oak_planks"), g.out);
        assertTrue(g.has("[actionbar] Missing raw materials to craft block.minecraft.glass"), g.out);
        // Only the one dirt needed after stone was replaced is fetched, not all 10 in the chest.
        assertTrue(g.has("[actionbar] Fetched 1 requested items."), g.out);
        // Possible Builds rises from 0 to 1 once every ingredient is covered.
        assertTrue(g.has("Possible Builds : 1"), g.out);
        assertTrue(g.has("text \"Dirt\" at 187,42"), g.out);
        assertTrue(g.has("[actionbar] Saved successfully."), g.out);
        // The inventory ends with 1 fetched dirt, 4 crafted planks and 1 cheated glass.
        assertTrue(g.has(": 1 minecraft:dirt") && g.has(": 4 minecraft:oak_planks") && g.has(": 1 minecraft:glass"), g.out);
        assertTrue(g.file("structures.json").contains("Structure 1 (Copy)"), g.out);
        // Both saved files, Structure 1 and its copy, have stone replaced by dirt and glass
        // removed.
        for (String d : structureData(g)) {
            assertTrue(d.contains("minecraft:dirt") && d.contains("minecraft:oak_planks"), d);
            assertFalse(d.contains("minecraft:glass") || d.contains("minecraft:stone"), d);
        }
    }

    @Test
    void craftSkipsBlankCellsButNeedsEveryFilledOne() {
        Game g = Game.play("gamemode creative", "setblock 0 64 0 minecraft:oak_stairs", "tp 0.5 66 -3.5", "key M",
                "look 0 64 0", "rightclick", "rightclick", "leftclick", "give minecraft:oak_planks 5",
                "key K", "click 480 165", "click 387 51", "give minecraft:oak_planks 1", "click 387 51", "inv"); // C stairs: 6 planks, 3 blank cells
        // 5 planks are refused; after a sixth, the stairs craft, so the pattern's blank cells need
        // no item, and 4 stairs end up in slot 0.
        assertTrue(g.has("[actionbar] Missing raw materials to craft block.minecraft.oak_stairs\n"
                + "[actionbar] Crafted 4x block.minecraft.oak_stairs\n0: 4 minecraft:oak_stairs\n"), g.out);
    }

    @Test
    void favouritesWheelOpensPasteEditorAndIngredients() {
        // With no structures, holding C opens the wheel in its empty state.
        Game g = Game.play("down C", "tick", "screen", "up C", "tick");
        assertTrue(g.has("No Favorites Found"), g.out);
        // The three wheel picks open the ingredients screen, the editor and a paste preview in
        // turn, as the assertions below check.
        g = Game.play(COPY, "key K", "click 214 75", "key ESCAPE",
                "down C", "tick", "mouse 445 180", "screen", "click 445 180", "up C", "tick", "screen",
                "click 325 340", "key ESCAPE",                                            // Ingredients -> Save
                "down C", "tick", "mouse 195 180", "screen", "click 195 180", "up C", "tick", "screen", "key ESCAPE",
                "down C", "tick", "mouse 320 100", "screen", "click 320 100", "up C", "tick", "hud");
        assertFalse(g.has("[error]"), g.out);
        assertTrue(g.has("Ingredients: Structure 1") && g.has("Ingredients of: Structure 1"), g.out);
        assertTrue(g.has("[actionbar] Saved successfully."), g.out);
        assertTrue(g.has("Edit: Structure 1") && g.has("Editing: Structure 1"), g.out);
        assertTrue(g.has("Paste: Structure 1 (2x2x1)") && g.has("Paste Preview\n  Structure 1"), g.out);
    }

    @Test
    void settingsTabsChangeAndSave() {
        Game g = Game.play("op 4", "key ESCAPE", "click 470 108", "screen",        // the pause screen's button
                "click 440 142", "click 440 190", "key END", "key BACKSPACE", "type 7",
                "click 372 26", "click 440 94", "key END", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE",
                "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE",
                "type 4278190080", "screen",                                       // Box Color 0xFF000000
                "click 476 26", "screen", "key ESCAPE", "key P", "screen", "key ESCAPE", "title", "screen");
        assertFalse(g.has("[error]"), g.out);
        // Five parts means the settings screen was dumped four times.
        assertEquals(5, g.out.split("screen ModTabsScreen \"Effortless World Settings\"").length, g.out);
        for (String tab : new String[] {"General", "Build", "Visual", "Tutorial"}) assertTrue(g.has("button \"" + tab + "\""), g.out);
        assertTrue(g.has("text \"Debug Logging\"") && g.has("text \"Box Color\"") && g.has("Overview & Basics"), g.out);
        String title = g.out.substring(g.out.indexOf("screen TitleScreen"));
        // With disableTitleScreenButton saved as true, the title screen dump before the preview
        // blocks text holds no mod entry.
        assertFalse(title.substring(0, title.indexOf("preview blocks")).contains("Effortless World"), title);
        String cfg = g.file("configs.json");
        // titleButtonYAddition 7 comes from clearing the field and typing 7.
        assertTrue(cfg.contains("\"disableTitleScreenButton\": true") && cfg.contains("\"titleButtonYAddition\": 7"), cfg);
        // The typed 4278190080 is 0xFF000000 read as unsigned; stored as a signed int, it is
        // 4278190080 − 2^32 = -16777216.
        assertTrue(cfg.contains("\"boxColor\": -16777216"), cfg);
        assertTrue(g.file("screen_data.json").contains("scroll_data"), g.out);
    }

    @Test
    void worldOverlayShowsSelectionGhostsAndAnchorSet() {
        Game g = Game.play("gamemode creative", "setblock 0 64 0 minecraft:stone", "setblock 1 64 0 minecraft:oak_planks",
                "setblock 1 65 0 minecraft:glass", "setblock 4 64 0 minecraft:stone", "tp 0.5 66 -3.5", "key M",
                "look 0 64 0", "rightclick", "look 1 65 0", "rightclick", "world",
                "leftclick", "key K", "click 410 340", "click 273 75", "world", "rightclick",   // paste preview, cancel
                "key N", "key N", "key N", "give minecraft:dirt 64", "world",                    // Fill (Keep)
                "key K", "click 212 40", "click 480 140", "look 4 64 0", "world",                // Place Anchors
                "down V", "tick", "key 1", "up V", "tick", "world");                             // no anchors: the set alone
        assertFalse(g.has("[error]"), g.out);
        String[] frames = g.out.split("target: ");
        // Splitting on target: gives one part before the first dump plus one per world command,
        // five in all.
        assertEquals(6, frames.length, g.out);
        // The selection 0 64 0 to 1 65 0 covers cells x 0..1, y 64..65 and z 0. Its bounds are
        // that block range grown by 0.08, so y runs from 63.92 to 66.08 and no ghost blocks are
        // drawn yet.
        assertTrue(frames[1].contains("blocks rendered: 0") && frames[1].contains("bounds -0.08 63.92 -0.08 to 2.08 66.08 1.08"), frames[1]);
        assertTrue(frames[2].contains("blocks rendered: 3") && frames[2].contains("block 1 65 -1 minecraft:stone")
                && frames[2].contains("block 2 66 -1 minecraft:glass") && frames[2].contains("to 3.03 67.03 1.08"), frames[2]);
        // Fill (Keep) shows a single dirt ghost above the stone at 0 64 0.
        assertTrue(frames[3].contains("blocks rendered: 1") && frames[3].contains("block 0 65 0 minecraft:dirt"), frames[3]);
        assertTrue(g.has("[actionbar] Mode: Place Anchors"), g.out);
        assertTrue(frames[4].contains("to 6.08 66.08 1.08"), frames[4]);
        // With no anchors placed, the set alone is drawn at the target 4 64 0: x runs 3.92 to
        // 6.08, which is cells 4..5 grown by 0.08.
        assertTrue(frames[5].contains("bounds 3.92 63.92 -0.08 to 6.08 66.08 1.08"), frames[5]);
    }
}
