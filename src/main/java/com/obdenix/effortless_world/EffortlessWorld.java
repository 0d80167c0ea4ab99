/*
 * Builds the mod when Forge constructs it. It makes sure the config folder exists, then loads the
 * config and the structure, UI-state and anchor-set caches from disk. If the stored config version
 * differs from MOD_VERSION, every file is rewritten and loaded again. Logging flags are then taken
 * from the loaded config, and client event wiring is registered only on the client. Network and
 * server event registration wait for the common setup event, and the static getters hand out
 * whichever cache instances the loaders installed last.
 */
package com.obdenix.effortless_world;

import com.obdenix.effortless_world.cache.ModCacheManager;
import com.obdenix.effortless_world.cache.ModScreenData;
import com.obdenix.effortless_world.cache.StructureCache;
import com.obdenix.effortless_world.cache.UIStateCache;
import com.obdenix.effortless_world.client.ClientModEvents;
import com.obdenix.effortless_world.config.ModConfig;
import com.obdenix.effortless_world.network.NetworkHandler;
import com.obdenix.effortless_world.server.event.ServerEventHandler;
import com.obdenix.kozhin_lib_k.class_library_k.Logger_k;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.ChatFormatting;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(EffortlessWorld.MOD_ID)
public class EffortlessWorld
{
    public static final String MOD_ID = "effortless_world";
    public static final String MOD_NAME = "Effortless World";

    public static final Logger_k logger_k = new Logger_k();

    public static final byte MOD_VERSION = 1;
    /**
     * The constructor reassigns this, but the default instance gives code that reads CONFIG
     * earlier a non-null object with default values.
     */
    public static ModConfig CONFIG = new ModConfig();

    public EffortlessWorld()
    {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        bus.addListener(this::commonSetup);

        // ModCacheManager.ensureFolder also creates this folder before each load and save, so a
        // failure here is only logged and construction carries on.
        Path modConfigFolder = ModCacheManager.MOD_CONFIG_FOLDER;
        if (!Files.exists(modConfigFolder))
        {
            try
            {
                Files.createDirectories(modConfigFolder);
            }
            catch (Exception e)
            {
                logger_k.SendToLoggerInfo("Failed to create mod config folder: {" + e.getMessage() + "}",ChatFormatting.RED);
            }
        }

        // The config must load first, because loadStructureCache and loadAnchorSetCache read
        // CONFIG.maxStructures to cap how many entries get their data read.
        CONFIG = ModCacheManager.loadConfig();
        ModCacheManager.loadStructureCache();
        ModCacheManager.loadUIStateCache();
        ModCacheManager.loadAnchorSetCache();

        // Stored files come from another version: rewrite them all in the current format and reload
        if (CONFIG.configsVersion != MOD_VERSION)
        {
            // The version is set before saveConfig, so the rewritten file carries the current
            // version and this block does not run again on the next start.
            CONFIG.configsVersion = MOD_VERSION;
            // ModScreenData.load resets a missing or too-short scroll array, so this load and save
            // leaves screen_data.json with the full slot count.
            ModScreenData data = ModScreenData.load();
            data.save();

            ModCacheManager.saveConfig();
            ModCacheManager.saveUIStateCache();
            ModCacheManager.saveStructureCache().join(); // written before it is read back below
            ModCacheManager.saveAnchorSetCache();

            CONFIG = ModCacheManager.loadConfig();
            ModCacheManager.loadStructureCache();
            ModCacheManager.loadUIStateCache();
            ModCacheManager.loadAnchorSetCache();
        }

        logger_k.setFlags(CONFIG.debugLogging, CONFIG.infoLogging, MOD_ID);
        // DistExecutor invokes ClientModEvents.register only on the client distribution, so a
        // dedicated server never touches that client class.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientModEvents::register);
        logger_k.SendToLoggerDebug(MOD_NAME + " constructed successfully.", ChatFormatting.WHITE);
    }

    private void commonSetup(FMLCommonSetupEvent event)
    {
        NetworkHandler.register();
        // Registering the Class rather than an instance subscribes only its static event handlers.
        MinecraftForge.EVENT_BUS.register(ServerEventHandler.class);
        logger_k.SendToLoggerInfo(MOD_NAME + " common setup complete.", ChatFormatting.WHITE);
    }

    /**
     * The loaders replace StructureCache.INSTANCE, so a reference kept across a reload points at a
     * cache that is no longer saved.
     */
    public static StructureCache getStructureCache() {
        return StructureCache.INSTANCE;
    }

    public static UIStateCache getUIStateCache() {
        return UIStateCache.INSTANCE;
    }
}
