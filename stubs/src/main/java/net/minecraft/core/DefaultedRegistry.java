// Stand-in for Minecraft 1.20.1 (net.minecraft.core.DefaultedRegistry): a registry answering its default (air) for unknown ids.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.ResourceLocation;

public class DefaultedRegistry<T> implements Registry<T> {
    private final ResourceLocation defaultKey;
    private final Runnable bootstrap;
    private final Map<ResourceLocation, T> byKey = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();
    private final List<T> byId = new ArrayList<>();
    private final Map<T, Integer> ids = new IdentityHashMap<>();

    /** bootstrap runs before every look-up so the entries are registered on first use. */
    public DefaultedRegistry(String defaultKey, Runnable bootstrap) {
        this.defaultKey = new ResourceLocation(defaultKey);
        this.bootstrap = bootstrap;
    }

    @Override public T register(ResourceLocation id, T value) {
        byKey.put(id, value);
        keys.put(value, id);
        ids.put(value, byId.size());
        byId.add(value);
        return value;
    }

    @Override public Optional<T> m_6612_(ResourceLocation id) { bootstrap.run(); return Optional.ofNullable(byKey.get(id)); }
    @Override public T m_7745_(ResourceLocation id) {
        bootstrap.run();
        T v = byKey.get(id);
        return v != null ? v : byKey.get(defaultKey);
    }
    @Override public ResourceLocation m_7981_(T value) {
        bootstrap.run();
        ResourceLocation k = keys.get(value);
        return k != null ? k : defaultKey;
    }
    @Override public HolderGetter<T> m_255303_() { return this::m_6612_; }
    /**
     * Unknown values give 0 here; Minecraft's defaulted registry gives the default entry's id
     * instead.
     */
    @Override public int getId(T value) { bootstrap.run(); Integer i = ids.get(value); return i == null ? 0 : i; }
    @Override public T byId(int id) {
        bootstrap.run();
        return id >= 0 && id < byId.size() ? byId.get(id) : byKey.get(defaultKey);
    }
    @Override public Iterator<T> iterator() { bootstrap.run(); return byId.iterator(); }
}
