// Stand-in for Minecraft's RecipeManager: the recipes of the datapacks' <ns>:recipes/**/*.json, known by their ids.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

public class RecipeManager extends SimpleJsonResourceReloadListener {
    private List<Recipe<?>> recipes = List.of();

    public RecipeManager() {
        super(new Gson(), "recipes");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        List<Recipe<?>> loaded = new ArrayList<>();
        // Each file becomes a recipe carrying only its id and its JSON is never parsed, so a
        // malformed recipe is still listed; Minecraft skips files that fail to parse.
        for (ResourceLocation id : files.keySet()) loaded.add(() -> id);
        recipes = loaded;
    }

    /** getRecipes */
    public Collection<Recipe<?>> m_44051_() { return recipes; }
}
