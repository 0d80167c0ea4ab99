// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.crafting.RecipeType): the kind of a recipe.
package net.minecraft.world.item.crafting;

public final class RecipeType<T extends Recipe<?>> {
    /** CRAFTING */
    public static final RecipeType<CraftingRecipe> f_44107_ = new RecipeType<>();

    private RecipeType() {}
}
