/*
 * Stores one scroll position per settings-screen tab in screen_data.json, each tab indexed by a
 * SCROLL_* constant. load falls back to a fresh default object when the file is missing, null,
 * unreadable or holds too few slots, and save writes this instance synchronously to the same path.
 */
package com.obdenix.effortless_world.cache;

import com.obdenix.effortless_world.EffortlessWorld;
import com.obdenix.kozhin_lib_k.class_library_k.CacheManager_k;
import com.obdenix.kozhin_lib_k.data_library_k.ScreenData_k;

import net.minecraft.ChatFormatting;

public class ModScreenData extends ScreenData_k
{
    /**
     * This sets the array length, and SCROLL_GENERAL through SCROLL_STRUCTURE_LIB (0 to 7) index
     * into it. A new tab index needs a larger count here.
     */
    public static final byte SCROLL_SLOTS = 8;

    public static final byte SCROLL_GENERAL     = 0;
    public static final byte SCROLL_BUILD       = 1;
    public static final byte SCROLL_VISUAL      = 2;
    public static final byte SCROLL_HUD         = 3;
    public static final byte SCROLL_PERFORMANCE = 4;
    public static final byte SCROLL_TUTORIAL    = 5;
    public static final byte SCROLL_TOOL_WHEEL  = 6;
    public static final byte SCROLL_STRUCTURE_LIB   = 7;

    /**
     * A new instance starts with every scroll position at 0.0.
     */
    public ModScreenData(){ scroll_data = new double[SCROLL_SLOTS]; }

    public static ModScreenData load()
    {
        try
        {
            ModScreenData data = CacheManager_k.loadSimpleConfig(
                    ModCacheManager.MOD_CONFIG_FOLDER.resolve("screen_data.json"),
                    ModScreenData.class,
                    ModScreenData::new
            );
            if (data == null) data = new ModScreenData();
            // A short array is replaced whole, not padded, so a file holding 6 values resets all 8
            // slots to 0. A longer array is kept as is.
            if (data.scroll_data == null || data.scroll_data.length < SCROLL_SLOTS) data.scroll_data = new double[SCROLL_SLOTS];
            return data;
        }
        catch (Exception e)
        {
            EffortlessWorld.logger_k.SendToLoggerDebug("Failed to load screen data, using default: " + e, ChatFormatting.RED);
            return new ModScreenData();
        }
    }

    public void save() {

        // This writes synchronously on the caller's thread, to the same path that load reads.
        CacheManager_k.saveSimpleConfig(ModCacheManager.MOD_CONFIG_FOLDER.resolve("screen_data.json"), this, ModScreenData.class);
    }
}
