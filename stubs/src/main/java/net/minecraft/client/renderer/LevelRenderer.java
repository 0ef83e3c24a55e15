// Stand-in for Minecraft's LevelRenderer: draws the level; nothing is drawn.
package net.minecraft.client.renderer;

/**
 * getLightColor ignores its level and position, where Minecraft reads the block and sky light at
 * that position.
 */
public class LevelRenderer {
    /** getLightColor: block light 15, sky light 15 (the stand-in level is lit full bright) */
    public static int m_109541_(net.minecraft.world.level.Level level, net.minecraft.core.BlockPos pos) { return 0xF000F0; }

    /** tick */
    public void m_109823_() {}
}
