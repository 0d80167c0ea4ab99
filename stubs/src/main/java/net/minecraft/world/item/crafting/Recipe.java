// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.crafting.Recipe): a recipe's ingredients and result.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public interface Recipe<C extends Container> {
    /** getIngredients */
    NonNullList<Ingredient> m_7527_();
    /** getResultItem */
    ItemStack m_8043_(RegistryAccess access);
    RecipeType<?> getType();
}
