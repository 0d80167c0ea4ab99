/*
 * Sends one history ID string from client to server so that the server restores that undo entry.
 * The string is the only payload, and handle passes it with the sending player to
 * ServerBuildManager.handleRestoreSpecificUndo on the main server thread.
 */
package com.obdenix.effortless_world.network.packet;

import com.obdenix.effortless_world.server.manager.ServerBuildManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * 客户端 -> 服务端
 * 恢复指定的历史记录
 */
public class C2SRestoreUndoPacket {

    private final String historyId; // 历史记录 ID

    public C2SRestoreUndoPacket(String historyId) {
        this.historyId = historyId;
    }

    // 解码
    public C2SRestoreUndoPacket(FriendlyByteBuf buf) {
        // This must read exactly what encode writes, one string, or decoding falls out of step
        // with the buffer.
        this.historyId = buf.m_130277_();
    }

    // 编码
    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(this.historyId);
    }

    // 处理
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer player = ctx.get().getSender();

        ctx.get().enqueueWork(() -> {
            if (player != null) {
                ServerBuildManager.handleRestoreSpecificUndo(player, historyId);
            }
        });

        ctx.get().setPacketHandled(true);
    }
}
