/*
 * A client-only helper that resets the armor bend layer each player stores in the animation
 * library's per-player associated data.
 */
package net.welbero.rider_api.compat.animation;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** The armor bending state: the layer that PlayerAnimator records under GEO_ARMOR_BEND_OWNER_KEY for each player */
@OnlyIn(Dist.CLIENT)
public class GeoArmorBender {

    /** Drops the recorded layer of every player on this client, so none carries over into the next world */
    public static void clearAll(){
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // Returns before touching PlayerAnimationAccess when PlayerAnimator reports the library as
        // not installed or when there is no client level to walk.
        if (!PlayerAnimator.instance().installed() || level == null) return;
        for (AbstractClientPlayer player : level.m_6907_()){
            // Writing null under the key is how the recorded layer is dropped for this player.
            PlayerAnimationAccess.getPlayerAssociatedData(player).set(PlayerAnimator.GEO_ARMOR_BEND_OWNER_KEY, null);
        }
    }
}
