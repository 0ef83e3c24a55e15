// Stand-in for GeckoLib's GeoBone: a named bone of a baked model; keeps its visibility, rotation, position, the
// matrices render code gives it and the pose it was last drawn at (nothing is drawn).
package software.bernie.geckolib.cache.object;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public class GeoBone implements CoreGeoBone {
    private final String name;
    private boolean hidden, trackingMatrices;
    private float rotX, rotY, rotZ, posX, posY, posZ;
    private final Matrix4f modelSpaceMatrix = new Matrix4f(), localSpaceMatrix = new Matrix4f(), worldSpaceMatrix = new Matrix4f();
    private @Nullable Matrix4f renderedPose;

    public GeoBone(String name) { this.name = name; }

    public String getName() { return name; }

    public boolean isHidden() { return hidden; }
    /**
     * Hides only this bone, where GeckoLib's setter also hides the child bones.
     */
    public void setHidden(boolean hidden) { this.hidden = hidden; }

    /**
     * These only store the values; GeckoLib's setters also mark the rotation or position as
     * changed.
     */
    public void updateRotation(float x, float y, float z) { rotX = x; rotY = y; rotZ = z; }
    public void updatePosition(float x, float y, float z) { posX = x; posY = y; posZ = z; }
    public float getRotX() { return rotX; }
    public float getRotY() { return rotY; }
    public float getRotZ() { return rotZ; }
    public float getPosX() { return posX; }
    public float getPosY() { return posY; }
    public float getPosZ() { return posZ; }

    /** Whether render code is to give this bone its model, local and world space matrices. */
    public boolean isTrackingMatrices() { return trackingMatrices; }
    public void setTrackingMatrices(boolean trackingMatrices) { this.trackingMatrices = trackingMatrices; }
    public void setModelSpaceMatrix(Matrix4f matrix) { modelSpaceMatrix.set(matrix); }
    public void setLocalSpaceMatrix(Matrix4f matrix) { localSpaceMatrix.set(matrix); }
    public void setWorldSpaceMatrix(Matrix4f matrix) { worldSpaceMatrix.set(matrix); }
    public Matrix4f getModelSpaceMatrix() { return modelSpaceMatrix; }
    public Matrix4f getLocalSpaceMatrix() { return localSpaceMatrix; }
    public Matrix4f getWorldSpaceMatrix() { return worldSpaceMatrix; }

    /** The pose stack's matrix when the bone's cubes were last drawn, or null before. */
    public @Nullable Matrix4f getRenderedPose() { return renderedPose; }
    public void setRenderedPose(Matrix4f pose) { renderedPose = new Matrix4f(pose); }
}
