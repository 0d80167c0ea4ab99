// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.Blocks): the vanilla blocks the mod and the host use, registered in BuiltInRegistries.BLOCK.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block.Properties;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;

public final class Blocks {
    private Blocks() {}

    private static Properties p(float strength) { return Properties.of().strength(strength); }
    private static Properties plant() { return Properties.of().notFull(); }

    private static <B extends Block> B register(String id, B block) {
        BuiltInRegistries.f_256975_.register(new ResourceLocation("minecraft", id), block);
        return block;
    }

    /** AIR */
    public static final Block f_50016_ = register("air", new Block(Properties.of().air()));
    public static final Block STONE = register("stone", new Block(p(1.5f)));
    public static final Block DIRT = register("dirt", new Block(p(0.5f)));
    public static final Block COBBLESTONE = register("cobblestone", new Block(p(2f)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(p(2f)));
    public static final Block BEDROCK = register("bedrock", new Block(p(-1f)));
    /**
     * A plain block without Minecraft's 0-15 level property, so flowing and source fluid share one
     * state.
     */
    public static final Block WATER = register("water", new Block(p(100f).fluid(FluidState.WATER)));
    public static final Block LAVA = register("lava", new Block(p(100f).fluid(FluidState.LAVA)));
    public static final Block OAK_LOG = register("oak_log", new Block(p(2f).with(BlockStateProperties.f_61365_)));
    public static final Block GLASS = register("glass", new Block(p(0.3f)));
    public static final Block LIME_STAINED_GLASS = register("lime_stained_glass", new Block(p(0.3f)));
    /**
     * A plain block here with no block entity, so it holds and spills no items, unlike Minecraft's
     * dispenser.
     */
    public static final Block DISPENSER = register("dispenser", new Block(p(3.5f).with(BlockStateProperties.f_61372_, BlockStateProperties.TRIGGERED)));
    public static final Block OAK_STAIRS = register("oak_stairs", new StairBlock(p(2f)));
    /**
     * A plain block here, so it never becomes a double slab or waterlogged, unlike Minecraft's
     * SlabBlock.
     */
    public static final Block OAK_SLAB = register("oak_slab", new Block(p(2f).notFull().with(BlockStateProperties.f_61397_)));
    public static final Block LEVER = register("lever", new Block(p(0.5f).notFull().with(BlockStateProperties.f_61376_, BlockStateProperties.f_61374_, BlockStateProperties.POWERED)));
    public static final Block OAK_FENCE = register("oak_fence", new FenceBlock(p(2f)));
    public static final Block CHEST = register("chest", new ChestBlock(p(2.5f)));
    public static final Block FIRE = register("fire", new FireBlock(p(0f).replaceable()));
    public static final Block CHORUS_PLANT = register("chorus_plant", new ChorusPlantBlock(p(0.4f)));
    /** REDSTONE_WIRE */
    public static final Block f_50088_ = register("redstone_wire", new RedStoneWireBlock(p(0f)));
    /** WHEAT */
    public static final Block f_50092_ = register("wheat", new Block(plant().with(BlockStateProperties.AGE_7)));
    /** CARROTS */
    public static final Block f_50249_ = register("carrots", new Block(plant().with(BlockStateProperties.AGE_7)));
    /** POTATOES */
    public static final Block f_50250_ = register("potatoes", new Block(plant().with(BlockStateProperties.AGE_7)));
    /** BEETROOTS */
    public static final Block f_50444_ = register("beetroots", new Block(plant().with(BlockStateProperties.AGE_3)));
    /** PUMPKIN_STEM */
    public static final Block f_50189_ = register("pumpkin_stem", new Block(plant().with(BlockStateProperties.AGE_7)));
    /** MELON_STEM */
    public static final Block f_50190_ = register("melon_stem", new Block(plant().with(BlockStateProperties.AGE_7)));
    /** ATTACHED_PUMPKIN_STEM */
    public static final Block f_50187_ = register("attached_pumpkin_stem", new Block(plant().with(BlockStateProperties.f_61374_)));
    /** ATTACHED_MELON_STEM */
    public static final Block f_50188_ = register("attached_melon_stem", new Block(plant().with(BlockStateProperties.f_61374_)));
    /** COCOA */
    public static final Block f_50262_ = register("cocoa", new Block(p(0.2f).notFull().with(BlockStateProperties.AGE_2, BlockStateProperties.f_61374_)));
    /** SWEET_BERRY_BUSH */
    public static final Block f_50685_ = register("sweet_berry_bush", new Block(plant().with(BlockStateProperties.AGE_3)));
    /** COMMAND_BLOCK */
    public static final Block f_50272_ = register("command_block", new Block(p(-1f).with(BlockStateProperties.f_61372_)));
    /** REPEATING_COMMAND_BLOCK */
    public static final Block f_50447_ = register("repeating_command_block", new Block(p(-1f).with(BlockStateProperties.f_61372_)));
    /** CHAIN_COMMAND_BLOCK */
    public static final Block f_50448_ = register("chain_command_block", new Block(p(-1f).with(BlockStateProperties.f_61372_)));
    /** STRUCTURE_BLOCK */
    public static final Block f_50677_ = register("structure_block", new Block(p(-1f)));
    /** JIGSAW */
    public static final Block f_50678_ = register("jigsaw", new Block(p(-1f)));

    static {
        OAK_LOG.registerDefaultState(OAK_LOG.m_49966_().m_61124_(BlockStateProperties.f_61365_, Direction.Axis.Y));
        OAK_SLAB.registerDefaultState(OAK_SLAB.m_49966_().m_61124_(BlockStateProperties.f_61397_, net.minecraft.world.level.block.state.properties.SlabType.BOTTOM));
        LEVER.registerDefaultState(LEVER.m_49966_().m_61124_(BlockStateProperties.f_61376_, AttachFace.WALL));
    }

    /** Forces the registrations above. */
    public static void bootstrap() {}
}
