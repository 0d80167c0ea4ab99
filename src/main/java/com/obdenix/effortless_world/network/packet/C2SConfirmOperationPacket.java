/*
 * Sends the client's current BuildMode and one integer of extra data to the server to confirm an
 * operation, which ServerBuildManager.handleConfirmOperation carries out. encode writes the enum
 * and then the integer, and the decoding constructor must read them in that order.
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
 * 确认执行当前模式下的操作
 */
public class C2SConfirmOperationPacket {
    
    private final BuildMode mode; // 当前模式
    private final int extraData;  // 附加数据

    public C2SConfirmOperationPacket(BuildMode mode, int extraData) {
        this.mode = mode;
        this.extraData = extraData;
    }

    // 解码
    public C2SConfirmOperationPacket(FriendlyByteBuf buf) {
        this.mode = buf.m_130066_(BuildMode.class);
        this.extraData = buf.m_130242_();
    }

    // 编码
    public void encode(FriendlyByteBuf buf) {
        buf.m_130068_(this.mode);
        buf.m_130130_(this.extraData);
    }

    // 处理
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer player = ctx.get().getSender();
        
        // The manager call is queued to run on the main server thread, and it is skipped when the
        // context has no sending player.
        ctx.get().enqueueWork(() -> {
            if (player != null) {
                ServerBuildManager.handleConfirmOperation(player, mode, extraData);
            }
        });
        
        ctx.get().setPacketHandled(true);
    }
}
