// Stand-in for Minecraft's SimplePreparableReloadListener: prepare, then apply.
package net.minecraft.server.packs.resources;

import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimplePreparableReloadListener<T> implements PreparableReloadListener {
    protected abstract T prepare(ResourceManager manager, ProfilerFiller profiler);

    protected abstract void apply(T prepared, ResourceManager manager, ProfilerFiller profiler);

    @Override
    public void reloadNow(ResourceManager manager) {
        // Both steps run back to back on the calling thread with the empty profiler, unlike the
        // game, which prepares on a background executor and applies on the main one.
        apply(prepare(manager, ProfilerFiller.EMPTY), manager, ProfilerFiller.EMPTY);
    }
}
