/*
 * Drives the client camera from the "camera" part of the local player's animation. On each
 * camera-angle computation it reads that part's position and rotation, adds the rotation to yaw
 * and pitch, sets roll, and places the camera at the player's position plus the rotated offset.
 * When either transform is nonzero, it saves the current camera type once and forces third-person
 * back. Once the animation is inactive, it restores the saved type and resets yaw, pitch and roll
 * from the player. The static previousCameraType is both the saved value and the flag showing that
 * a switch is in effect.
 */
package net.welbero.rider_api.event;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.impl.IAnimatedPlayer;
import dev.kosmx.playerAnim.impl.animation.AnimationApplier;

import net.welbero.rider_api.compat.animation.PlayerAnimator;
import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(Dist.CLIENT)
public class CameraCharge {

    private static CameraType previousCameraType = null;

    /**
     * Lowest priority makes this run after higher-priority listeners, so its yaw, pitch and roll
     * changes are applied on top of theirs.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onCamera(ViewportEvent.ComputeCameraAngles event) {
        if (!PlayerAnimator.instance().installed()) return;
        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null) return;
        AnimationApplier animationPlayer = ((IAnimatedPlayer) player).playerAnimator_getAnimation();
        // The frame's partial tick reaches the animation before the transforms below are read from
        // it.
        animationPlayer.setTickDelta(((float) event.getPartialTick()));
        if (animationPlayer.isActive()) {
            Camera camera = event.getCamera();
            Vec3f pos = animationPlayer.get3DTransform("camera", TransformType.POSITION, Vec3f.ZERO);
            Vec3f rot = animationPlayer.get3DTransform("camera", TransformType.ROTATION, Vec3f.ZERO);
            // The null check saves the camera type only on the first active frame, so later frames
            // never overwrite it with the forced third-person value.
            if ((noVec3fZero(pos) || noVec3fZero(rot)) && previousCameraType == null) {
                previousCameraType = Minecraft.m_91087_().f_91066_.m_92176_();
                Minecraft.m_91087_().f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
            }
            if (noVec3fZero(rot)) {
                event.setYaw(event.getYaw() + rot.getY());
                event.setPitch(event.getPitch() + rot.getX());
                // Roll is replaced rather than added to, unlike yaw and pitch.
                event.setRoll(rot.getZ());
            }
            if (noVec3fZero(pos)) {
                // 将相机局部偏移按俯仰角和偏航角转换到世界坐标
                Vec3 localOffset = new Vec3(pos.getX(), pos.getY(), pos.getZ())
                        .m_82496_(-event.getPitch() * 0.017453292F)
                        .m_82524_(-event.getYaw() * 0.017453292F);
                // Degrees became radians above: 0.017453292 = π / 180, so a pitch of 90 turns into
                // about 1.5708.
                camera.f_90552_ = player.m_20182_().m_82549_(localOffset);
            }
        }
        else if (previousCameraType != null) {
            Minecraft.m_91087_().f_91066_.m_92157_(previousCameraType);
            previousCameraType = null;
            event.setYaw(player.m_146908_());
            event.setPitch(player.m_146909_());
            event.setRoll(0.0F);
        }
    }

    private static boolean noVec3fZero(Vec3f vec) {
        // A null vector counts as zero.
        return vec != null && (vec.getX() != 0.0F || vec.getY() != 0.0F || vec.getZ() != 0.0F);
    }
}
