// Stand-in for Minecraft's Block: a block type with its default state, and whether it has a block entity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class Block {
    private final BlockState defaultState = new BlockState(this);

    /** defaultBlockState */
    public BlockState m_49966_() { return defaultState; }

    /** The block entity a newly placed block of this type gets, or null for a block without one. */
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return null; }
}
