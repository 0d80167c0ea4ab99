/*
 * Carries a client request for the server to supply an item in a given quantity, handed to
 * ServerBuildManager.handleCheatIngredient for the sending player. The item is sent as its
 * registry key followed by the amount, and the decoding constructor reads them back in that same
 * order.
 */
package com.obdenix.effortless_world.network.packet;

import com.obdenix.effortless_world.server.manager.ServerBuildManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class C2SCheatIngredientPacket {
    private final Item targetItem;
    private final int amount;

    public C2SCheatIngredientPacket(Item targetItem, int amount) {
        this.targetItem = targetItem;
        this.amount = amount;
    }

    public C2SCheatIngredientPacket(FriendlyByteBuf buf) {
        ResourceLocation id = buf.m_130281_();
        // A missing key leaves targetItem null, and handle then skips the request instead of
        // calling the manager.
        this.targetItem = id != null ? ForgeRegistries.ITEMS.getValue(id) : null;
        this.amount = buf.m_130242_();
    }

    public void encode(FriendlyByteBuf buf) {
        ResourceLocation rl = ForgeRegistries.ITEMS.getKey(this.targetItem);
        if (rl != null) buf.m_130085_(rl);
        buf.m_130130_(this.amount);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
        
        final ServerPlayer player = ctx.get().getSender();
        // The sender and both fields are read here, on the handler's thread, and passed into the
        // queued task as final locals.
        final Item item = this.targetItem;
        final int qty = this.amount;

        ctx.get().enqueueWork(() -> {
            if (player != null && item != null) {
                ServerBuildManager.handleCheatIngredient(player, item, qty);
            }
        });
    }
}
