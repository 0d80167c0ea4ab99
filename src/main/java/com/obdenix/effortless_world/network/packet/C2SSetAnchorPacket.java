/*
 * Sends one block position from client to server to add an anchor there. The position is the only
 * payload, and handle passes it with the sender to ServerBuildManager.handleAddAnchor.
 */
package com.obdenix.effortless_world.network.packet;

import com.obdenix.effortless_world.server.manager.ServerBuildManager;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * 客户端 -> 服务端
 * 添加一个锚点
 */
public class C2SSetAnchorPacket {

    private final BlockPos pos; // 锚点位置

    public C2SSetAnchorPacket(BlockPos pos) {
        this.pos = pos;
    }

    // 解码
    public C2SSetAnchorPacket(FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
    }

    // 编码
    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(this.pos);
    }

    // 处理
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer player = ctx.get().getSender();

        // The anchor call runs inside this queued task on the main server thread, not on the
        // network thread that called handle.
        ctx.get().enqueueWork(() -> {
            if (player != null) {
                ServerBuildManager.handleAddAnchor(player, pos);
            }
        });

        ctx.get().setPacketHandled(true);
    }
}
