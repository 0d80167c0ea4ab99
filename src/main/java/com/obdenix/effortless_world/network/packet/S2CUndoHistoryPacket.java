/*
 * Sends a list of StructureData entries from the server to the client, where
 * ClientPacketHandler.handleUndoHistory receives the whole list. The list is written as its size
 * followed by each entry in order through StructureDataCodec.
 */
package com.obdenix.effortless_world.network.packet;

import com.obdenix.effortless_world.client.ClientPacketHandler;
import com.obdenix.effortless_world.data.StructureData;
import com.obdenix.effortless_world.network.StructureDataCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2CUndoHistoryPacket {
    private final List<StructureData> history;

    public S2CUndoHistoryPacket(List<StructureData> history) {
        this.history = history;
    }

    public S2CUndoHistoryPacket(FriendlyByteBuf buf) {
        // The count is read first, and the loop then decodes that many entries back to back. An
        // empty list is just a zero count and yields an empty ArrayList.
        int count = buf.m_130242_();
        this.history = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            this.history.add(StructureDataCodec.decode(buf));
        }
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(this.history.size());
        for (StructureData data : this.history) {
            StructureDataCodec.encode(data, buf);
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                        () -> ClientPacketHandler.handleUndoHistory(this.history)
                )
        );
        ctx.get().setPacketHandled(true);
    }
}
