/*
 * Asks the server to craft the ingredient named by targetItem through
 * ServerBuildManager.handleCraftIngredient. Only the item's registry key is sent, and decoding
 * looks it up again in the Forge item registry.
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

/**
 * 客户端 -> 服务端
 * 请求自动合成材料
 */
public class C2SCraftIngredientPacket {
    private final Item targetItem;

    public C2SCraftIngredientPacket(Item targetItem) {
        this.targetItem = targetItem;
    }

    // 解码
    public C2SCraftIngredientPacket(FriendlyByteBuf buf) {
        ResourceLocation id = buf.m_130281_();
        // An absent key yields a null item, which the queued task checks before it calls the
        // manager.
        this.targetItem = id != null ? ForgeRegistries.ITEMS.getValue(id) : null;
    }

    // 编码
    public void encode(FriendlyByteBuf buf) {
        ResourceLocation rl = ForgeRegistries.ITEMS.getKey(this.targetItem);
        if (rl != null) buf.m_130085_(rl);
    }

    // 处理
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The packet is marked handled up front, while the real work runs later on the main thread
        // with the sender and item captured here.
        ctx.get().setPacketHandled(true);
        final ServerPlayer player = ctx.get().getSender();
        final Item item = this.targetItem;

        ctx.get().enqueueWork(() -> {
            if (player != null && item != null) {
                ServerBuildManager.handleCraftIngredient(player, item);
            }
        });
    }
}
