/*
 * Sends a StructureData from the server to the client together with a boolean, and on the client
 * both are passed to ClientPacketHandler.handleStructureData as the structure and
 * enterPastePreview.
 */
package com.obdenix.effortless_world.network.packet;

import com.obdenix.effortless_world.client.ClientPacketHandler;
import com.obdenix.effortless_world.data.StructureData;
import com.obdenix.effortless_world.network.StructureDataCodec;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2CStructureDataPacket {

    private final StructureData structure;
    private final boolean enterPastePreview;

    // 构造函数 1 (发送)
    public S2CStructureDataPacket(StructureData structure, boolean enterPastePreview) {
        this.structure = structure;
        this.enterPastePreview = enterPastePreview;
    }

    // 构造函数 2 (解码 - 接收时调用)
    // 从 buf 中读取数据来填充 this.structure 和 this.enterPastePreview
    public S2CStructureDataPacket(FriendlyByteBuf buf) {
        // StructureDataCodec.decode must consume exactly the bytes that encode produced, otherwise
        // the trailing boolean is read from the wrong position.
        this.structure = StructureDataCodec.decode(buf);
        // 顺序必须与 encode 保持一致
        this.enterPastePreview = buf.readBoolean();
    }

    // 编码 (发送前打包)
    public void encode(FriendlyByteBuf buf) {
        StructureDataCodec.encode(this.structure, buf);
        buf.writeBoolean(this.enterPastePreview);
    }

    // 处理 (接收后执行)
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // Because DistExecutor takes a nested supplier, the client handler is referenced only when
        // running on the client, and the call itself runs on the main thread.
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                        () -> ClientPacketHandler.handleStructureData(this.structure, this.enterPastePreview)
                )
        );
        ctx.get().setPacketHandled(true);
    }
}
