// Stand-in for Minecraft's ResourceKey: a registry name and a value id.
package net.minecraft.resources;

/**
 * Record toString here; Minecraft prints ResourceKey[registry / location].
 */
public record ResourceKey<T>(ResourceLocation registryName, ResourceLocation location) {
    /** create */
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends net.minecraft.core.Registry<T>> registry, ResourceLocation id) {
        return new ResourceKey<>(registry.location(), id);
    }

    /** createRegistryKey */
    public static <T> ResourceKey<net.minecraft.core.Registry<T>> m_135788_(ResourceLocation id) {
        return new ResourceKey<>(new ResourceLocation("root"), id);
    }

    /** location */
    public ResourceLocation m_135782_() { return location; }
}
