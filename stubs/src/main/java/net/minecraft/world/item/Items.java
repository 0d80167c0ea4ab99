// Stand-in for Minecraft 1.20.1 (net.minecraft.world.item.Items): the vanilla items: a BlockItem per block that has one, plus seeds, stick, netherite pickaxe.
package net.minecraft.world.item;

import java.util.Set;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    private Items() {}

    static { Blocks.bootstrap(); }

    private static <I extends Item> I register(String id, I item) {
        if (item instanceof BlockItem bi) Item.BY_BLOCK.put(bi.m_40614_(), item);
        BuiltInRegistries.f_257033_.register(new ResourceLocation("minecraft", id), item);
        return item;
    }

    /** AIR */
    public static final Item f_41852_ = register("air", new Item());

    static {
        // Blocks with no item of their own (fluids, fire, crops and stems: those are placed by named items below).
        Set<Block> noOwnItem = Set.of(Blocks.f_50016_, Blocks.WATER, Blocks.LAVA, Blocks.FIRE, Blocks.f_50088_,
                Blocks.f_50092_, Blocks.f_50249_, Blocks.f_50250_, Blocks.f_50444_, Blocks.f_50189_, Blocks.f_50190_,
                Blocks.f_50187_, Blocks.f_50188_, Blocks.f_50262_, Blocks.f_50685_);
        for (Block b : BuiltInRegistries.f_256975_) {
            if (!noOwnItem.contains(b)) register(BuiltInRegistries.f_256975_.m_7981_(b).getPath(), new BlockItem(b));
        }
    }

    public static final Item STICK = register("stick", new Item());
    /** NETHERITE_PICKAXE */
    public static final Item f_42395_ = register("netherite_pickaxe", new Item(1));
    /** WHEAT_SEEDS */
    public static final Item f_42404_ = register("wheat_seeds", new ItemNameBlockItem(Blocks.f_50092_));
    /** CARROT */
    public static final Item f_42619_ = register("carrot", new ItemNameBlockItem(Blocks.f_50249_));
    /** POTATO */
    public static final Item f_42620_ = register("potato", new ItemNameBlockItem(Blocks.f_50250_));
    /** BEETROOT_SEEDS */
    public static final Item f_42733_ = register("beetroot_seeds", new ItemNameBlockItem(Blocks.f_50444_));
    /** PUMPKIN_SEEDS */
    public static final Item f_42577_ = register("pumpkin_seeds", new ItemNameBlockItem(Blocks.f_50189_));
    /** MELON_SEEDS */
    public static final Item f_42578_ = register("melon_seeds", new ItemNameBlockItem(Blocks.f_50190_));
    /** COCOA_BEANS */
    public static final Item f_42533_ = register("cocoa_beans", new ItemNameBlockItem(Blocks.f_50262_));
    /** SWEET_BERRIES */
    public static final Item f_42780_ = register("sweet_berries", new ItemNameBlockItem(Blocks.f_50685_));
    /** REDSTONE */
    public static final Item f_42451_ = register("redstone", new ItemNameBlockItem(Blocks.f_50088_));

    /** Forces the registrations above (and Blocks' before them). */
    public static void bootstrap() {}
}
