/*
 * Requests the sender's undo history and carries no data. The handle method reads the sending
 * player and passes it to ServerBuildManager.handleRequestUndoHistory through enqueueWork, so the
 * manager runs on the main server thread.
 */
package com.obdenix.effortless_world.network.packet;

import com.obdenix.effortless_world.server.manager.ServerBuildManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * 客户端 -> 服务端
 * 请求撤销历史 (服务端回复 S2CUndoHistoryPacket)
 */
public class C2SRequestUndoHistoryPacket {

    public C2SRequestUndoHistoryPacket() {
    }

    // 解码 (无数据)
    public C2SRequestUndoHistoryPacket(FriendlyByteBuf buf) {
    }

    // 编码 (无数据)
    public void encode(FriendlyByteBuf buf) {
    }

    // 处理
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer player = ctx.get().getSender();

        ctx.get().enqueueWork(() -> {
            if (player != null) {
                ServerBuildManager.handleRequestUndoHistory(player);
            }
        });

        // This is set at once, before the queued task runs, so it only tells Forge the packet was
        // consumed, not that any reply was sent.
        ctx.get().setPacketHandled(true);
    }
}
