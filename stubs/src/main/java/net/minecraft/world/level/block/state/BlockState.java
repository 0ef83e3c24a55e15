// Stand-in for Minecraft's BlockState.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

/**
 * Holds no property values, unlike Minecraft's BlockState.
 */
public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    /** getBlock */
    public Block m_60734_() { return block; }
    /** is(Block) */
    public boolean m_60713_(Block other) { return block == other; }
    /** hasBlockEntity */
    public boolean m_155947_() { return block.newBlockEntity(net.minecraft.core.BlockPos.f_121853_, this) != null; }
}
