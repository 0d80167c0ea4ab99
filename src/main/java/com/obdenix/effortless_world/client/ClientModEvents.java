/*
 * Client startup hook. It subscribes ClientEventHandler's static handlers to the Forge event bus,
 * initializes the build HUD and logs that this is done. The class is a static utility and cannot
 * be instantiated.
 */
package com.obdenix.effortless_world.client;

import com.obdenix.effortless_world.EffortlessWorld;
import com.obdenix.effortless_world.client.event.ClientEventHandler;
import com.obdenix.effortless_world.client.gui.BuildHUD;

import net.minecraft.ChatFormatting;
import net.minecraftforge.common.MinecraftForge;

/**
 * Registers all client-only event handlers and initializes client systems.
 */
public final class ClientModEvents {
    private ClientModEvents() {}

    public static void register() {
        MinecraftForge.EVENT_BUS.register(ClientEventHandler.class);
        BuildHUD.init();
        EffortlessWorld.logger_k.SendToLoggerInfo("Client events registered.", ChatFormatting.WHITE);
    }
}
