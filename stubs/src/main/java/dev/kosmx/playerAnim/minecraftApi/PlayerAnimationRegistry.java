// Stand-in for playerAnimator's PlayerAnimationRegistry: keyframe animations by id, read from every
// assets/<ns>/player_animation/*.json on the classpath (Blockbench format: "animations" by name, each with
// "animation_length" in seconds, "loop", and "bones" with "rotation" in degrees and "position" keyframes by second).
package dev.kosmx.playerAnim.minecraftApi;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.ClasspathPack;
import org.jetbrains.annotations.Nullable;

public final class PlayerAnimationRegistry {
    private static Map<ResourceLocation, KeyframeAnimation> animations;

    public static synchronized @Nullable KeyframeAnimation getAnimation(ResourceLocation id) {
        // Animations are read once, on the first call, from the classpath and never reloaded,
        // while playerAnimator fills its registry from a resource reload listener.
        if (animations == null) load();
        return animations.get(id);
    }

    private static void load() {
        animations = new HashMap<>();
        for (String path : ClasspathPack.list("assets")) {
            String[] parts = path.split("/");
            if (parts.length != 4 || !parts[2].equals("player_animation") || !path.endsWith(".json")) continue;
            try (var in = new InputStreamReader(ClasspathPack.open(path), StandardCharsets.UTF_8)) {
                JsonObject all = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("animations");
                for (var anim : all.entrySet()) {
                    JsonObject a = anim.getValue().getAsJsonObject();
                    int length = Math.round((a.has("animation_length") ? a.get("animation_length").getAsFloat() : 0) * 20);
                    KeyframeAnimation data = new KeyframeAnimation(length, a.has("loop") && a.get("loop").getAsBoolean());
                    if (a.has("bones")) for (var bone : a.getAsJsonObject("bones").entrySet()) {
                        JsonObject b = bone.getValue().getAsJsonObject();
                        read(data, bone.getKey(), TransformType.ROTATION, b.getAsJsonObject("rotation"), (float) Math.PI / 180);
                        read(data, bone.getKey(), TransformType.POSITION, b.getAsJsonObject("position"), 1);
                    }
                    animations.put(new ResourceLocation(parts[1], anim.getKey()), data);
                }
            } catch (IOException | RuntimeException e) {
                org.slf4j.LoggerFactory.getLogger(PlayerAnimationRegistry.class).error("Couldn't read player animation {}", path, e);
            }
        }
    }

    private static void read(KeyframeAnimation data, String bone, TransformType type, @Nullable JsonObject frames, float scale) {
        if (frames == null) return;
        for (var f : frames.entrySet()) {
            var v = f.getValue().getAsJsonArray();
            data.addKeyframe(bone, type, Math.round(Float.parseFloat(f.getKey()) * 20),
                    new Vec3f(v.get(0).getAsFloat() * scale, v.get(1).getAsFloat() * scale, v.get(2).getAsFloat() * scale));
        }
    }
}
