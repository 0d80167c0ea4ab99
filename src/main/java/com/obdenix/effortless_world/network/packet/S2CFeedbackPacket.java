/*
 * Delivers a feedback message, a colour and an error flag from the server to the client, where
 * ClientPacketHandler.handleFeedback receives them. The message is written and read with the same
 * 1024 limit and is followed by the colour int and then the flag.
 */
package com.obdenix.effortless_world.network.packet;

import com.obdenix.effortless_world.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * 服务端 -> 客户端
 * 发送反馈消息
 */
public class S2CFeedbackPacket {
    private final String message;
    private final int colorRgb; // 使用 int 存储 RGB 颜色 (例如 0xFF0000)
    private final boolean isError;

    public S2CFeedbackPacket(String message, int colorRgb, boolean isError) {
        this.message = message;
        this.colorRgb = colorRgb;
        this.isError = isError;
    }

    public S2CFeedbackPacket(FriendlyByteBuf buf) {
        // 最大长度 1024
        this.message = buf.m_130136_(1024);
        this.colorRgb = buf.readInt();
        this.isError = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        // 最大长度 1024，空消息写为空字符串
        buf.m_130072_(this.message == null ? "" : this.message, 1024);
        buf.writeInt(this.colorRgb);
        buf.writeBoolean(this.isError);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor limits the handler call to the client distribution, so the client-only
        // handler class is reached only on a client, and the call happens on the main thread.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, 
                () -> () -> ClientPacketHandler.handleFeedback(this.message, this.colorRgb, this.isError)));
        ctx.get().setPacketHandled(true);
    }
}
