// Stand-in for Minecraft's LootDataManager: the ids of the datapacks' loot data (<ns>:<folder>/**/*.json), by type.
package net.minecraft.world.level.storage.loot;

import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;

public class LootDataManager implements PreparableReloadListener {
    private Set<ResourceLocation> tables = Set.of();

    @Override
    public void reloadNow(ResourceManager manager) {
        String dir = LootDataType.f_278413_.directory();
        Set<ResourceLocation> ids = new TreeSet<>();
        for (ResourceLocation file : manager.m_214159_(dir, id -> id.m_135815_().endsWith(".json")).keySet()) {
            String path = file.m_135815_();
            ids.add(new ResourceLocation(file.m_135827_(), path.substring(dir.length() + 1, path.length() - 5)));
        }
        tables = ids;
    }

    /** getKeys */
    public Collection<ResourceLocation> m_278706_(LootDataType type) {
        // Only tables are kept; predicates and item modifiers give an empty set, though Minecraft
        // loads those too.
        return type == LootDataType.f_278413_ ? tables : Set.of();
    }
}
