/*
 * Runs each world-editing mode as a scripted player and checks the result through block listings,
 * drop and inventory dumps, the structure library files and actionbar messages. script builds the
 * shared prefix: a dirt floor, the player, the test's setup, the mod turned on, two anchors, and
 * enough N presses to reach the mode. It then appends the test's own steps. gameDir writes
 * configs.json before play so that a test can change limits or flags. between cuts g.out down to
 * the slice after one message, so later assertions see only the state from that point on. Block
 * lines read as x y z id and drop lines as count id, so fragments such as " 0 minecraft:stone"
 * match z 0 blocks.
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

/** Copy, cut, cut & move, fill, destroy, explosion, undo/redo, driven as a player. */
class WorldEditJobsTest {
    /**
     * A dirt floor at y 63 spanning x -5 to 10 and z -10 to 10, with the player placed above it.
     */
    private static final String[] FLOOR = {"fill -5 63 -10 10 63 10 minecraft:dirt", "tp 1.5 65 -4.5"};

    /** Floor, player, the given setup, mod on, anchors on the two blocks, then `modeKeys` presses of N. */
    private static String[] script(String[] setup, int[] a, int[] b, int modeKeys, String... rest) {
        List<String> s = new ArrayList<>(List.of(FLOOR));
        s.addAll(List.of(setup));
        s.add("key M");
        s.add("look " + a[0] + " " + a[1] + " " + a[2]);
        s.add("rightclick");
        s.add("look " + b[0] + " " + b[1] + " " + b[2]);
        s.add("rightclick");
        // The number of N presses picks the mode: the tests use 0 for Copy, 1 for Cut & Copy, 2 to
        // cut and move, 3 for Fill (Keep Existing) and 5 for Destroy.
        for (int i = 0; i < modeKeys; i++) s.add("key N");
        s.addAll(List.of(rest));
        return s.toArray(new String[0]);
    }

    /**
     * Creates a temporary game dir whose configs.json holds the given JSON; the tests pass
     * configsVersion 1, the value the migration test expects after an upgrade.
     */
    private static Path gameDir(String configJson) throws IOException {
        Path dir = Files.createTempDirectory("ew-game");
        Files.createDirectories(dir.resolve("config/effortless_world"));
        Files.writeString(dir.resolve("config/effortless_world/configs.json"), configJson);
        return dir;
    }

    /** The output from the first `from` to the next `to` after it (or the end). */
    private static String between(Game g, String from, String to) {
        int i = g.out.indexOf(from);
        assertTrue(i >= 0, "missing '" + from + "' in\n" + g.out);
        // The search for to starts after from, so from never matches itself; a null or missing to
        // makes the slice run to the end of the output.
        int j = to == null ? -1 : g.out.indexOf(to, i + from.length());
        return g.out.substring(i, j < 0 ? g.out.length() : j);
    }

    /**
     * Opposite corners of a 3x2x1 box: x 0 to 2, y 64 to 65, z 0.
     */
    private static final int[] A = {0, 64, 0}, B = {2, 65, 0};

    @Test
    void copyStoresStructureInLibrary() throws IOException {
        // The fill puts 6 stone in the box, and then one cell becomes oak planks, which leaves 6
        // blocks with 5 of them stone.
        Game g = Game.play(script(new String[]{"fill 0 64 0 2 65 0 minecraft:stone", "setblock 0 65 0 minecraft:oak_planks"},
                A, B, 0, "leftclick"));
        assertTrue(g.has("[actionbar] Copied 6 blocks to library."), g.out);
        assertTrue(g.has("[actionbar] Structure copied to library: Structure 1"), g.out);
        String index = g.file("structures.json");
        assertTrue(index.contains("\"name\": \"Structure 1\"") && index.contains("\"blockCount\": 6"), index);
        // Exactly one data file means the copy wrote a single structure.
        try (Stream<Path> files = Files.list(g.dir.resolve("config/effortless_world/structures_data"))) {
            List<Path> data = files.toList();
            assertEquals(1, data.size());
            String blocks = Files.readString(data.get(0));
            assertEquals(5, Game.count(blocks, "minecraft:stone"), blocks);
            // Offsets are measured from A at 0 64 0, so the planks at 0 65 0 are stored at relY 1.
            assertTrue(blocks.contains("{\"relX\":0,\"relY\":1,\"relZ\":0,\"blockId\":\"minecraft:oak_planks\""), blocks);
        }
    }

    @Test
    void copyRefusesOneAnchorAndTooLarge() throws IOException {
        // debugLogging is on, and the one-anchor refusal is expected as a [log] line;
        // maxCopyNetworkBlocks 5 is one below the 6-block selection.
        Game g = Game.play(gameDir("{\"configsVersion\":1,\"debugLogging\":true,\"maxCopyNetworkBlocks\":5}"),
                FLOOR[0], FLOOR[1], "fill 0 64 0 2 65 0 minecraft:stone", "key M", "look 0 64 0", "rightclick", "leftclick",
                "look 2 65 0", "rightclick", "wait 300", "leftclick");
        assertTrue(g.has("[log] Set at least two anchors (right-click) to perform an operation."), g.out);
        assertTrue(g.has("[actionbar] Structure too large to Copy over network (max 5)."), g.out);
        // Neither click may copy, so the library gets no Structure 1.
        assertFalse(g.has("Copied"), g.out);
        assertFalse(g.file("structures.json").contains("Structure 1"));
    }

    @Test
    void cutAndCopyRemovesDropsAndIsOneUndoStep() {
        // The cut runs in survival. The drops dump must list one stone per removed block. Six
        // stone are given before the undo, which restores the blocks and must leave the inventory
        // empty.
        Game g = Game.play(script(new String[]{"fill 0 64 0 2 65 0 minecraft:stone", "gamemode survival"}, A, B, 1,
                "leftclick", "blocks 0 64 0 2 65 0", "drops", "give minecraft:stone 6",
                "key LEFT_CONTROL+Z", "blocks 0 64 0 2 65 0", "inv", "key LEFT_CONTROL+Z"));
        assertTrue(g.has("[actionbar] Mode: Cut & Copy"), g.out);
        assertTrue(g.has("[actionbar] Structure copied to library: Structure 1"), g.out);
        assertTrue(g.file("structures.json").contains("\"blockCount\": 6"));
        String cut = between(g, "[actionbar] Cut & copied 6 blocks.", "[actionbar] Undo applied.");
        // After the cut no z 0 stone block lines remain, and six single-stone drop lines appear.
        assertEquals(0, Game.count(cut, " 0 minecraft:stone"), cut);
        assertEquals(6, Game.count(cut, "\n1 minecraft:stone"), cut);
        String undone = between(g, "[actionbar] Undo applied.", "[actionbar] Nothing to undo.");
        assertEquals(6, Game.count(undone, " 0 minecraft:stone\n"), undone);
        // No inventory slot line remains after the undo, so the six stone that were given were
        // used up.
        assertFalse(undone.contains("\n0: "), undone);
        // The second undo finds nothing, so the cut and its copy were one history step.
        assertTrue(g.has("[actionbar] Nothing to undo."), g.out);
    }

    @Test
    void cutAndMoveCancelsThenPlacesAtTarget() {
        // The first click cuts and shows the preview, and the right click cancels and puts the
        // blocks back. A second cut is then placed while looking at floor block 5 63 -2.
        Game g = Game.play(script(new String[]{"fill 0 64 0 2 65 0 minecraft:stone", "setblock 0 65 0 minecraft:oak_planks"}, A, B, 2,
                "leftclick", "hud", "rightclick", "hud", "blocks 0 64 0 2 65 0",
                "wait 300", "leftclick", "look 5 63 -2", "wait 300", "leftclick", "blocks -5 64 -10 10 70 10", "hud"));
        assertTrue(g.has("[actionbar] Structure cut! Left-click to place, right-click to cancel."), g.out);
        String cancelled = between(g, "Paste Preview", "[actionbar] Pasted");
        // The preview is printed once, by the first hud; the hud after the cancel no longer shows
        // it but still reports both anchors.
        assertTrue(cancelled.contains("Anchors Placed: 2") && Game.count(cancelled, "Paste Preview") == 1, cancelled);
        // Six blocks are listed back at the original spot after the cancel.
        assertEquals(6, Game.count(cancelled, " minecraft:"), cancelled);
        String placed = between(g, "[actionbar] Pasted 6 blocks.", null);
        // The placed origin lands at 4 64 -2, so the planks at offset 0,1,0 go to 4 65 -2 and the
        // far stone at offset 2,0,0 goes to 6 64 -2.
        assertTrue(placed.contains("\n4 65 -2 minecraft:oak_planks\n") && placed.contains("\n6 64 -2 minecraft:stone\n"), placed);
        assertEquals(6, Game.count(placed, " minecraft:"), placed);
        // After placing, the anchors are gone and the hud waits for a new selection.
        assertTrue(placed.contains("Awaiting Selection"), placed);
    }

    @Test
    void cutAndMoveRefusedFarAwayKeepsTheBlocks() throws IOException {
        // reachDistance is set to 6. Both anchors on A select only the stone at 0 64 0, and the
        // target is glass seven blocks higher.
        Game g = Game.play(gameDir("{\"configsVersion\":1,\"reachDistance\":6}"), script(new String[]{"setblock 0 64 0 minecraft:stone", "setblock 0 71 -2 minecraft:glass"},
                A, A, 2, "leftclick", "look 0 71 -2", "wait 300", "down LEFT_CONTROL", "leftclick", "up LEFT_CONTROL",
                "blocks 0 64 0 0 64 0", "key LEFT_CONTROL+Z"));
        // After the refusal the stone is still listed and undo has nothing to undo, so the world
        // was left unchanged.
        assertTrue(between(g, "[actionbar] Too far away to paste here.", null).contains("0 64 0 minecraft:stone\n[actionbar] Nothing to undo."), g.out);
    }

    @Test
    void fillKeepAndReplaceConsumeHeldBlocks() {
        // A 4x2x1 box of 8 cells already holds cobblestone, planks, water and cobblestone; three N
        // presses reach Fill (Keep Existing), with slot 0 selected.
        Game g = Game.play(script(new String[]{"setblock 0 64 0 minecraft:cobblestone", "setblock 1 64 0 minecraft:oak_planks",
                        "setblock 2 64 0 minecraft:water", "setblock 3 65 0 minecraft:cobblestone", "gamemode survival", "hold 0"},
                new int[]{0, 64, 0}, new int[]{3, 65, 0}, 3,
                "leftclick", "give minecraft:stone 3", "wait 300", "leftclick",
                "give minecraft:stone 10", "wait 300", "leftclick", "blocks 0 64 0 3 65 0", "inv",
                "key N", "clear", "give minecraft:glass 8", "wait 300", "leftclick", "blocks 0 64 0 3 65 0", "inv"));
        assertTrue(g.has("[actionbar] Mode: Fill (Keep Existing)"), g.out);
        // The first click is made with nothing in slot 0.
        assertTrue(g.has("[actionbar] Hold a block to fill with."), g.out);
        // Three stone are fewer than the 5 that the keep fill needs.
        assertTrue(g.has("[actionbar] Not enough blocks! Use the Ingredients screen to see requirements."), g.out);
        // Keep fills 8 cells minus the 3 solid blocks, which is 5, and the water cell is among
        // them. Of the 3 + 10 stone given, 5 are used, which leaves 8 in slot 0.
        String keep = between(g, "[actionbar] Filled 5 blocks.", "[actionbar] Mode:");
        assertTrue(keep.contains("\n0 64 0 minecraft:cobblestone\n") && keep.contains("\n1 64 0 minecraft:oak_planks\n"), keep);
        assertTrue(keep.contains("\n2 64 0 minecraft:stone\n") && keep.contains("\n3 64 0 minecraft:stone\n"), keep);
        assertTrue(keep.contains("\n0: 8 minecraft:stone"), keep);
        // The next N switches to the replacing fill: all 8 cells become glass, and the 8 glass
        // given are used up.
        String replace = between(g, "[actionbar] Filled 8 blocks.", null);
        assertEquals(8, Game.count(replace, " minecraft:glass\n"), replace);
        assertFalse(replace.contains("\n0: "), replace);
    }

    @Test
    void destroyClearsSelectionButKeepsBedrockAndCommandBlock() throws IOException {
        // Six cells: stone at x 0 and 2 on y 64, bedrock at 1 64 0, a command block and planks
        // above, and air at 1 65 0.
        String[] setup = {"fill 0 64 0 2 64 0 minecraft:stone", "setblock 1 64 0 minecraft:bedrock",
                "setblock 0 65 0 minecraft:command_block", "setblock 2 65 0 minecraft:oak_planks", "gamemode survival"};
        Game g = Game.play(script(setup, A, B, 5, "leftclick", "blocks 0 64 0 2 65 0", "drops"));
        assertTrue(g.has("[actionbar] Mode: Destroy"), g.out);
        // Three blocks are destroyed, the two stone and the planks; bedrock and the command block
        // remain as the two z 0 block lines.
        String after = between(g, "[actionbar] Destroyed 3 blocks.", null);
        assertTrue(after.contains("\n0 65 0 minecraft:command_block") && after.contains("\n1 64 0 minecraft:bedrock"), after);
        assertEquals(2, Game.count(after, " 0 minecraft:"), after);
        assertEquals(2, Game.count(after, "\n1 minecraft:stone"), after);
        assertEquals(1, Game.count(after, "\n1 minecraft:oak_planks"), after);

        // With dropItemsOnDestroy off, the same destroy must leave no drop lines.
        Game noDrops = Game.play(gameDir("{\"configsVersion\":1,\"dropItemsOnDestroy\":false}"),
                script(setup, A, B, 5, "leftclick", "drops"));
        assertFalse(between(noDrops, "[actionbar] Destroyed 3 blocks.", null).contains("\n1 minecraft:"), noDrops.out);
    }

    @Test
    void explosionClearsSphereAndFluidsOnlyWhenSet() throws IOException {
        // Dirt layers from y 60 to 63 with water at 1 63 1; six N presses reach Destroy Explosion,
        // and after two scroll -1 steps the hud must show Radius: 2.
        String[] cmds = {"fill -5 60 -10 10 63 10 minecraft:dirt", "setblock 1 63 1 minecraft:water", "tp 1.5 64 -4.5",
                "gamemode creative", "key M", "key N", "key N", "key N", "key N", "key N", "key N", "scroll -1", "scroll -1", "hud",
                "look 1 63 0", "leftclick", "blocks 1 60 -1 1 63 1", "blocks 3 63 -1 4 63 -1"};
        Game g = Game.play(cmds);
        assertTrue(g.has("[actionbar] Mode: Destroy Explosion"), g.out);
        assertTrue(g.has("Radius: 2"), g.out);
        String after = between(g, "[actionbar] Explosion destroyed 22 blocks.", null);
        // centre 1 63 -1: cleared down to distance 2, the cell at distance 3 and beyond stays
        assertTrue(after.contains("\n1 60 -1 minecraft:dirt\n1 60 0 minecraft:dirt\n"), after);
        // Measured from the centre 1 63 -1, 1 61 -1 is 2 away and 1 63 0 is 1 away, so both are
        // cleared; 1 60 -1 is 3 away and 1 60 0 is sqrt(10) away, so both stay.
        assertFalse(after.contains("\n1 61 -1 ") || after.contains("\n1 63 -1 ") || after.contains("\n1 63 0 "), after);
        // The water is 2 away yet survives, because explosionDestroysFluids is not set.
        assertTrue(after.contains("\n1 63 1 minecraft:water"), after);
        // Along x, 3 63 -1 is 2 away and cleared, while 4 63 -1 is 3 away and stays.
        assertTrue(after.contains("\n4 63 -1 minecraft:dirt") && !after.contains("\n3 63 -1 "), after);

        Game fluids = Game.play(gameDir("{\"configsVersion\":1,\"explosionDestroysFluids\":true}"), cmds);
        // With fluids on, the count rises by one, from 22 to 23, for the water block.
        String gone = between(fluids, "[actionbar] Explosion destroyed 23 blocks.", null);
        assertFalse(gone.contains("minecraft:water"), gone);
    }

    @Test
    void undoRedoChecksItemsInSurvival() {
        // The first undo runs before the mod is on or anything has been edited; five N presses
        // then reach Destroy for the three-stone row.
        Game g = Game.play(script(new String[]{"fill 0 64 0 2 64 0 minecraft:stone", "gamemode survival", "key LEFT_CONTROL+Z"},
                new int[]{0, 64, 0}, new int[]{2, 64, 0}, 5,
                "leftclick", "key LEFT_CONTROL+Z", "give minecraft:stone 3", "key LEFT_CONTROL+Z", "blocks 0 64 0 2 64 0", "inv",
                "key LEFT_CONTROL+Y", "blocks 0 64 0 2 64 0"));
        assertTrue(g.has("[actionbar] Nothing to undo."), g.out);
        assertTrue(g.has("[actionbar] Destroyed 3 blocks."), g.out);
        // In survival, undo needs the 3 destroyed stone in the inventory: with none it is refused,
        // and after the give it succeeds and uses all of them.
        assertTrue(g.has("[actionbar] Cannot Undo: Need 3x block.minecraft.stone, have 0"), g.out);
        String undone = between(g, "[actionbar] Undo applied.", "[actionbar] Redo applied.");
        assertEquals(3, Game.count(undone, " 64 0 minecraft:stone\n"), undone);
        assertFalse(undone.contains("\n0: "), undone);
        // Redo removes the three stone again.
        assertFalse(between(g, "[actionbar] Redo applied.", null).contains("minecraft:stone"), g.out);
    }
}
