/*
 * Asks the server to expand the build anchor by amount along a Direction, forwarding both to
 * ServerBuildManager.handleExpandAnchor. The direction is written as an enum and the amount as an
 * integer, and decoding must read them in that same order.
 */
package com.obdenix.effortless_world.network.packet;

import com.obdenix.effortless_world.server.manager.ServerBuildManager;

import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * 客户端 -> 服务端
 * 请求沿某一方向扩展锚点
 */
public class C2SExpandAnchorPacket {
    
    private final Direction direction; // 操作的方向
    private final int amount;          // 数量

    public C2SExpandAnchorPacket(Direction direction, int amount) {
        this.direction = direction;
        this.amount = amount;
    }

    // 解码
    public C2SExpandAnchorPacket(FriendlyByteBuf buf) {
        this.direction = buf.m_130066_(Direction.class);
        this.amount = buf.m_130242_();
    }

    // 编码
    public void encode(FriendlyByteBuf buf) {
        buf.m_130068_(this.direction);
        buf.m_130130_(this.amount);
    }

    // 处理
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer player = ctx.get().getSender();
        
        // This runs on the main server thread and only when a sending player exists, so a packet
        // without a sender is dropped without notice.
        ctx.get().enqueueWork(() -> {
            if (player != null) {
                ServerBuildManager.handleExpandAnchor(player, direction, amount);
            }
        });
        
        ctx.get().setPacketHandled(true);
    }
}
