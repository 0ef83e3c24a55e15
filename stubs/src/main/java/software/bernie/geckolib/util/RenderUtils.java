// Stand-in for GeckoLib's RenderUtils: matrix helpers for bone positions.
package software.bernie.geckolib.util;

import org.joml.Matrix4f;

public final class RenderUtils {
    private RenderUtils() {}

    /** The base matrix relative to the input one: inverse(input) x base. */
    public static Matrix4f invertAndMultiplyMatrices(Matrix4f baseMatrix, Matrix4f inputMatrix) {
        return new Matrix4f(inputMatrix).invert().mul(baseMatrix);
    }
}
