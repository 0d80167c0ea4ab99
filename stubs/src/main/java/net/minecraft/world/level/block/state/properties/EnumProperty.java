// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.state.properties.EnumProperty): a property over enum constants (lower-case names).
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;

    protected EnumProperty(String name, Class<T> cls, Collection<T> values) {
        super(name, cls);
        this.values = List.copyOf(values);
    }

    public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> cls) {
        return new EnumProperty<>(name, cls, Arrays.asList(cls.getEnumConstants()));
    }

    @SafeVarargs public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> cls, T... values) {
        return new EnumProperty<>(name, cls, Arrays.asList(values));
    }

    @Override public Collection<T> m_6908_() { return values; }
    /**
     * Minecraft names each constant by its getSerializedName; this stub lower-cases the enum name
     * instead, which can differ.
     */
    @Override public String m_6940_(T v) { return v.name().toLowerCase(Locale.ROOT); }
}
