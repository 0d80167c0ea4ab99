// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.crafting.CraftingRecipe): a crafting-table recipe.
package net.minecraft.world.item.crafting;

import net.minecraft.world.Container;

public interface CraftingRecipe extends Recipe<Container> {
    @Override default RecipeType<?> getType() { return RecipeType.f_44107_; }
}
