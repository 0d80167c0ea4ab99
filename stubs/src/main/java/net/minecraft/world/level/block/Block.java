// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.Block): a block type with its state properties, placement, rotation and drops.
package net.minecraft.world.level.block;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.material.FluidState;

public class Block implements ItemLike {
    /** Block settings (a small BlockBehaviour.Properties). */
    public static class Properties {
        float strength;
        boolean replaceable, air, full = true;
        FluidState fluid = FluidState.EMPTY;
        final List<Property<?>> stateProps = new ArrayList<>();

        public static Properties of() { return new Properties(); }
        public Properties strength(float s) { strength = s; return this; }
        public Properties replaceable() { replaceable = true; return this; }
        public Properties air() { air = true; replaceable = true; full = false; return this; }
        /** Not a full solid cube (fences do not connect to it). */
        public Properties notFull() { full = false; return this; }
        public Properties fluid(FluidState f) { fluid = f; replaceable = true; full = false; return this; }
        /** Extra state properties for blocks without a class of their own. */
        public Properties with(Property<?>... props) { stateProps.addAll(Arrays.asList(props)); return this; }
    }

    protected final Properties properties;
    private final List<Property<?>> stateProperties;
    private final Map<List<Comparable<?>>, BlockState> states = new HashMap<>();
    private BlockState defaultState;

    public Block(Properties p) {
        this.properties = p;
        List<Property<?>> list = new ArrayList<>(p.stateProps);
        createBlockStateDefinition(list);
        list.sort(Comparator.comparing(Property::m_61708_));
        this.stateProperties = List.copyOf(list);
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> prop : stateProperties) values.put(prop, prop.defaultValue());
        this.defaultState = stateOf(values);
    }

    /** Subclasses add their state properties here. */
    protected void createBlockStateDefinition(List<Property<?>> builder) {}

    protected final void registerDefaultState(BlockState s) { defaultState = s; }

    /** The canonical state for these property values. */
    public BlockState stateOf(Map<Property<?>, Comparable<?>> values) {
        List<Comparable<?>> key = new ArrayList<>();
        for (Property<?> p : stateProperties) key.add(values.get(p));
        return states.computeIfAbsent(key, k -> new BlockState(this, values));
    }

    /** defaultBlockState */
    public BlockState m_49966_() { return defaultState; }

    /** asItem: the block's own item, air when it has none. */
    @Override public Item m_5456_() { return Item.BY_BLOCK.getOrDefault(this, Items.f_41852_); }

    public float getDestroySpeed() { return properties.strength; }
    public boolean isReplaceable() { return properties.replaceable; }
    public boolean isAirBlock() { return properties.air; }
    public boolean isFullSolid() { return properties.full; }
    public FluidState getFluidState() { return properties.fluid; }

    /** getStateForPlacement: default state with facing/axis/half/type/face from the context. */
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // Minecraft's base Block returns just the default state here, leaving facing, axis, half
        // and attach face to each block class; this stub fills them in for every block that has
        // those properties.
        BlockState s = m_49966_();
        Direction face = ctx.getClickedFace();
        boolean upperHalf = face == Direction.DOWN
                || (face != Direction.UP && ctx.getClickLocation().f_82480_ - ctx.getClickedPos().m_123342_() > 0.5);
        if (s.m_61138_(BlockStateProperties.f_61376_)) {
            AttachFace af = face == Direction.UP ? AttachFace.FLOOR : face == Direction.DOWN ? AttachFace.CEILING : AttachFace.WALL;
            s = s.m_61124_(BlockStateProperties.f_61376_, af);
            if (s.m_61138_(BlockStateProperties.f_61374_))
                s = s.m_61124_(BlockStateProperties.f_61374_, af == AttachFace.WALL ? face : ctx.getHorizontalDirection());
        } else if (s.m_61138_(BlockStateProperties.f_61374_)) {
            s = s.m_61124_(BlockStateProperties.f_61374_, ctx.getHorizontalDirection().m_122424_());
        }
        if (s.m_61138_(BlockStateProperties.f_61372_))
            s = s.m_61124_(BlockStateProperties.f_61372_, ctx.getNearestLookingDirection().m_122424_());
        if (s.m_61138_(BlockStateProperties.f_61365_))
            s = s.m_61124_(BlockStateProperties.f_61365_, face.m_122434_());
        if (s.m_61138_(BlockStateProperties.f_61402_))
            s = s.m_61124_(BlockStateProperties.f_61402_, upperHalf ? Half.TOP : Half.BOTTOM);
        if (s.m_61138_(BlockStateProperties.f_61397_))
            s = s.m_61124_(BlockStateProperties.f_61397_, upperHalf ? SlabType.TOP : SlabType.BOTTOM);
        return s;
    }

    /** Turns facing properties, swaps axis x/z and moves north/east/south/west flags. */
    public BlockState rotate(BlockState state, Rotation rot) {
        // Minecraft's base rotate returns the state unchanged and leaves turning to each block
        // class; here every block turns its direction, axis and side-flag properties.
        BlockState s = state;
        for (Property<?> p : state.m_61147_()) {
            if (p instanceof DirectionProperty dp) {
                Direction nd = rot.rotate(state.m_61143_(dp));
                if (dp.m_6908_().contains(nd)) s = s.m_61124_(dp, nd);
            } else if (p == BlockStateProperties.f_61365_ && (rot == Rotation.CLOCKWISE_90 || rot == Rotation.COUNTERCLOCKWISE_90)) {
                Direction.Axis a = state.m_61143_(BlockStateProperties.f_61365_);
                if (a != Direction.Axis.Y) s = s.m_61124_(BlockStateProperties.f_61365_, a == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X);
            }
        }
        for (Direction d : new Direction[]{Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST}) {
            BooleanProperty from = sideFlag(state, d), to = sideFlag(state, rot.rotate(d));
            if (from != null && to != null) s = s.m_61124_(to, state.m_61143_(from));
        }
        return s;
    }

    private static BooleanProperty sideFlag(BlockState s, Direction d) {
        for (Property<?> p : s.m_61147_()) if (p instanceof BooleanProperty b && p.m_61708_().equals(d.getName())) return b;
        return null;
    }

    /** updateShape: how this state reacts to a neighbour change (default: unchanged). */
    public BlockState updateShape(BlockState state, Direction dir, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    /** What breaking the block gives: its item, nothing when it has none. */
    public List<ItemStack> getDrops(BlockState state) {
        // Minecraft reads drops from loot tables; this stub always gives one of the block's own
        // item, or nothing.
        Item item = m_5456_();
        return item == Items.f_41852_ ? List.of() : List.of(new ItemStack(item));
    }

    /** dropResources: spawns the drops as item entities (server side only). */
    public static void m_49881_(BlockState state, Level level, BlockPos pos, BlockEntity be, Entity entity, ItemStack tool) {
        // The tool and entity are ignored here, though Minecraft passes them to the loot table.
        if (!(level instanceof ServerLevel)) return;
        for (ItemStack stack : state.m_60734_().getDrops(state)) popResource(level, pos, stack);
    }

    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        // Unlike Minecraft, there is no client-side check, no block-drop game rule and no random
        // offset, so the item appears at the exact cell centre.
        if (stack.m_41619_()) return;
        level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack));
    }

    @Override public String toString() { return "Block{" + BuiltInRegistries.f_256975_.m_7981_(this) + "}"; }
}
