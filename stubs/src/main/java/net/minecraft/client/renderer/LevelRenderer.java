// Stand-in for Minecraft's LevelRenderer: the light at a block (the stand-in level is lit full bright).
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class LevelRenderer {
    /** getLightColor: block light 15, sky light 15 */
    public static int m_109541_(Level level, BlockPos pos) { return 0xF000F0; }
}
