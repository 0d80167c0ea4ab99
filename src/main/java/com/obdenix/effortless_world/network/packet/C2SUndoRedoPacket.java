/*
 * Asks the server to undo or redo for the sending player. One boolean picks the direction, and
 * handle forwards it to ServerBuildManager.handleUndoRedo through enqueueWork on the main server
 * thread.
 */
package com.obdenix.effortless_world.network.packet;

import com.obdenix.effortless_world.server.manager.ServerBuildManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * 客户端 -> 服务端
 * 撤销 / 重做
 */
public class C2SUndoRedoPacket {

    private final boolean isUndo; // true = 撤销, false = 重做

    public C2SUndoRedoPacket(boolean isUndo) {
        this.isUndo = isUndo;
    }

    // 解码
    public C2SUndoRedoPacket(FriendlyByteBuf buf) {
        this.isUndo = buf.readBoolean();
    }

    // 编码
    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(this.isUndo);
    }

    // 处理
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer player = ctx.get().getSender();

        ctx.get().enqueueWork(() -> {
            // A true written by encode arrives here as an undo and a false as a redo, because
            // handleUndoRedo gets the decoded flag unchanged.
            if (player != null) {
                ServerBuildManager.handleUndoRedo(player, isUndo);
            }
        });

        ctx.get().setPacketHandled(true);
    }
}
