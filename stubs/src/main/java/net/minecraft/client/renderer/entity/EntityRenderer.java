// Stand-in for Minecraft's EntityRenderer: draws an entity of a type (nothing is drawn).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * render draws no name tag here, unlike Minecraft's, which draws one when the entity should show
 * its name.
 */
public abstract class EntityRenderer<T extends Entity> {
    protected EntityRenderer(EntityRendererProvider.Context context) {}

    /** render: the pose stack is at the entity's place, relative to the camera */
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {}

    /** getRenderOffset */
    public Vec3 m_7860_(T entity, float partialTick) { return Vec3.f_82478_; }
}
