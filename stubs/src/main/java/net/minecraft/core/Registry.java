// Stand-in for Minecraft's Registry: values by id, ids by value.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public interface Registry<T> extends Iterable<T> {
    /** get: the value, or the default value (null where the registry has none) */
    @Nullable T m_7745_(@Nullable ResourceLocation id);

    /** getOptional */
    default Optional<T> m_6612_(@Nullable ResourceLocation id) { return Optional.ofNullable(m_7745_(id)); }

    /** getKey */
    @Nullable ResourceLocation m_7981_(T value);

    /** keySet */
    Set<ResourceLocation> m_6566_();

    /** getHolder */
    default Optional<Holder.Reference<T>> m_203636_(net.minecraft.resources.ResourceKey<T> key) { return m_6612_(key.m_135782_()).map(Holder.Reference::new); }

    /** containsKey */
    default boolean m_7804_(ResourceLocation id) { return m_6566_().contains(id); }

    /** register */
    static <T> T m_122965_(Registry<? super T> registry, ResourceLocation id, T value) {
        ((MappedRegistry<? super T>) registry).register(id, value);
        return value;
    }
}
