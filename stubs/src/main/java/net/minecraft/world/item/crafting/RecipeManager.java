// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.crafting.RecipeManager): the server's recipes; starts with a few vanilla ones.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;

public class RecipeManager {
    private final List<Recipe<?>> recipes = new ArrayList<>();

    /**
     * Starts with three recipes built in code, unlike Minecraft, whose recipe manager starts empty
     * and gets its recipes from data packs on reload.
     */
    public RecipeManager() {
        shapeless(Blocks.OAK_PLANKS, 4, Blocks.OAK_LOG);
        shapeless(Items.STICK, 4, Blocks.OAK_PLANKS, Blocks.OAK_PLANKS);
        add(new ShapedRecipe(new ItemStack(Blocks.OAK_STAIRS, 4), Blocks.OAK_PLANKS, "#  ", "## ", "###"));
    }

    private void shapeless(ItemLike result, int count, ItemLike... inputs) {
        NonNullList<Ingredient> ings = NonNullList.create();
        for (ItemLike i : inputs) ings.add(Ingredient.of(i));
        add(new ShapelessRecipe(new ItemStack(result, count), ings));
    }

    public void add(Recipe<?> r) { recipes.add(r); }

    /** getAllRecipesFor */
    @SuppressWarnings("unchecked")
    public <T extends Recipe<?>> List<T> m_44013_(RecipeType<T> type) {
        List<T> out = new ArrayList<>();
        for (Recipe<?> r : recipes) if (r.getType() == type) out.add((T) r);
        return out;
    }
}
