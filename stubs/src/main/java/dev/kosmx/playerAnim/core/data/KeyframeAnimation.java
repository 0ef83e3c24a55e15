// Stand-in for playerAnimator's KeyframeAnimation: per-part keyframes (ticks to values) of position and rotation.
package dev.kosmx.playerAnim.core.data;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;

public class KeyframeAnimation {
    public final int endTick;
    public final boolean isLooped;
    private final Map<String, Map<TransformType, TreeMap<Integer, Vec3f>>> parts = new HashMap<>();

    public KeyframeAnimation(int endTick, boolean isLooped) {
        this.endTick = endTick;
        this.isLooped = isLooped;
    }

    public void addKeyframe(String part, TransformType type, int tick, Vec3f value) {
        parts.computeIfAbsent(part, p -> new HashMap<>()).computeIfAbsent(type, t -> new TreeMap<>()).put(tick, value);
    }

    public boolean hasPart(String part) { return parts.containsKey(part); }

    /** The value at the tick, linear between keyframes; value0 where the part or transform has none. */
    public Vec3f get(String part, TransformType type, float tick, Vec3f value0) {
        Map<TransformType, TreeMap<Integer, Vec3f>> p = parts.get(part);
        TreeMap<Integer, Vec3f> frames = p == null ? null : p.get(type);
        if (frames == null || frames.isEmpty()) return value0;
        var before = frames.floorEntry((int) Math.floor(tick));
        var after = frames.ceilingEntry((int) Math.ceil(tick));
        if (before == null) return after.getValue();
        if (after == null || after.getKey().equals(before.getKey())) return before.getValue();
        // Always linear here; playerAnimator's keyframes each carry an ease used between them.
        float t = (tick - before.getKey()) / (after.getKey() - before.getKey());
        Vec3f a = before.getValue(), b = after.getValue();
        return new Vec3f(a.getX() + (b.getX() - a.getX()) * t, a.getY() + (b.getY() - a.getY()) * t, a.getZ() + (b.getZ() - a.getZ()) * t);
    }
}
