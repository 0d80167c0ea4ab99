/*
 * End-to-end tests of the undo history, structure library, paste and anchor-set features. Each
 * test runs a whole game through Game.play with START first, so the player is in creative above an
 * 8x8 stone floor at y 63 with the mod enabled. The tests then check the captured text output and
 * the JSON files written under config/effortless_world. Clicks are screen coordinates, so moving
 * widgets changes which control a script hits, and after() narrows checks to the last dump that
 * follows a given marker.
 */
package com.obdenix.effortless_world;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class LibraryJobsTest {

    /** Creative player above a stone floor with the mod enabled. */
    private static final String[] START = {"gamemode creative", "fill -3 63 -3 4 63 4 minecraft:stone", "tp 0.5 70 0.5", "key M"};

    /** Output of the last command of the given name onwards. */
    private static String after(Game g, String marker) {
        // lastIndexOf picks the final occurrence, so checks see the latest dump. A missing marker
        // gives an empty string, which makes the following contains checks fail with the full
        // output as message.
        int i = g.out.lastIndexOf(marker);
        return i < 0 ? "" : g.out.substring(i);
    }

    @Test
    void undoHistoryListsRestoresAndEditsSteps() {
        // Two undo steps are made: anchors 0 63 0 to 1 63 1 (older, a 2x1x2 box of four cells) and
        // 3 63 3 to 3 63 4 (newer, 1x1x2 of two cells). The history screen then restores the older
        // step, edits the ingredients and applies an undo.
        Game g = Game.play(START, "key N", "key N", "key N", "key N", "give minecraft:dirt 64",
                        "look 0 63 0", "rightclick", "look 1 63 1", "rightclick", "leftclick",
                        "key BACKSPACE", "key BACKSPACE", "look 3 63 3", "rightclick", "look 3 63 4", "rightclick",
                        "wait 300", "leftclick",
                "key J", "screen",
                "click 100 85", "screen", "click 400 140", "blocks 0 63 0 1 63 1",
                "key J", "click 400 165", "click 50 40", "type glass", "click 13 56", "click 410 47", "screen",
                "click 310 335", "key ESCAPE", "key LEFT_CONTROL+Z", "blocks 3 63 3 3 63 4");
        String list = after(g, "screen UndoHistoryScreen");
        // Both steps are listed with their size and changed count, and list checks the detail view
        // of the larger one.
        assertTrue(g.has("Recent Changes: 2"), g.out);
        assertTrue(g.has("1x1x2 | Changed: 2 blocks") && g.has("2x1x2 | Changed: 4 blocks"), g.out);
        assertTrue(list.contains("Size: 2x1x2") && list.contains("Blocks Changed: 4"), g.out);
        // the older step (4 dirt) is reverted, the newer one stays
        assertTrue(g.has("[actionbar] Restored specific undo step."), g.out);
        // Restoring the older step puts all four cells of the 2x2 corner back to stone.
        assertTrue(g.has("0 63 0 minecraft:stone\n0 63 1 minecraft:stone\n1 63 0 minecraft:stone\n1 63 1 minecraft:stone"), g.out);
        // its ingredients: stone replaced by glass, saved to the server, then used by the undo
        assertTrue(after(g, "screen StructureIngredientsScreen").contains("text \"Glass\""), g.out);
        assertTrue(g.has("[actionbar] Undo step updated."), g.out);
        assertTrue(g.has("[actionbar] Undo applied.\n3 63 3 minecraft:glass\n3 63 4 minecraft:glass"), g.out);
    }

    @Test
    void libraryListsFiltersSortsRenamesDeletesAndSavesAnchorSets() throws Exception {
        // The first copy spans anchors 0 63 0 to 1 64 1, a 2x2x2 box holding four floor stones and
        // one plank, hence 5 blocks; the loop copies it seven more times with a wait before each,
        // for 8 entries.
        List<String> c = new ArrayList<>(List.of("setblock 0 64 0 minecraft:oak_planks", "look 0 63 0", "rightclick", "look 1 64 1",
                "rightclick", "leftclick"));
        for (int i = 0; i < 7; i++) c.addAll(List.of("wait 300", "leftclick"));
        c.addAll(List.of("key K", "screen", "click 300 340", "click 100 340", "screen",
                "click 50 40", "type 3", "screen", "key BACKSPACE",
                "click 280 40", "click 215 75", "click 340 95", "type  Tower", "click 600 115",
                "click 100 110", "click 400 215", "click 100 75", "screen",
                "click 400 190", "click 400 340", "click 200 40", "screen", "click 400 140", "wait 500"));
        Game g = Game.play(START, c.toArray(new String[0]));
        // After the split, element 0 is the output before the first library screen and element n
        // is the nth dump of that screen.
        String[] screens = g.out.split("screen StructureLibraryScreen");
        // 8 entries over 2 pages, with page 2 loading a single item, means page 1 holds 7; the
        // newest-first sort puts Structure 8 at the top.
        assertTrue(screens[1].contains("Total: 8 | Sort: NEWEST") && screens[1].contains("Page 1 / 2"), g.out);
        assertTrue(screens[1].contains("text \"Structure 8\" at 15,64") && screens[1].contains("2x2x2 | 5 blocks"), g.out);
        assertTrue(screens[2].contains("Page 2 / 2") && screens[2].contains("text \"Structure 1\" at 15,64"), g.out);
        assertTrue(g.has("[log] Loaded 1 items from page 2"), g.out);
        // After 3 is typed into the search field, only the matching name remains.
        assertTrue(screens[3].contains("text \"Structure 3\" at 15,64") && !screens[3].contains("Structure 4"), g.out);
        // sorted oldest first, starred, renamed; Structure 2 deleted
        assertTrue(screens[4].contains("Total: 7 | Sort: OLDEST") && screens[4].contains("text \"Structure 1 Tower\" at 15,64")
                && screens[4].contains("\"★\""), g.out);
        assertFalse(screens[4].contains("Structure 2"), g.out);
        assertTrue(g.has("[actionbar] Restored anchors for Structure 1 Tower"), g.out);
        assertTrue(g.has("[actionbar] Saved current anchors as Anchor Set 1"), g.out);
        assertTrue(screens[5].contains("text \"Anchor Set 1\"") && screens[5].contains("2 anchors")
                && screens[5].contains("\"Select to Place\""), g.out);
        assertTrue(g.has("[actionbar] Mode: Place Anchors"), g.out);
        String structures = g.file("structures.json");
        // The rename and the star are both kept in the cached index.
        assertTrue(structures.contains("\"name\": \"Structure 1 Tower\",\n      \"favorite\": true"), structures);
        assertFalse(structures.contains("\"Structure 2\""), structures);
        try (var files = java.nio.file.Files.list(g.dir.resolve("config/effortless_world/structures_data"))) {
            // One data file per remaining structure: 8 copies minus the deleted one.
            assertTrue(files.count() == 7, structures);
        }
        String sets = g.file("anchor_sets.json");
        assertTrue(sets.contains("\"name\": \"Anchor Set 1\"") && sets.contains("\"anchorCount\": 2"), sets);
        // The greedy pattern replaces the whole text with the last id value in the file, which is
        // the saved set's id while only one set exists.
        String id = sets.replaceAll("(?s).*\"id\": \"([^\"]+)\".*", "$1");
        assertTrue(g.file("ui_state.json").contains("\"activeAnchorSetId\": \"" + id + "\""), g.file("ui_state.json"));
    }

    @Test
    void pastePlacesRotatedNextToOrIntoTheTargetAndCancels() {
        Game g = Game.play(START, "setblock 0 64 0 minecraft:oak_stairs[facing=north,half=bottom]", "setblock 1 64 0 minecraft:glass",
                        "look 0 64 0", "rightclick", "look 1 64 0", "rightclick", "leftclick",
                "key K", "click 400 140", "hud", "scroll 1", "look -3 63 -3", "wait 300", "leftclick",
                "key K", "click 400 140", "look 3 63 3", "down LEFT_CONTROL", "wait 300", "leftclick", "up LEFT_CONTROL",
                "key K", "click 400 140", "rightclick", "hud", "blocks -3 63 -3 4 64 3");
        // Structure 1 holds the stairs and glass from 0 64 0 and 1 64 0, a 2x1x1 volume of 2
        // blocks.
        assertTrue(g.has("Paste Preview\n  Structure 1\n  Vol: 2x1x1 (2 blk)"), g.out);
        assertTrue(g.has("[actionbar] Pasted 2 blocks."), g.out);
        // blocks starts at the last region dump, found by its first line.
        String blocks = after(g, "-3 63 -3 minecraft:stone");
        // turned a quarter: the stairs face east and the glass lies along Z, on top of the targeted block
        assertTrue(blocks.contains("-3 64 -3 minecraft:oak_stairs[facing=east,half=bottom]\n-3 64 -2 minecraft:glass"), blocks);
        // with LEFT_CONTROL it replaces the targeted block itself, unrotated
        assertTrue(blocks.contains("3 63 3 minecraft:oak_stairs[facing=north,half=bottom]")
                && blocks.contains("4 63 3 minecraft:glass"), blocks);
        // rightclick cancelled the third preview: the HUD shows the selection again, nothing more was pasted
        assertTrue(after(g, "\u25b6").contains("Anchors Placed: 2") && !after(g, "\u25b6").contains("Paste Preview"), g.out);
    }

    @Test
    void survivalPasteConsumesOrRefusesAndFarPasteIsRefused() {
        // Structure 1 is the single glass block at 1 64 0, with both anchors on it. In survival,
        // the first paste has no glass, the second has 3 and uses 1, and the third targets y 200.
        Game g = Game.play(START, "setblock 1 64 0 minecraft:glass", "look 1 64 0", "rightclick", "rightclick", "leftclick",
                        "gamemode survival",
                "key K", "click 400 140", "look -3 63 -3", "wait 300", "leftclick", "blocks -3 64 -3 -3 64 -3",
                "give minecraft:glass 3", "key K", "click 400 140", "wait 300", "leftclick", "inv",
                "key K", "click 400 140", "look 0 200 0", "wait 300", "leftclick", "inv", "blocks -3 64 -3 1 200 1");
        // refused with nothing placed, then placed consuming one glass
        assertTrue(g.has("[actionbar] Not enough ingredients! Use the Ingredients screen to see requirements.\n"
                + "[actionbar] Pasted 1 blocks.\n0: 2 minecraft:glass"), g.out);
        // The far paste neither consumes glass nor places anything: the region dump holds only the
        // earlier pasted glass and the source block.
        assertTrue(g.has("[actionbar] Too far away to paste here.\n0: 2 minecraft:glass\n-3 64 -3 minecraft:glass\n1 64 0 minecraft:glass\n"), g.out);
    }

    @Test
    void pasteAnchorsActivatesTheSetNamedAfterTheStructureOnce() {
        // Structure 1 spans 0 63 0 to 1 64 1; Structure 2 is newer, so it sits in row 1 of the
        // newest-first list, and Structure 1 moves to row 2.
        Game g = Game.play(START, "setblock 0 64 0 minecraft:oak_planks", "look 0 63 0", "rightclick", "look 1 64 1", "rightclick",
                "leftclick", "look 2 63 2", "rightclick", "wait 300", "leftclick",
                "key K", "click 550 190",                                  // Paste Anchors on Structure 2 (row 1)
                "key K", "click 200 40", "click 100 105", "click 550 190", "hud",  // on Structure 1 (row 2)
                "key K", "click 200 40", "click 100 105", "click 550 190", "hud",
                "key K", "click 100 75", "key UP", "screen");                // anchor sets: up from the first row goes to the last
        assertTrue(g.has("[actionbar] Saved current anchors as Structure 1"), g.out);
        assertTrue(after(g, "screen StructureLibraryScreen").contains("text \"Structure 2\" at 335,35"), g.out);
        // Removing every HUD block that names Structure 1 must leave no other Anchor Set Mode
        // block, so the HUD only ever showed that set.
        assertFalse(g.out.replace("Anchor Set Mode\n  Structure 1\n", "").contains("Anchor Set Mode\n"), g.out);
        String sets = g.file("anchor_sets.json");
        // Splitting on the quoted name yields two parts only when it occurs once, so pasting
        // anchors from Structure 1 twice reused its set and saved no duplicate.
        assertTrue(sets.split("\"Structure 1\"").length == 2 && sets.contains("\"Structure 2\""), sets);
    }

    @Test
    void anchorSetIsPlacedAtTheTargetRotated() {
        // Anchors 0 63 0 and 2 63 1 make a 3x1x2 set. With its first anchor placed at -3 63 -3,
        // the second lands at -3+2, 63, -3+1 = -1 63 -2.
        Game g = Game.play(START, "look 0 63 0", "rightclick", "look 2 63 1", "rightclick", "leftclick",
                "key K", "click 400 340", "click 200 40", "click 400 140",
                "look -3 63 -3", "wait 300", "leftclick", "hud", "key BACKSPACE",
                "key K", "click 200 40", "click 400 140", "scroll 1", "rightclick", "wait 300", "leftclick", "hud");
        assertTrue(g.has("[actionbar] Mode: Place Anchors"), g.out);
        String first = after(g, "[actionbar] Mode: Place Anchors");
        assertTrue(first.contains("[actionbar] Anchors cleared.\n[actionbar] Anchor added at -3, 63, -3\n"
                + "[actionbar] Anchor added at -1, 63, -2\n"), g.out);
        // one anchor undo takes the whole set back
        assertTrue(first.contains("[actionbar] Anchors cleared.\n[actionbar] Anchor added at 0, 63, 0\n"
                + "[actionbar] Anchor added at 2, 63, 1\n"), g.out);
        // after a quarter turn (scroll in a paste preview, then cancelled) the 3x1x2 set lies along Z
        assertTrue(after(g, "[actionbar] Anchor added at -1, 63, -2").contains("[actionbar] Anchors cleared.\n"
                + "[actionbar] Anchor added at -2, 63, -3\n[actionbar] Anchor added at -3, 63, -1\n"), g.out);
        // The last HUD still shows the set active by name, with both anchors.
        assertTrue(after(g, "\u25b6").contains("Anchor Set Mode\n  Anchor Set 1\n  Anchors: 2"), g.out);
    }
}
