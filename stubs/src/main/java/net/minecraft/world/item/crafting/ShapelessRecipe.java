// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.crafting.ShapelessRecipe): a crafting recipe whose ingredients may lie anywhere.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;

public class ShapelessRecipe implements CraftingRecipe {
    private final ItemStack result;
    private final NonNullList<Ingredient> ingredients;

    /**
     * Takes no id, group or category, unlike Minecraft's constructor, which needs all three.
     */
    public ShapelessRecipe(ItemStack result, NonNullList<Ingredient> ingredients) {
        this.result = result; this.ingredients = ingredients;
    }

    @Override public NonNullList<Ingredient> m_7527_() { return ingredients; }
    @Override public ItemStack m_8043_(RegistryAccess access) { return result; }
}
