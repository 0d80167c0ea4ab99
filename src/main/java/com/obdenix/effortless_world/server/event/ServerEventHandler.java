/*
 * Listens on the Forge event bus for players logging out and, for server-side players only, drops
 * their build state held by ServerBuildManager and writes a debug log line with their name.
 */
package com.obdenix.effortless_world.server.event;

import com.obdenix.effortless_world.EffortlessWorld;
import com.obdenix.effortless_world.server.manager.ServerBuildManager;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "effortless_world", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ServerEventHandler {
    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // The pattern match skips any entity that is not a ServerPlayer, so no state is removed
        // for it.
        if (event.getEntity() instanceof ServerPlayer player) {
            ServerBuildManager.removePlayer(player.m_20148_());
            EffortlessWorld.logger_k.SendToLoggerDebug("Cleaned up server state for " + player.m_7755_().getString(), ChatFormatting.WHITE);
        }
    }
}
