/*
 * Supplies sorted id strings for editor suggestions. Recipe ids come from the client's loaded
 * level, and loot table ids come from the server reference the client holds. Each method returns
 * an immutable empty list when its source is null, and otherwise a newly collected list.
 */
package net.welbero.rider_api.help.advancement;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootDataType;

public final class SuggestionSources {
    private SuggestionSources() {}

    public static List<String> recipes() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return List.of();
        return mc.f_91073_.m_7465_().m_44051_().stream()
                .map(h -> h.m_6423_().toString()).sorted().collect(Collectors.toList());
    }

    public static List<String> lootTables() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.m_91092_() != null) {
            return mc.m_91092_().m_278653_().m_278706_(LootDataType.f_278413_)
                    .stream().map(ResourceLocation::toString).sorted().collect(Collectors.toList());
        }
        return List.of();
    }
}
