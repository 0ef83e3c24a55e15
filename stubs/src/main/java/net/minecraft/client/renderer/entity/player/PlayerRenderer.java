// Stand-in for Minecraft's PlayerRenderer: posts the player render events around a player's (undrawn) model; keeps the
// first-person arms drawn.
package net.minecraft.client.renderer.entity.player;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

public class PlayerRenderer extends EntityRenderer<AbstractClientPlayer> {
    private final PlayerModel<AbstractClientPlayer> model = new PlayerModel<>();
    private final List<HumanoidArm> armsDrawn = new ArrayList<>();

    public PlayerRenderer(EntityRendererProvider.Context context) { super(context); }

    /** getModel */
    public PlayerModel<AbstractClientPlayer> m_7200_() { return model; }

    /** render: every part shown (setModelProperties), RenderPlayerEvent.Pre; unless it is canceled, RenderPlayerEvent.Post */
    @Override
    public void m_7392_(AbstractClientPlayer player, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        // Every part is shown, where Minecraft's setModelProperties hides the layers a player
        // turned off, and all but the head for a spectator.
        model.m_8009_(true);
        if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, partialTick, poseStack, buffers, packedLight))) return;
        // Nothing is drawn between Pre and Post, where Minecraft draws the model and its layers
        // there.
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, partialTick, poseStack, buffers, packedLight));
    }

    /** renderRightHand, renderLeftHand: the first-person arm */
    public void m_117813_(PoseStack poseStack, MultiBufferSource buffers, int packedLight, AbstractClientPlayer player) { armsDrawn.add(HumanoidArm.RIGHT); }
    /**
     * Both hand methods only record which arm was asked for; Minecraft's draw the arm and sleeve.
     */
    public void m_117770_(PoseStack poseStack, MultiBufferSource buffers, int packedLight, AbstractClientPlayer player) { armsDrawn.add(HumanoidArm.LEFT); }

    /** The first-person arms drawn so far, in order. */
    public List<HumanoidArm> armsDrawn() { return armsDrawn; }
}
