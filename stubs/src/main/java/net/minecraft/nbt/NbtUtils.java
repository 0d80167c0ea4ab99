// Stand-in for Minecraft 1.20.1 (net.minecraft.nbt.NbtUtils): block state <-> NBT ({Name, Properties}).
package net.minecraft.nbt;

import java.util.Optional;
import net.minecraft.core.HolderGetter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class NbtUtils {
    private NbtUtils() {}

    /** writeBlockState */
    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", net.minecraft.core.registries.BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()).toString());
        if (!state.m_61147_().isEmpty()) {
            CompoundTag props = new CompoundTag();
            for (Property<?> p : state.m_61147_()) props.putString(p.m_61708_(), valueName(state, p));
            tag.m_128365_("Properties", props);
        }
        return tag;
    }

    /** readBlockState: air when the name is missing or unknown; unknown properties/values are skipped. */
    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) {
        if (!tag.m_128441_("Name")) return Blocks.f_50016_.m_49966_();
        // An unparsable name gives air here; Minecraft builds the id directly and throws on it.
        ResourceLocation id = ResourceLocation.m_135820_(tag.getString("Name"));
        Optional<Block> block = id == null ? Optional.empty() : blocks.lookup(id);
        if (block.isEmpty()) return Blocks.f_50016_.m_49966_();
        BlockState state = block.get().m_49966_();
        if (tag.m_128441_("Properties")) {
            CompoundTag props = tag.m_128469_("Properties");
            for (Property<?> p : state.m_61147_()) {
                if (props.m_128441_(p.m_61708_())) state = setValue(state, p, props.getString(p.m_61708_()));
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> String valueName(BlockState s, Property<T> p) { return p.m_6940_(s.m_61143_(p)); }

    private static <T extends Comparable<T>> BlockState setValue(BlockState s, Property<T> p, String value) {
        Optional<T> v = p.m_6215_(value);
        return v.isPresent() ? s.m_61124_(p, v.get()) : s;
    }
}
