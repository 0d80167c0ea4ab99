/*
 * Sends a batch of item requests, each an item with a count, for
 * ServerBuildManager.handleFetchIngredients to process for the sending player. The map is written
 * as an entry count followed by one registry key and one count per entry, and decoding rebuilds it
 * into a new HashMap in the same order.
 */
package com.obdenix.effortless_world.network.packet;

import com.obdenix.effortless_world.server.manager.ServerBuildManager;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 客户端 -> 服务端
 * 批量获取材料请求
 */
public class C2SFetchIngredientsPacket {
    private final Map<Item, Integer> requestedItems;

    public C2SFetchIngredientsPacket(Map<Item, Integer> requestedItems) {
        this.requestedItems = requestedItems;
    }

    // 解码
    public C2SFetchIngredientsPacket(FriendlyByteBuf buf) {
        this.requestedItems = new HashMap<>();
        int size = buf.m_130242_();
        // Each key is resolved through the Forge item registry. If two keys resolve to the same
        // Item, the later count replaces the earlier one in the map.
        for (int i = 0; i < size; i++) {
            // 读取 ResourceLocation
            this.requestedItems.put(ForgeRegistries.ITEMS.getValue(buf.m_130281_()), buf.m_130242_());
        }
    }

    // 编码
    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(this.requestedItems.size());
        for (Map.Entry<Item, Integer> entry : this.requestedItems.entrySet()) {
            // 写入 ResourceLocation
            buf.m_130085_(ForgeRegistries.ITEMS.getKey((entry.getKey())));
            buf.m_130130_(entry.getValue());
        }
    }

    // 处理
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
        final ServerPlayer player = ctx.get().getSender();
        final Map<Item, Integer> items = this.requestedItems;

        ctx.get().enqueueWork(() -> {
            // The whole decoded map goes to the manager, but only when a sending player is
            // attached.
            if (player != null) {
                ServerBuildManager.handleFetchIngredients(player, items);
            }
        });
    }
}
