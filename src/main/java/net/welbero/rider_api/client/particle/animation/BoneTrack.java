/*
 * Holds a bone's sorted position and rotation keyframes and evaluates either channel at a
 * fractional tick. sample does the shared segment search, and applyEasing reshapes progress within
 * a segment. The constructor stores the arrays it is given as they are, so the track shares them
 * with the caller.
 */
package net.welbero.rider_api.client.particle.animation;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class BoneTrack {

    private final float[] posTimes;
    private final Vec3[] posValues; // MC座標系、値はブロック単位
    private final String[] posEasing;
    private final float[] rotTimes;
    private final Vec3[] rotValues; // 度数法
    private final String[] rotEasing;
    /**
     * AnimParticlePlayer stops playback once its tick reaches this value.
     */
    public final float maxTick;

    public BoneTrack(float[] posTimes, Vec3[] posValues, String[] posEasing,
                     float[] rotTimes, Vec3[] rotValues, String[] rotEasing,
                     float maxTick) {
        this.posTimes = posTimes;
        this.posValues = posValues;
        this.posEasing = posEasing;
        this.rotTimes = rotTimes;
        this.rotValues = rotValues;
        this.rotEasing = rotEasing;
        this.maxTick = maxTick;
    }

    public Vec3 samplePosition(float tick) {
        return sample(posTimes, posValues, posEasing, tick);
    }

    public Vec3 sampleRotation(float tick) {
        return sample(rotTimes, rotValues, rotEasing, tick);
    }

    private static Vec3 sample(float[] times, Vec3[] values, String[] easing, float tick) {
        // Before the first keyframe or after the last one, the result is clamped to that keyframe,
        // so a channel with one keyframe is constant.
        if (times.length == 0) return Vec3.f_82478_;
        if (tick <= times[0]) return values[0];
        if (tick >= times[times.length - 1]) return values[values.length - 1];

        for (int i = 0; i < times.length - 1; i++) {
            if (tick >= times[i] && tick <= times[i + 1]) {
                float span = times[i + 1] - times[i];
                // Example: with keyframes at 0 and 20 and easeInQuad on the second, tick 5 gives t
                // = 0.25, eased to 0.0625, which Mth.m_14139_ then receives for every component.
                // The span check guards against dividing by zero when neighbouring times are
                // equal.
                float t = span <= 0 ? 0f : (tick - times[i]) / span;
                t = applyEasing(easing[i + 1], t);
                Vec3 a = values[i];
                Vec3 b = values[i + 1];
                return new Vec3(
                        Mth.m_14139_(t, a.f_82479_, b.f_82479_),
                        Mth.m_14139_(t, a.f_82480_, b.f_82480_),
                        Mth.m_14139_(t, a.f_82481_, b.f_82481_)
                );
            }
        }
        return values[values.length - 1];
    }

    /** 次のキーフレームに入る時点の easing に従い、区間内の進行度を変形させる */
    private static float applyEasing(String type, float t) {
        // Every named curve maps 0 to 0 and 1 to 1, so segment ends stay fixed; unknown names such
        // as "linear" fall through to default unchanged.
        if (type == null) return t;
        return switch (type) {
            case "easeInSine" -> 1f - (float) Math.cos(t * Math.PI / 2);
            case "easeOutSine" -> (float) Math.sin(t * Math.PI / 2);
            case "easeInOutSine" -> (float) (-(Math.cos(Math.PI * t) - 1) / 2);
            case "easeInQuad" -> t * t;
            case "easeOutQuad" -> t * (2f - t);
            case "easeInOutQuad" -> t < 0.5f ? 2f * t * t : 1f - (float) Math.pow(-2f * t + 2f, 2) / 2f;
            case "easeInCubic" -> t * t * t;
            case "easeOutCubic" -> 1f - (float) Math.pow(1f - t, 3);
            case "easeInOutCubic" -> t < 0.5f ? 4f * t * t * t : 1f - (float) Math.pow(-2f * t + 2f, 3) / 2f;
            default -> t;
        };
    }
}
