// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.crafting.ShapedRecipe): a crafting recipe laid out in a pattern; a blank cell is the empty ingredient.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class ShapedRecipe implements CraftingRecipe {
    private final ItemStack result;
    private final NonNullList<Ingredient> ingredients = NonNullList.create();

    /** Each '#' of the pattern rows takes the key, any other cell stays blank. */
    public ShapedRecipe(ItemStack result, ItemLike key, String... pattern) {
        this.result = result;
        // Vanilla also stores the grid's width and height; this keeps only the flat cell list.
        for (String row : pattern) for (char c : row.toCharArray()) ingredients.add(c == '#' ? Ingredient.of(key) : Ingredient.of());
    }

    @Override public NonNullList<Ingredient> m_7527_() { return ingredients; }
    @Override public ItemStack m_8043_(RegistryAccess access) { return result; }
}
