// Stand-in for Minecraft 1.20.1 (net.minecraft.world.level.block.state.properties.Property): a named block state property.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;

    protected Property(String name, Class<T> valueClass) { this.name = name; this.valueClass = valueClass; }

    /** getName() */
    public String m_61708_() { return name; }
    /** getValueClass */
    public Class<T> m_61709_() { return valueClass; }
    /** getPossibleValues */
    public abstract Collection<T> m_6908_();
    /** getName(value) */
    public abstract String m_6940_(T value);
    /** getValue(String) */
    public Optional<T> m_6215_(String s) {
        for (T v : m_6908_()) if (m_6940_(v).equals(s)) return Optional.of(v);
        return Optional.empty();
    }
    /** The value a fresh block's default state gets (false, the minimum, the first constant). */
    public T defaultValue() { return m_6908_().iterator().next(); }

    @Override public String toString() { return getClass().getSimpleName() + "{name=" + name + ", values=" + m_6908_() + "}"; }
}
