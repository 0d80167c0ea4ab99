/*
 * Sends a client request, with no payload, to clear the sender's anchors. The encode method and
 * the decoding constructor write and read nothing, and handle defers
 * ServerBuildManager.handleClearAnchors to the server thread.
 */
package com.obdenix.effortless_world.network.packet;

import com.obdenix.effortless_world.server.manager.ServerBuildManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * 客户端 -> 服务端
 * 清除所有锚点
 */
public class C2SClearAnchorsPacket {

    public C2SClearAnchorsPacket() {
    }

    // 解码 (无数据)
    public C2SClearAnchorsPacket(FriendlyByteBuf buf) {
    }

    // 编码 (无数据)
    public void encode(FriendlyByteBuf buf) {
    }

    // 处理
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer player = ctx.get().getSender();

        ctx.get().enqueueWork(() -> {
            // getSender gives null when the packet did not come from a connected player, and then
            // the queued task does nothing.
            if (player != null) {
                ServerBuildManager.handleClearAnchors(player);
            }
        });

        ctx.get().setPacketHandled(true);
    }
}
