// Stand-in for Minecraft 1.20.1 (net.minecraft.server.MinecraftServer): the integrated server: one level, its players and recipes.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeManager;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel();
    private final RecipeManager recipes = new RecipeManager();
    /**
     * Players live directly on the server here; in Minecraft they are kept by its player list.
     */
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel overworld() { return overworld; }
    /** getRecipeManager */
    public RecipeManager m_129894_() { return recipes; }
    public List<ServerPlayer> getPlayers() { return Collections.unmodifiableList(players); }

    public ServerPlayer addPlayer(UUID id, String name) {
        ServerPlayer p = new ServerPlayer(this, overworld, id, name);
        players.add(p);
        return p;
    }

    public void removePlayer(ServerPlayer p) { players.remove(p); }
}
