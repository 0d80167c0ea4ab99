// Replacement for the maker's library kozhin_lib_k (CacheManager_k): the game's config folder and simple Gson JSON load/save.
package com.obdenix.kozhin_lib_k.class_library_k;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import net.minecraftforge.fml.loading.FMLPaths;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;

public class CacheManager_k {
    // Read when this class is first loaded (during mod construction, after the loader set the path).
    public static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get();

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // A missing or unreadable file gives the default, which is written.
    public static <T> T loadSimpleConfig(Path file, Class<T> type, Supplier<T> fallback) {
        try {
            if (Files.exists(file)) {
                T value = GSON.fromJson(Files.readString(file, StandardCharsets.UTF_8), type);
                if (value != null) return value;
            }
        } catch (Exception ignored) {
        }
        T value = fallback.get();
        saveSimpleConfig(file, value, type);
        return value;
    }

    public static <T> void saveSimpleConfig(Path file, T value, Class<T> type) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.writeString(file, GSON.toJson(value, type), StandardCharsets.UTF_8);
        } catch (Exception e) {
            System.err.println("Could not save " + file + ": " + e);
        }
    }
}
