/*
 * Owns the on-disk layout under the mod's config folder. This covers the config file, index files
 * for structures, anchor sets and UI state, and per-id data folders that hold each structure's
 * blocks and each set's anchors. Index files go through CacheManager_k, and each load replaces the
 * matching INSTANCE singleton. The bulky lists are written one file per id and read back lazily.
 * Before an index is deserialized, an older format that held those lists inline is split into
 * per-id files. Writes of the structure index and of per-id data run on
 * CompletableFuture.runAsync, and the other saves run on the caller's thread. Failures are logged,
 * never thrown.
 */
package com.obdenix.effortless_world.cache;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.obdenix.effortless_world.EffortlessWorld;
import com.obdenix.effortless_world.config.ModConfig;
import com.obdenix.effortless_world.data.AnchorSetData;
import com.obdenix.effortless_world.data.BlockSnapshot;
import com.obdenix.effortless_world.data.StructureData;
import com.obdenix.kozhin_lib_k.class_library_k.CacheManager_k;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.ChatFormatting;

public final class ModCacheManager
{
    /**
     * This is a static utility; the private constructor prevents instances.
     */
    private ModCacheManager()
    {
    }

    /**
     * Every other path below resolves inside this folder, so moving it moves all stored data.
     */
    public static final Path MOD_CONFIG_FOLDER =
            CacheManager_k.CONFIG_PATH.resolve(EffortlessWorld.MOD_ID);

    public static final Path ANCHOR_SET_FILE = MOD_CONFIG_FOLDER.resolve("anchor_sets.json");
    public static final Path CONFIG_FILE = MOD_CONFIG_FOLDER.resolve("configs.json");
    public static final Path STRUCTURE_FILE = MOD_CONFIG_FOLDER.resolve("structures.json");
    public static final Path UI_STATE_FILE = MOD_CONFIG_FOLDER.resolve("ui_state.json");
    public static final Path STRUCTURE_DATA_FOLDER = MOD_CONFIG_FOLDER.resolve("structures_data");
    public static final Path ANCHOR_SET_DATA_FOLDER = MOD_CONFIG_FOLDER.resolve("anchor_sets_data");

    /**
     * This Gson is used only for migrations and per-id data files. The index files are serialized
     * by CacheManager_k.
     */
    private static final Gson GSON = new Gson();

    public static ModConfig loadConfig()
    {
        ensureFolder();
        ModConfig cfg = CacheManager_k.loadSimpleConfig(
                CONFIG_FILE,
                ModConfig.class,
                ModConfig::new
        );
        if (cfg == null)
        {
            cfg = new ModConfig();
        }
        return cfg;
    }

    public static void saveConfig()
    {
        ensureFolder();
        // This writes the static EffortlessWorld.CONFIG, so callers change that object before
        // saving.
        CacheManager_k.saveSimpleConfig(
                CONFIG_FILE,
                EffortlessWorld.CONFIG,
                ModConfig.class
        );
    }

    public static void loadAnchorSetCache()
    {
        ensureFolder();
        // Migration must run before deserialization so the loaded index no longer carries inline
        // anchor lists.
        migrateAnchorSetsIfNecessary();

        // This swaps in a new object, and anything still holding the old AnchorSetCache keeps a
        // detached copy.
        AnchorSetCache.INSTANCE = CacheManager_k.loadSimpleConfig(
                ANCHOR_SET_FILE,
                AnchorSetCache.class,
                AnchorSetCache::new
        );

        if (AnchorSetCache.INSTANCE == null)
        {
            AnchorSetCache.INSTANCE = new AnchorSetCache();
        }

        int loaded = 0;
        // Anchor sets share the structure limit. With maxStructures 3 and five sets, only the
        // three newest in getAll order get their anchors read now; the rest stay unloaded until
        // loadAnchorSetData is called for them.
        int max = EffortlessWorld.CONFIG.maxStructures;
        for (AnchorSetData as : AnchorSetCache.INSTANCE.getAll())
        {
            if (loaded < max)
            {
                // The boolean result is ignored, so a missing or unreadable data file still counts
                // toward the cap.
                loadAnchorSetData(as);
                loaded++;
            }
        }
    }

    public static void saveAnchorSetCache()
    {
        ensureFolder();
        CacheManager_k.saveSimpleConfig(
                ANCHOR_SET_FILE,
                AnchorSetCache.INSTANCE,
                AnchorSetCache.class
        );
    }

    public static void loadStructureCache()
    {
        ensureFolder();
        migrateStructuresIfNecessary();

        StructureCache.INSTANCE = CacheManager_k.loadSimpleConfig(
                STRUCTURE_FILE,
                StructureCache.class,
                StructureCache::new
        );

        if (StructureCache.INSTANCE == null)
        {
            StructureCache.INSTANCE = new StructureCache();
        }

        int loaded = 0;
        // With maxStructures 2 and four structures, only the two newest have their blocks read at
        // startup.
        int max = EffortlessWorld.CONFIG.maxStructures;
        for (StructureData sd : StructureCache.INSTANCE.getAll())
        {
            if (loaded < max)
            {
                loadBlocks(sd);
                loaded++;
            }
        }

        EffortlessWorld.logger_k.SendToLoggerDebug("Structure cache loaded with " + StructureCache.INSTANCE.size() + " entries.", ChatFormatting.WHITE);
    }

    public static CompletableFuture<Void> saveStructureCache()
    {
        // This runs on the common fork-join pool. The future is returned so that a caller such as
        // the mod constructor can join before reading the file back; callers that ignore it may
        // see the file written later.
        return CompletableFuture.runAsync(() -> {
            ensureFolder();
            CacheManager_k.saveSimpleConfig(
                    STRUCTURE_FILE,
                    StructureCache.INSTANCE,
                    StructureCache.class
            );
        });
    }

    public static void loadUIStateCache()
    {
        ensureFolder();

        UIStateCache.INSTANCE = CacheManager_k.loadSimpleConfig(
                UI_STATE_FILE,
                UIStateCache.class,
                UIStateCache::new
        );

        if (UIStateCache.INSTANCE == null)
        {
            UIStateCache.INSTANCE = new UIStateCache();
        }
    }

    public static void saveUIStateCache()
    {
        ensureFolder();
        CacheManager_k.saveSimpleConfig(
                UI_STATE_FILE,
                UIStateCache.INSTANCE,
                UIStateCache.class
        );
    }

    /**
     * createDirectories does nothing when the folder exists. If creation fails it is only logged,
     * and the write that follows then fails on its own.
     */
    private static void ensureFolder()
    {
        try
        {
            Files.createDirectories(MOD_CONFIG_FOLDER);
        }
        catch (Exception e)
        {
            EffortlessWorld.logger_k.SendToLoggerInfo("Could not create mod config folder: {" + e.getMessage() + "}",ChatFormatting.RED);
        }
    }

    // Moves block lists stored inline in structures.json into one file per structure
    private static void migrateStructuresIfNecessary()
    {
        // With no index file (first run) there is nothing to migrate.
        if (!Files.exists(STRUCTURE_FILE)) return;

        try
        {
            String jsonStr = new String(Files.readAllBytes(STRUCTURE_FILE), StandardCharsets.UTF_8);
            JsonObject root = JsonParser.parseString(jsonStr).getAsJsonObject();

            if (root.has("structures"))
            {
                JsonObject structures = root.getAsJsonObject("structures");
                boolean needsMigration = false;

                // The data folder is created even when no entry needs migrating.
                Files.createDirectories(STRUCTURE_DATA_FOLDER);

                for (String key : structures.keySet())
                {
                    JsonObject sd = structures.getAsJsonObject(key);
                    // An entry "abc" holding "blocks":[…] gets that array written to
                    // structures_data/abc.json, and the key is dropped from the entry.
                    if (sd.has("blocks"))
                    {
                        needsMigration = true;
                        JsonArray blocks = sd.getAsJsonArray("blocks");

                        Path dataFile = STRUCTURE_DATA_FOLDER.resolve(key + ".json");
                        // Files.write with no options creates the file or truncates an existing
                        // one.
                        Files.write(dataFile, GSON.toJson(blocks).getBytes(StandardCharsets.UTF_8));

                        sd.remove("blocks");
                    }
                }

                // The index is rewritten only if some entry changed, so later starts find no
                // "blocks" keys and leave the file alone.
                if (needsMigration)
                {
                    Files.write(STRUCTURE_FILE, GSON.toJson(root).getBytes(StandardCharsets.UTF_8));
                    EffortlessWorld.logger_k.SendToLoggerInfo("Migrated structures to lazy-load format.", ChatFormatting.GREEN);
                }
            }
        }
        catch (Exception e)
        {
            // On any read or parse error the index is left as it was, and loadSimpleConfig then
            // deserializes it unchanged.
            EffortlessWorld.logger_k.SendToLoggerInfo("Failed to migrate structures: " + e.getMessage(), ChatFormatting.RED);
        }
    }

    // Moves anchor lists stored inline in anchor_sets.json into one file per set, keeping only their count
    private static void migrateAnchorSetsIfNecessary()
    {
        if (!Files.exists(ANCHOR_SET_FILE)) return;
        try
        {
            String jsonStr = new String(Files.readAllBytes(ANCHOR_SET_FILE), StandardCharsets.UTF_8);
            JsonObject root = JsonParser.parseString(jsonStr).getAsJsonObject();

            if (root.has("anchorSets"))
            {
                JsonObject sets = root.getAsJsonObject("anchorSets");
                boolean needsMigration = false;

                Files.createDirectories(ANCHOR_SET_DATA_FOLDER);

                for (String key : sets.keySet())
                {
                    JsonObject sd = sets.getAsJsonObject(key);
                    if (sd.has("relativeAnchors"))
                    {
                        needsMigration = true;
                        JsonArray anchors = sd.getAsJsonArray("relativeAnchors");

                        // The count is stored so the index can report a set's size without reading
                        // its data file. A set with 12 anchors gets anchorCount 12.
                        sd.addProperty("anchorCount", anchors.size());

                        Path dataFile = ANCHOR_SET_DATA_FOLDER.resolve(key + ".json");
                        Files.write(dataFile, GSON.toJson(anchors).getBytes(StandardCharsets.UTF_8));

                        sd.remove("relativeAnchors");
                    }
                }

                if (needsMigration)
                {
                    Files.write(ANCHOR_SET_FILE, GSON.toJson(root).getBytes(StandardCharsets.UTF_8));
                    EffortlessWorld.logger_k.SendToLoggerInfo("Migrated anchor sets to lazy-load format.", ChatFormatting.GREEN);
                }
            }
        }
        catch (Exception e)
        {
            EffortlessWorld.logger_k.SendToLoggerInfo("Failed to migrate anchor sets: " + e.getMessage(), ChatFormatting.RED);
        }
    }

    public static void saveStructureBlocks(StructureData sd)
    {
        // A structure whose blocks are null has not been loaded, and skipping it keeps that from
        // overwriting its stored data file.
        if (sd == null || sd.id == null|| sd.blocks == null)
        {
            return;
        }

        // The future is not returned, so the caller cannot wait for this write; a failure shows
        // only as a log line.
        CompletableFuture.runAsync(() -> {
            try
            {
                Files.createDirectories(STRUCTURE_DATA_FOLDER);
                Path file = STRUCTURE_DATA_FOLDER.resolve(sd.id + ".json");
                Files.write(file, GSON.toJson(sd.blocks).getBytes(StandardCharsets.UTF_8));
            }
            catch (Exception e)
            {
                EffortlessWorld.logger_k.SendToLoggerInfo("Failed to save blocks for " + sd.id,ChatFormatting.RED);
            }
        });
    }

    public static boolean loadBlocks(StructureData sd)
    {
        if (sd == null || sd.id == null)
        {
            return false;
        }

        // When isLoaded reports true the disk is not read, so in-memory blocks win over the file.
        if (sd.isLoaded())
        {
            return true;
        }

        try
        {
            Path file = STRUCTURE_DATA_FOLDER.resolve(sd.id + ".json");
            // A missing file returns false and leaves sd.blocks as it was.
            if (!Files.exists(file))
            {
                return false;
            }

            String json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            // The TypeToken carries the generic element type, so Gson builds BlockSnapshot objects
            // rather than generic maps.
            Type type = new TypeToken<List<BlockSnapshot>>(){}.getType();
            sd.blocks = GSON.fromJson(json, type);

            return true;
        }
        catch (Exception e)
        {
            EffortlessWorld.logger_k.SendToLoggerInfo("Failed to load blocks for " + sd.id, ChatFormatting.RED);
            return false;
        }
    }

    public static void deleteStructureBlocks(String id)
    {
        try
        {
            // A missing file is not an error, and any I/O failure is swallowed silently.
            Files.deleteIfExists(STRUCTURE_DATA_FOLDER.resolve(id + ".json"));
        }
        catch (Exception ignored)
        {
        }
    }

    public static void saveAnchorSetData(AnchorSetData as)
    {
        // Null anchors mark an unloaded set, so nothing is written that could replace its stored
        // file.
        if (as == null || as.id == null || as.relativeAnchors == null)
        {
            return;
        }

        CompletableFuture.runAsync(() -> {
            try
            {
                Files.createDirectories(ANCHOR_SET_DATA_FOLDER);
                Path file = ANCHOR_SET_DATA_FOLDER.resolve(as.id + ".json");
                Files.write(file, GSON.toJson(as.relativeAnchors).getBytes(StandardCharsets.UTF_8));
            }
            catch (Exception e)
            {
                EffortlessWorld.logger_k.SendToLoggerInfo("Failed to save anchors for " + as.id, ChatFormatting.RED);
            }
        });
    }

    public static boolean loadAnchorSetData(AnchorSetData as)
    {
        if (as == null || as.id == null)
        {
            return false;
        }

        if (as.isLoaded())
        {
            return true;
        }

        try
        {
            Path file = ANCHOR_SET_DATA_FOLDER.resolve(as.id + ".json");
            if (!Files.exists(file))
            {
                return false;
            }

            String json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            // Anchors are stored as a JSON array of longs, the same shape the migration wrote from
            // relativeAnchors.
            Type type = new TypeToken<List<Long>>(){}.getType();
            as.relativeAnchors = GSON.fromJson(json, type);

            return true;
        }
        catch (Exception e)
        {
            EffortlessWorld.logger_k.SendToLoggerInfo("Failed to load anchors for " + as.id, ChatFormatting.RED);
            return false;
        }
    }

    public static void deleteAnchorSetData(String id)
    {
        try
        {
            Files.deleteIfExists(ANCHOR_SET_DATA_FOLDER.resolve(id + ".json"));
        }
        catch (Exception ignored)
        {
        }
    }
}
