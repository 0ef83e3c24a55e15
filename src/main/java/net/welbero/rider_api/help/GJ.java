package net.welbero.rider_api.help;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;

/**
 * Base of the one-time scripts that {@code OnetimeMessage} runs: a subclass is built with the receiving side's
 * player and {@link #use()} is called. Also holds small static helpers.
 */
public abstract class GJ {
    protected final Player player;

    protected GJ(Player player) {
        this.player = player;
    }

    public abstract void use();

    public static class Easy {
        /** The sender on the server, the local player on the client. */
        public static Player getPlayer(NetworkEvent.Context context) {
            return context.getDirection().getReceptionSide().isServer() ? context.getSender() : Minecraft.m_91087_().f_91074_;
        }

        /** {@code rider_api:<path>} */
        public static ResourceLocation getApiResource(String path) {
            return new ResourceLocation("rider_api", path);
        }

        public static boolean isDevEnvironment() {
            return !FMLEnvironment.production;
        }
    }

    public static class ToWorld {
        /** Sets the block, updating neighbours and clients (flag 3), as a command would. */
        public static void setBlock(ServerLevel level, BlockPos pos, BlockState state) {
            level.m_7731_(pos, state, 3);
        }
    }
}
