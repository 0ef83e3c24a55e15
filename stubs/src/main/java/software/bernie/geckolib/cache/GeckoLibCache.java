// Stand-in for GeckoLib's GeckoLibCache: the models (geo/*.geo.json) and animations (animations/*.animation.json) of the
// client's resources; models are blank placeholders, animations are read for their lengths and keyframe ticks.
package software.bernie.geckolib.cache;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.loading.object.BakedAnimations;

public final class GeckoLibCache {
    private GeckoLibCache() {}

    /**
     * Lists the client's geo resources anew on each call and maps each to a model built from
     * nothing read, whereas GeckoLib's returns the map it baked at the last resource reload.
     */
    public static Map<ResourceLocation, BakedGeoModel> getBakedModels() {
        Map<ResourceLocation, BakedGeoModel> models = new HashMap<>();
        Minecraft.m_91087_().m_91098_().m_214159_("geo", id -> id.m_135815_().endsWith(".geo.json")).keySet()
                .forEach(id -> models.put(id, new BakedGeoModel(id)));
        return models;
    }

    public static Map<ResourceLocation, BakedAnimations> getBakedAnimations() {
        Map<ResourceLocation, BakedAnimations> animations = new HashMap<>();
        Minecraft.m_91087_().m_91098_().m_214159_("animations", id -> id.m_135815_().endsWith(".animation.json"))
                .forEach((id, resource) -> animations.put(id, read(resource)));
        return animations;
    }

    /** animation_length and the keyframe times (seconds) of sound_effects, particle_effects and timeline, in ticks. */
    private static BakedAnimations read(Resource resource) {
        Map<String, Animation> animations = new HashMap<>();
        try (Reader in = resource.m_215508_()) {
            JsonObject all = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("animations");
            for (String name : all.keySet()) {
                JsonObject a = all.getAsJsonObject(name);
                // A missing animation_length gives 0, so such an animation ends at once, where
                // GeckoLib works a length out from its keyframes.
                double length = a.has("animation_length") ? a.get("animation_length").getAsDouble() * 20 : 0;
                animations.put(name, new Animation(length, ticks(a, "sound_effects"), ticks(a, "particle_effects"), ticks(a, "timeline")));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new BakedAnimations(animations);
    }

    private static List<Double> ticks(JsonObject animation, String key) {
        List<Double> ticks = new ArrayList<>();
        if (animation.has(key)) for (String seconds : animation.getAsJsonObject(key).keySet()) ticks.add(Double.parseDouble(seconds) * 20);
        return ticks;
    }
}
