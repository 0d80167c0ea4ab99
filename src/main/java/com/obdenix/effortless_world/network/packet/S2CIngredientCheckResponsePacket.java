/*
 * Returns the server's counts for a set of items to the client, which pushes them into
 * StructureIngredientsScreen when that screen is open. Unlike the client-to-server ingredient
 * packets, items here are identified by numeric item ids instead of registry keys, so both sides
 * need the same id mapping.
 */
package com.obdenix.effortless_world.network.packet;

import com.obdenix.effortless_world.client.gui.StructureIngredientsScreen;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * 服务端 -> 客户端
 * 回传准确的库存数量
 */
public class S2CIngredientCheckResponsePacket {
    private final Map<Item, Integer> trueCounts;

    public S2CIngredientCheckResponsePacket(Map<Item, Integer> trueCounts) {
        this.trueCounts = trueCounts;
    }

    public S2CIngredientCheckResponsePacket(FriendlyByteBuf buf) {
        this.trueCounts = new HashMap<>();
        int size = buf.m_130242_();
        // Each entry is an id followed by a count. The read order inside put depends on Java
        // evaluating the key argument before the value argument.
        for (int i = 0; i < size; i++) {
            // 假设客户端与服务端的物品数字 ID 一致
            this.trueCounts.put(Item.m_41445_(buf.m_130242_()), buf.m_130242_());
        }
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(this.trueCounts.size());
        for (Map.Entry<Item, Integer> entry : this.trueCounts.entrySet()) {
            buf.m_130130_(Item.m_41393_(entry.getKey()));
            buf.m_130130_(entry.getValue());
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            // 仅当材料界面打开时更新其库存数量
            Screen currentScreen = Minecraft.m_91087_().f_91080_;
            // Counts that arrive while any other screen is showing are dropped, not stored.
            if (currentScreen instanceof StructureIngredientsScreen) {
                StructureIngredientsScreen sis = ((StructureIngredientsScreen) currentScreen);
                sis.updateInventoryCountsFromServer(this.trueCounts);
            }
        }));
        ctx.get().setPacketHandled(true);
    }
}
