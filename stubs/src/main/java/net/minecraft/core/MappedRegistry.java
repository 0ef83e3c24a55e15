// Stand-in for Minecraft's MappedRegistry: insertion-ordered values with an optional default id.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public class MappedRegistry<T> implements Registry<T> {
    private final String name;
    private final @Nullable ResourceLocation defaultId;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public MappedRegistry(String name, @Nullable ResourceLocation defaultId) {
        this.name = name;
        this.defaultId = defaultId;
    }

    /**
     * Registration here is never closed, where Minecraft freezes its built-in registries after
     * bootstrap and rejects later writes.
     */
    public synchronized <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in registry " + name);
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    @Override
    public @Nullable T m_7745_(@Nullable ResourceLocation id) {
        T v = id == null ? null : byId.get(id);
        return v != null || defaultId == null ? v : byId.get(defaultId);
    }

    @Override
    public java.util.Optional<T> m_6612_(@Nullable ResourceLocation id) {
        return java.util.Optional.ofNullable(id == null ? null : byId.get(id));
    }

    @Override
    public @Nullable ResourceLocation m_7981_(T value) {
        ResourceLocation id = byValue.get(value);
        return id != null ? id : defaultId;
    }

    @Override
    public Set<ResourceLocation> m_6566_() { return Collections.unmodifiableSet(byId.keySet()); }

    @Override
    public Iterator<T> iterator() { return Collections.unmodifiableCollection(byId.values()).iterator(); }

    @Override
    public String toString() { return "Registry[" + name + "]"; }
}
