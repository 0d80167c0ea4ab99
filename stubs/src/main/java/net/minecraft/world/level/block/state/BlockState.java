// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.state.BlockState): one state of a block (canonical instance per value combination).
package net.minecraft.world.level.block.state;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    /** Made by Block only; use Block.m_49966_() and m_61124_ to get states. */
    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    /** getBlock */
    public Block m_60734_() { return block; }
    /** is(Block) */
    public boolean m_60713_(Block b) { return block == b; }
    /** isAir */
    public boolean m_60795_() { return block.isAirBlock(); }
    /** getDestroySpeed */
    public float m_60800_(BlockGetter level, BlockPos pos) { return block.getDestroySpeed(); }
    /** getFluidState */
    public FluidState m_60819_() { return block.getFluidState(); }
    /** canBeReplaced */
    public boolean m_247087_() { return block.isReplaceable(); }
    /** hasBlockEntity */
    public boolean m_155947_() { return block instanceof EntityBlock; }
    /** rotate */
    public BlockState m_60717_(Rotation rotation) { return block.rotate(this, rotation); }
    /** updateShape */
    public BlockState m_60728_(Direction dir, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return block.updateShape(this, dir, neighbor, level, pos, neighborPos);
    }

    /** getProperties */
    public Collection<Property<?>> m_61147_() { return values.keySet(); }
    /** hasProperty */
    public boolean m_61138_(Property<?> p) { return values.containsKey(p); }
    /** getValue */
    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + block);
        return p.m_61709_().cast(v);
    }
    /** setValue */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V v) {
        Comparable<?> old = values.get(p);
        if (old == null) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + block);
        if (old.equals(v)) return this;
        if (!p.m_6908_().contains(v)) throw new IllegalArgumentException("Cannot set property " + p + " to " + v + " on " + block);
        Map<Property<?>, Comparable<?>> nv = new LinkedHashMap<>(values);
        nv.put(p, v);
        return block.stateOf(nv);
    }

    /**
     * Gives the registry id and then the bracketed values, as in minecraft:stone[...], without the
     * Block{...} wrapper that Minecraft's state strings begin with.
     */
    @Override public String toString() {
        StringBuilder sb = new StringBuilder(BuiltInRegistries.f_256975_.m_7981_(block).toString());
        if (!values.isEmpty()) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            for (Property<?> p : values.keySet()) j.add(p.m_61708_() + "=" + name(p));
            sb.append(j);
        }
        return sb.toString();
    }

    private <T extends Comparable<T>> String name(Property<T> p) { return p.m_6940_(m_61143_(p)); }
}
