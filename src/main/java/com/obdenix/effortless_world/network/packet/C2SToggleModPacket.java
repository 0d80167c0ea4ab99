/*
 * Carries one boolean, the on/off state the client asks for. The handle method passes it with the
 * sending player to ServerBuildManager.handleToggle on the main server thread, and only when a
 * sender exists.
 */
package com.obdenix.effortless_world.network.packet;

import com.obdenix.effortless_world.server.manager.ServerBuildManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * 客户端 -> 服务端
 * 开关模组
 */
public class C2SToggleModPacket {

    private final boolean enabled; // 新的开关状态

    public C2SToggleModPacket(boolean enabled) {
        this.enabled = enabled;
    }

    // 解码
    public C2SToggleModPacket(FriendlyByteBuf buf) {
        this.enabled = buf.readBoolean();
    }

    // 编码
    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(this.enabled);
    }

    // 处理
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer player = ctx.get().getSender();

        ctx.get().enqueueWork(() -> {
            if (player != null) {
                // The value goes through unchanged, so the client states the new state rather than
                // asking the server to flip the current one.
                ServerBuildManager.handleToggle(player, enabled);
            }
        });

        ctx.get().setPacketHandled(true);
    }
}
