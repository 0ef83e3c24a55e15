// Stand-in for Minecraft's PreparableReloadListener: run in order, in one step, when packs (re)load.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    /**
     * This runs synchronously, unlike the game's reload, which returns a CompletableFuture and
     * works on executors.
     */
    void reloadNow(ResourceManager manager);
}
