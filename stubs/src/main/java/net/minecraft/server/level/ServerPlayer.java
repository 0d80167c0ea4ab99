// Stand-in for Minecraft 1.20.1 (net.minecraft.server.level.ServerPlayer): the server side of a player.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer f_8924_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID id, String name) {
        super(level, id, name);
        this.f_8924_ = server;
        setPos(0.5, 0, 0.5);
    }
}
