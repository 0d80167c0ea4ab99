// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.Item): an item type with its numeric id, stack size and names.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    /** Block -> the item that places it (filled by Items when a BlockItem registers). */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final int maxStackSize;

    public Item() { this(64); }
    public Item(int maxStackSize) { this.maxStackSize = maxStackSize; }

    /** getId */
    public static int m_41393_(Item item) { return item == null ? 0 : BuiltInRegistries.f_257033_.getId(item); }
    /** byId */
    public static Item m_41445_(int id) { return BuiltInRegistries.f_257033_.byId(id); }

    @Override public Item m_5456_() { return this; }
    public int getMaxStackSize() { return maxStackSize; }

    /** getDescriptionId, e.g. item.minecraft.stick */
    public String m_5524_() { return descriptionId("item", BuiltInRegistries.f_257033_.m_7981_(this)); }
    /** getDescription: the English name, e.g. "Oak Planks" (the stand-in has no language files). */
    public Component m_41466_() { return Component.m_237113_(englishName(BuiltInRegistries.f_257033_.m_7981_(this))); }

    protected static String descriptionId(String kind, ResourceLocation id) {
        return kind + "." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public static String englishName(ResourceLocation id) {
        StringBuilder sb = new StringBuilder();
        for (String w : id.getPath().split("_")) {
            if (w.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(w.substring(0, 1).toUpperCase(Locale.ROOT)).append(w.substring(1));
        }
        return sb.toString();
    }

    @Override public String toString() { return BuiltInRegistries.f_257033_.m_7981_(this).getPath(); }
}
