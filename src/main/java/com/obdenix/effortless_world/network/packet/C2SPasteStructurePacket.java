/*
 * Sends a StructureData to the server to be pasted at targetPos, together with a cut-and-move flag
 * and the client's X and Y rotation, and ServerBuildManager.handlePaste places it.
 * StructureDataCodec writes the structure first, and the position, flag and both rotations follow
 * in a fixed order.
 */
package com.obdenix.effortless_world.network.packet;

import com.obdenix.effortless_world.data.StructureData;
import com.obdenix.effortless_world.network.StructureDataCodec;
import com.obdenix.effortless_world.server.manager.ServerBuildManager;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class C2SPasteStructurePacket {

    private final StructureData structure;
    private final BlockPos targetPos;
    private final boolean fromCutMove;
    
    // 客户端粘贴时的旋转
    private final int rotX;
    private final int rotY;

    public C2SPasteStructurePacket(StructureData structure, BlockPos targetPos, boolean fromCutMove, int rotX, int rotY) {
        this.structure = structure;
        this.targetPos = targetPos;
        this.fromCutMove = fromCutMove;
        this.rotX = rotX;
        this.rotY = rotY;
    }

    /**
     * Fields must be read in exactly the order encode writes them: structure, position, flag,
     * rotX, rotY. A change on one side must be mirrored on the other.
     */
    public C2SPasteStructurePacket(FriendlyByteBuf buf) {
        this.structure = StructureDataCodec.decode(buf);
        this.targetPos = buf.m_130135_();
        this.fromCutMove = buf.readBoolean();
        this.rotX = buf.m_130242_();
        this.rotY = buf.m_130242_();
    }

    public void encode(FriendlyByteBuf buf) {
        StructureDataCodec.encode(this.structure, buf);
        buf.m_130064_(this.targetPos);
        buf.writeBoolean(this.fromCutMove);
        buf.m_130130_(this.rotX);
        buf.m_130130_(this.rotY);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer sender = ctx.get().getSender();
        
        // The lambda reads this packet's fields on the main thread, and nothing runs when the
        // sender is null.
        ctx.get().enqueueWork(() -> {
            if (sender != null) {
                ServerBuildManager.handlePaste(sender, this.structure, this.targetPos, this.fromCutMove, this.rotX, this.rotY);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
