// Stand-in for Minecraft's ChunkAccess: a 16x16 column of its level's blocks.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class ChunkAccess {
    private final Level level;
    private final int x, z;

    public ChunkAccess(Level level, int x, int z) {
        this.level = level;
        this.x = x;
        this.z = z;
    }

    /**
     * Out-of-column positions still read the level's state; Minecraft's chunk wraps them in.
     */
    private boolean inside(BlockPos pos) { return pos.m_123341_() >> 4 == x && pos.m_123343_() >> 4 == z; }

    /** getBlockState */
    public BlockState m_8055_(BlockPos pos) { return level.m_8055_(pos); }

    /** getBlockEntity */
    public @Nullable BlockEntity m_7702_(BlockPos pos) { return inside(pos) ? level.m_7702_(pos) : null; }
}
