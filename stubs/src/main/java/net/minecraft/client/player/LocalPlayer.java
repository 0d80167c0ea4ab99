// Stand-in for Minecraft 1.20.1 (net.minecraft.client.player.LocalPlayer): the client's player, mirroring its server player (position, look, inventory, game mode, permissions, id, name).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Look, position, inventory, game mode and permissions go straight to the linked server player;
 * Minecraft's client player keeps its own synced copy.
 */
public class LocalPlayer extends Player {
    private final ServerPlayer linked;

    public LocalPlayer(ClientLevel level, ServerPlayer linked) {
        super(level, linked.m_20148_(), linked.m_7755_().getString());
        this.linked = linked;
    }

    @Override public void setPos(double x, double y, double z) { linked.setPos(x, y, z); }
    @Override public void setRot(float yRot, float xRot) { linked.setRot(yRot, xRot); }
    @Override public Vec3 m_20182_() { return linked.m_20182_(); }
    @Override public float m_146908_() { return linked.m_146908_(); }
    @Override public float m_146909_() { return linked.m_146909_(); }
    @Override public Inventory m_150109_() { return linked.m_150109_(); }
    @Override public boolean m_7500_() { return linked.m_7500_(); }
    @Override public void setGameMode(boolean creative) { linked.setGameMode(creative); }
    @Override public int m_8088_() { return linked.m_8088_(); }
    @Override public void setPermissionLevel(int level) { linked.setPermissionLevel(level); }
}
