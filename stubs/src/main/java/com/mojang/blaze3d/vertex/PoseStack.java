// Stand-in for Blaze3D's PoseStack: a stack of transforms, kept so that render code's moves can be read back.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.add(new Pose(new Matrix4f(), new Matrix3f())); }

    /** translate */
    public void m_85837_(double x, double y, double z) { last().pose.translate((float) x, (float) y, (float) z); }
    public void m_252880_(float x, float y, float z) { last().pose.translate(x, y, z); }
    /** scale */
    public void m_85841_(float x, float y, float z) {
        last().pose.scale(x, y, z);
        // Here the normal matrix gets the plain inverse scale, skipped when any factor is zero;
        // Blaze3D leaves it for positive uniform scales and otherwise normalises by a cube root.
        if (x != 0 && y != 0 && z != 0) last().normal.scale(1 / x, 1 / y, 1 / z);
    }
    /** mulPose */
    public void m_252781_(Quaternionf q) {
        last().pose.rotate(q);
        last().normal.rotate(q);
    }
    /** pushPose, popPose */
    public void m_85836_() { stack.addLast(new Pose(new Matrix4f(last().pose), new Matrix3f(last().normal))); }
    public void m_85849_() { stack.removeLast(); }
    /** last */
    public Pose m_85850_() { return last(); }
    /** clear: true when only the base pose is left */
    public boolean m_85851_() { return stack.size() == 1; }

    private Pose last() { return stack.getLast(); }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        /** pose, normal */
        public Matrix4f m_252922_() { return pose; }
        public Matrix3f m_252943_() { return normal; }
    }
}
