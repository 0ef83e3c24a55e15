/*
 * Reads an animation JSON resource through the client's resource manager and turns one bone's
 * position and rotation keyframes into a BoneTrack, converting times from seconds to ticks at 20
 * per second. parseChannel builds each channel as sorted parallel arrays, with extractVector
 * accepting both plain-array and object keyframes. load then combines the two channels and derives
 * maxTick. Every failure, from a missing file or bone to malformed JSON, ends in a null result
 * rather than a thrown exception.
 */
package net.welbero.rider_api.client.particle.animation;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.phys.Vec3;

/**
 * Blockbench animation.json の、bones を持つ最初のアニメーションから、指定ボーンだけを抽出する。
 * 再生長は animation_length と最後のキーフレーム時刻の長い方になる。
 */
public class AnimationBoneLoader {

    public static BoneTrack load(ResourceLocation animFile, String boneName) {
        Minecraft mc = Minecraft.m_91087_();
        Optional<Resource> res = mc.m_91098_().m_213713_(animFile);
        if (res.isEmpty()) return null;
        try (Reader reader = new InputStreamReader(res.get().m_215507_())) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            JsonObject animations = root.getAsJsonObject("animations");

            JsonObject anim = null;
            // Takes the first animation, in JSON iteration order, that has a bones object; later
            // animations are ignored even if only they contain boneName.
            for (Map.Entry<String, JsonElement> e : animations.entrySet()) {
                JsonObject o = e.getValue().getAsJsonObject();
                if (o.has("bones")) {
                    anim = o;
                    break;
                }
            }
            if (anim == null) return null;

            float animLength = anim.has("animation_length")
                    ? anim.get("animation_length").getAsFloat()
                    : 0f;

            JsonObject bone = anim.getAsJsonObject("bones").getAsJsonObject(boneName);
            if (bone == null) return null;

            Channel pos = parseChannel(bone, "position", true);
            Channel rot = parseChannel(bone, "rotation", false);

            // animation_length is in seconds and is scaled here, while keyframe times are already
            // in ticks; a length of 1.5 and a last keyframe at "2.0" compare 30 against 40, giving
            // maxTick 40.
            float maxTick = Math.max(
                    animLength * 20f,
                    Math.max(lastTime(pos.times), lastTime(rot.times))
            );

            return new BoneTrack(pos.times, pos.values, pos.easing, rot.times, rot.values, rot.easing, maxTick);
        } catch (Exception ex) {
            return null;
        }
    }

    private static float lastTime(float[] t) {
        return t.length == 0 ? 0f : t[t.length - 1];
    }

    private static Channel parseChannel(JsonObject bone, String key, boolean isPos) {
        // A missing channel yields empty arrays, which BoneTrack samples as Vec3.f_82478_.
        if (!bone.has(key)) {
            return new Channel(new float[0], new Vec3[0], new String[0]);
        }
        JsonObject channel = bone.get(key).getAsJsonObject();
        // Keying by tick sorts keyframes by time, whatever order the JSON lists them in; two keys
        // that give the same tick, such as "0" and "0.0", keep only the later one.
        TreeMap<Float, Vec3> mapVal = new TreeMap<>();
        TreeMap<Float, String> mapEase = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : channel.entrySet()) {
            float tick = Float.parseFloat(e.getKey()) * 20f;
            JsonArray arr = extractVector(e.getValue());
            if (arr == null) continue;
            float x = arr.get(0).getAsFloat();
            float y = arr.get(1).getAsFloat();
            float z = arr.get(2).getAsFloat();
            if (isPos) {
                // Position goes from pixels to blocks with z negated, so [8, 16, 4] becomes (0.5,
                // 1, -0.25); rotation keeps degrees and negates z only.
                mapVal.put(tick, new Vec3(x / 16.0, y / 16.0, -z / 16.0));
            } else {
                mapVal.put(tick, new Vec3(x, y, -z));
            }
            // Plain-array keyframes, and objects without an easing field, get "linear", which
            // applyEasing leaves unchanged.
            String ease = "linear";
            if (e.getValue().isJsonObject()) {
                JsonObject o = e.getValue().getAsJsonObject();
                if (o.has("easing")) {
                    ease = o.get("easing").getAsString();
                }
            }
            mapEase.put(tick, ease);
        }

        int n = mapVal.size();
        float[] times = new float[n];
        Vec3[] values = new Vec3[n];
        String[] eases = new String[n];
        int i = 0;
        for (Map.Entry<Float, Vec3> en : mapVal.entrySet()) {
            times[i] = en.getKey();
            values[i] = en.getValue();
            // mapEase shares mapVal's tick keys, so each index gets the easing stored alongside
            // its value.
            eases[i] = mapEase.get(en.getKey());
            i++;
        }
        return new Channel(times, values, eases);
    }

    /**
     * An object without "vector" falls back to its first array-valued field in iteration order;
     * anything else yields null, and parseChannel skips that keyframe.
     */
    private static JsonArray extractVector(JsonElement value) {
        if (value.isJsonArray()) return value.getAsJsonArray();
        if (value.isJsonObject()) {
            JsonObject o = value.getAsJsonObject();
            if (o.has("vector")) return o.getAsJsonArray("vector");
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (e.getValue().isJsonArray()) {
                    return e.getValue().getAsJsonArray();
                }
            }
        }
        return null;
    }

    /**
     * Parallel arrays of equal length, sorted by ascending tick.
     */
    private record Channel(float[] times, Vec3[] values, String[] easing) {}
}
