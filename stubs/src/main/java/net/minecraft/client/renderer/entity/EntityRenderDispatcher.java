// Stand-in for Minecraft's EntityRenderDispatcher: a client's renderers, the players' one and one per registered entity type.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class EntityRenderDispatcher {
    private final EntityRendererProvider.Context context = new EntityRendererProvider.Context();
    /**
     * One renderer serves every player, where Minecraft keeps one per skin model, default and
     * slim.
     */
    private final PlayerRenderer playerRenderer = new PlayerRenderer(context);
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    /** getRenderer: players' renderer for a player, else the one made from the type's registered provider, or null */
    public @Nullable EntityRenderer<?> m_114382_(Entity entity) {
        if (entity instanceof AbstractClientPlayer) return playerRenderer;
        EntityRendererProvider<?> provider = EntityRenderers.PROVIDERS.get(entity.m_6095_());
        if (provider == null) return null;
        return renderers.computeIfAbsent(entity.m_6095_(), t -> provider.m_174009_(context));
    }

    /** render: the entity's renderer, with the pose moved to x, y, z (camera-relative) plus the renderer's offset */
    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float rotationYaw, float partialTick,
                                             PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        @SuppressWarnings("unchecked")
        EntityRenderer<? super E> renderer = (EntityRenderer<? super E>) m_114382_(entity);
        if (renderer == null) return;
        Vec3 offset = renderer.m_7860_(entity, partialTick);
        poseStack.m_85836_();
        poseStack.m_85837_(x + offset.f_82479_, y + offset.f_82480_, z + offset.f_82481_);
        // Only the entity's own renderer runs, unlike Minecraft's dispatcher, which also draws
        // shadows, flames and hitboxes.
        renderer.m_7392_(entity, rotationYaw, partialTick, poseStack, buffers, packedLight);
        poseStack.m_85849_();
    }
}
