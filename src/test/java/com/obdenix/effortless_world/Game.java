package com.obdenix.effortless_world;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

/**
 * Starts the game with the mod the way the README's start command does (a fresh JVM running
 * net.minecraft.client.main.Main on a fresh game dir) and feeds it a command script.
 */
public final class Game {
    public final Path dir;
    public final String out;

    private Game(Path dir, String out) {
        this.dir = dir;
        this.out = out;
    }

    /**
     * Each call uses a new temporary game dir, so runs share no saved files.
     */
    public static Game play(String... commands) {
        try {
            return play(Files.createTempDirectory("ew-game"), commands);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Plays the first commands, then the rest. */
    public static Game play(String[] first, String... then) {
        // Both arrays are joined, in order, into one script.
        return play(java.util.stream.Stream.concat(java.util.Arrays.stream(first), java.util.Arrays.stream(then)).toArray(String[]::new));
    }

    /** Plays in the given game dir (files placed there beforehand stay). */
    public static Game play(Path dir, String... commands) {
        try {
            String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
            // Uses the test JVM's own classpath. Standard error is merged into the captured
            // output.
            Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                    "net.minecraft.client.main.Main", "--gameDir", dir.toString())
                    .redirectErrorStream(true).start();
            try (OutputStream in = p.getOutputStream()) {
                // The whole script is written up front and the stream closed, and it ends with
                // quit so the game exits.
                in.write((String.join("\n", commands) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
            }
            String out;
            try (InputStream o = p.getInputStream()) {
                // Reads until the process closes its output, so this blocks until the game ends;
                // the 60-second wait below only starts afterwards.
                out = new String(o.readAllBytes(), StandardCharsets.UTF_8);
            }
            if (!p.waitFor(60, TimeUnit.SECONDS)) p.destroyForcibly();
            return new Game(dir, out);
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public String file(String relative) {
        try {
            // Paths are relative to config/effortless_world inside the game dir.
            return Files.readString(dir.resolve("config/effortless_world").resolve(relative));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** How many times the part occurs in the text. */
    public static int count(String text, String part) {
        // Limit -1 keeps trailing empty pieces, so a part at the very end still counts:
        // count("a,b,", ",") is 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    public boolean has(String text) {
        return out.contains(text);
    }

    @Override
    public String toString() {
        return out;
    }
}
