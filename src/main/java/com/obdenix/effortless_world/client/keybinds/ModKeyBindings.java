/*
 * Declares the mod's client-side key mappings with default keys in one shared category, registers
 * them through the mod event bus, and offers static helpers to query them. Callers use isDown and
 * wasPressed for ordinary mapping state. The wheel and anchor-modifier helpers instead poll the
 * window's raw key state for whatever key each mapping is currently bound to.
 */
package com.obdenix.effortless_world.client.keybinds;

import com.obdenix.effortless_world.EffortlessWorld;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The subscriber is tied to the MOD bus and the client dist, so registerKeyMappings runs only on
 * the client during key-mapping registration.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "effortless_world", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModKeyBindings {

    /**
     * This translation key is shared by every mapping below, so they appear grouped under one
     * heading in the controls screen.
     */
    public static final String CATEGORY = "key.categories.effortless_world";

    /**
     * Each mapping takes a translation key, the KEYSYM input type and a default key; players can
     * rebind them, so the polling helpers read getKey() rather than these defaults.
     */
    public static final KeyMapping TOGGLE_MOD = new KeyMapping("key.effortless_world.toggle", InputConstants.Type.KEYSYM, InputConstants.KEY_M, CATEGORY);
    public static final KeyMapping TOOL_WHEEL = new KeyMapping("key.effortless_world.tool_wheel", InputConstants.Type.KEYSYM, InputConstants.KEY_V, CATEGORY);
    public static final KeyMapping TOGGLE_HUD = new KeyMapping("key.effortless_world.toggle_hud", InputConstants.Type.KEYSYM, InputConstants.KEY_H, CATEGORY);
    public static final KeyMapping STRUCTURE_LIBRARY = new KeyMapping("key.effortless_world.structure_library", InputConstants.Type.KEYSYM, InputConstants.KEY_K, CATEGORY);
    public static final KeyMapping CONFIG_SCREEN = new KeyMapping("key.effortless_world.config_screen", InputConstants.Type.KEYSYM, InputConstants.KEY_P, CATEGORY);
    public static final KeyMapping CYCLE_MODE = new KeyMapping("key.effortless_world.cycle_mode", InputConstants.Type.KEYSYM, InputConstants.KEY_N, CATEGORY);
    public static final KeyMapping UNDO = new KeyMapping("key.effortless_world.undo", InputConstants.Type.KEYSYM, InputConstants.KEY_Z, CATEGORY);
    public static final KeyMapping REDO = new KeyMapping("key.effortless_world.redo", InputConstants.Type.KEYSYM, InputConstants.KEY_Y, CATEGORY);
    public static final KeyMapping UNDO_HISTORY = new KeyMapping("key.effortless_world.undo_history", InputConstants.Type.KEYSYM, InputConstants.KEY_J, CATEGORY);
    public static final KeyMapping STRUCTURE_WHEEL = new KeyMapping("key.effortless_world.structure_wheel", InputConstants.Type.KEYSYM, InputConstants.KEY_C, CATEGORY);

    // Anchor controls
    public static final KeyMapping UNDO_ANCHOR = new KeyMapping("key.effortless_world.undo_anchor", InputConstants.Type.KEYSYM, InputConstants.KEY_BACKSPACE, CATEGORY);
    public static final KeyMapping REDO_ANCHOR = new KeyMapping("key.effortless_world.redo_anchor", InputConstants.Type.KEYSYM, InputConstants.KEY_ENTER, CATEGORY);
    /**
     * The two modifiers default to left Control and left Shift and are read by polling, so they
     * can be checked while another key is handled.
     */
    public static final KeyMapping ANCHOR_REVERSE_MODIFIER = new KeyMapping("key.effortless_world.anchor_reverse", InputConstants.Type.KEYSYM, InputConstants.KEY_LCONTROL, CATEGORY);
    public static final KeyMapping ANCHOR_LARGE_STEP_MODIFIER = new KeyMapping("key.effortless_world.anchor_large_step", InputConstants.Type.KEYSYM, InputConstants.KEY_LSHIFT, CATEGORY);

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        // All fourteen declared mappings are registered here; a mapping added above but left out
        // of this list would not be registered by this event.
        event.register(TOGGLE_MOD);
        event.register(TOGGLE_HUD);
        event.register(CYCLE_MODE);
        event.register(TOOL_WHEEL);
        event.register(STRUCTURE_WHEEL);
        event.register(STRUCTURE_LIBRARY);
        event.register(CONFIG_SCREEN);
        event.register(UNDO);
        event.register(UNDO_ANCHOR);
        event.register(UNDO_HISTORY);
        event.register(REDO);
        event.register(REDO_ANCHOR);
        event.register(ANCHOR_REVERSE_MODIFIER);
        event.register(ANCHOR_LARGE_STEP_MODIFIER);

        // Logged once, after every register call has returned.
        EffortlessWorld.logger_k.SendToLoggerInfo("Key bindings registered.", ChatFormatting.WHITE);
    }

    /**
     * Delegates straight to the mapping, so rebinding is respected without extra code.
     */
    public static boolean isDown(KeyMapping key) {
        return key.m_90857_();
    }

    public static boolean wasPressed(KeyMapping key) {
        return key.m_90859_();
    }

    public static boolean isToolWheelHeld() {
        // Resolves the current window handle and the bound key's code, then asks InputConstants
        // whether that key is down, giving a held state tied to the physical key.
        return InputConstants.m_84830_(Minecraft.m_91087_().m_91268_().m_85439_(), TOOL_WHEEL.getKey().m_84873_());
    }

    public static boolean isStructureWheelHeld() {
        return InputConstants.m_84830_(Minecraft.m_91087_().m_91268_().m_85439_(), STRUCTURE_WHEEL.getKey().m_84873_());
    }

    public static boolean isReverseModifierHeld() {
        // A check on the mapping's own state returns false before the raw window poll is reached.
        if (ANCHOR_REVERSE_MODIFIER.m_90862_()) return false;
        // Polls the raw key state of the window
        return InputConstants.m_84830_(Minecraft.m_91087_().m_91268_().m_85439_(), ANCHOR_REVERSE_MODIFIER.getKey().m_84873_());
    }

    public static boolean isLargeStepModifierHeld() {
        // Same early-false check as the reverse modifier, applied to the large-step mapping.
        if (ANCHOR_LARGE_STEP_MODIFIER.m_90862_()) return false;
        // Polls the raw key state of the window
        return InputConstants.m_84830_(Minecraft.m_91087_().m_91268_().m_85439_(), ANCHOR_LARGE_STEP_MODIFIER.getKey().m_84873_());
    }
}
