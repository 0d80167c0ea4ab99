/*
 * Sends the build mode the client chose. The BuildMode value is the only payload, and handle
 * passes it with the sending player to ServerBuildManager.handleSetMode, queued onto the main
 * server thread.
 */
package com.obdenix.effortless_world.network.packet;

import com.obdenix.effortless_world.data.BuildMode;
import com.obdenix.effortless_world.server.manager.ServerBuildManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * 客户端 -> 服务端
 * 切换建造模式
 */
public class C2SSetModePacket {

    private final BuildMode mode; // 新模式

    public C2SSetModePacket(BuildMode mode) {
        this.mode = mode;
    }

    // 解码
    public C2SSetModePacket(FriendlyByteBuf buf) {
        // This decodes the enum constant that encode wrote, so client and server need the same
        // BuildMode constants for the value to map back.
        this.mode = buf.m_130066_(BuildMode.class);
    }

    // 编码
    public void encode(FriendlyByteBuf buf) {
        buf.m_130068_(this.mode);
    }

    // 处理
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer player = ctx.get().getSender();

        ctx.get().enqueueWork(() -> {
            if (player != null) {
                ServerBuildManager.handleSetMode(player, mode);
            }
        });

        ctx.get().setPacketHandled(true);
    }
}
