/*
 * Sends a replacement StructureData for the history entry identified by historyId, which
 * ServerBuildManager.handleUpdateHistoryStep applies for the sending player. The id string is
 * written before the structure.
 */
package com.obdenix.effortless_world.network.packet;

import com.obdenix.effortless_world.data.StructureData;
import com.obdenix.effortless_world.network.StructureDataCodec;
import com.obdenix.effortless_world.server.manager.ServerBuildManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class C2SUpdateHistoryStepPacket {
    private final String historyId;
    private final StructureData structure;

    public C2SUpdateHistoryStepPacket(String historyId, StructureData structure) {
        this.historyId = historyId;
        this.structure = structure;
    }

    /**
     * The id is read first, and StructureDataCodec then consumes the rest of the buffer as the
     * structure, matching encode.
     */
    public C2SUpdateHistoryStepPacket(FriendlyByteBuf buf) {
        this.historyId = buf.m_130277_();
        this.structure = StructureDataCodec.decode(buf);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(this.historyId);
        StructureDataCodec.encode(this.structure, buf);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer sender = ctx.get().getSender();
        // The update runs on the main server thread, and only when the packet came from a player.
        ctx.get().enqueueWork(() -> {
            if (sender != null) {
                ServerBuildManager.handleUpdateHistoryStep(sender, this.historyId, this.structure);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
