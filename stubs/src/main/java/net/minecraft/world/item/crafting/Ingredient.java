// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.crafting.Ingredient): a recipe slot accepting any of some items.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * Here an empty ingredient rejects empty stacks; Minecraft's empty ingredient accepts them.
 */
public class Ingredient implements Predicate<ItemStack> {
    private final List<Item> items;

    private Ingredient(List<Item> items) { this.items = items; }

    public static Ingredient of(ItemLike... items) {
        return new Ingredient(java.util.Arrays.stream(items).map(ItemLike::m_5456_).toList());
    }

    /** isEmpty */
    public boolean m_43947_() { return items.isEmpty(); }
    @Override public boolean test(ItemStack s) { return s != null && !s.m_41619_() && items.contains(s.m_41720_()); }
}
