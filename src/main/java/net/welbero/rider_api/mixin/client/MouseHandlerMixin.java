/*
 * Cancels client mouse handling at the head of the handler methods. Clicks and scrolling are
 * cancelled while the player has the STUN effect. Camera turning is cancelled while the level's
 * time_status variable is 2, unless GJ.TimerControl.isPauseEntity accepts the player. Scrolling is
 * also cancelled while the player's disable_control variable is true.
 */
package net.welbero.rider_api.mixin.client;

import net.welbero.rider_api.data.Variables;
import net.welbero.rider_api.help.GJ;
import net.welbero.rider_api.init.RiderEffects;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MouseHandler.class)
public class MouseHandlerMixin {
    @Shadow
    @Final
    private Minecraft f_91503_;

    /**
     * Runs before both click and scroll handling; the outer check skips it when no player is
     * loaded.
     */
    @Inject(method = {"onPress","onScroll"}, at = @At("HEAD"), cancellable = true)
    private void rider$stunDisabled(CallbackInfo ci) {
        if (f_91503_.f_91074_ != null) {
            if (f_91503_.f_91074_.m_21023_(RiderEffects.STUN.get())) {
                ci.cancel();
            }
        }
    }
    @Inject(method = {"turnPlayer"}, at = @At("HEAD"), cancellable = true)
    public void turnPlayer(CallbackInfo ci){
        if(f_91503_ != null && f_91503_.f_91073_ != null) {
            int timeStatus = (int) Variables.getVariable(f_91503_.f_91073_, "time_status");
            // Only status 2 blocks turning; any other value lets the original method run.
            if (timeStatus == 2) {
                if (!GJ.TimerControl.isPauseEntity(f_91503_.f_91074_))
                    ci.cancel();
            }
        }
    }
    /**
     * Second hook on onScroll alongside the stun hook; either one cancelling stops the scroll.
     */
    @Inject(method = "onScroll", at = @At("HEAD"), cancellable = true)
    public void onScroll(long windowPointer, double xOffset, double yOffset, CallbackInfo ci) {
        if(f_91503_ != null && f_91503_.f_91073_ != null) {
            Player player = f_91503_.f_91074_;
            boolean controlDisabled = (boolean) Variables.getVariable(player, "disable_control");
            if (controlDisabled) {
                ci.cancel();
            }
        }
    }

}
