// Stand-in for Forge's ModList: the mods the stand-in ModLoader found.
package net.minecraftforge.fml;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return mods.containsKey(modId); }

    public Optional<? extends ModContainer> getModContainerById(String modId) { return Optional.ofNullable(mods.get(modId)); }

    /**
     * Forge's getMods returns IModInfo entries, not containers.
     */
    public List<ModContainer> getMods() { return List.copyOf(mods.values()); }

    /** Test hook: takes the mod out of the list (reported absent from then on); put it back with {@link #add}. */
    public ModContainer remove(String modId) { return mods.remove(modId); }

    /**
     * Forge's ModList has no add.
     */
    public void add(ModContainer mod) { mods.put(mod.getModId(), mod); }
}
