// Stand-in for Minecraft's Blocks: air, stone, and a chest that has a block entity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Blocks {
    /** AIR, STONE, CHEST */
    public static final Block f_50016_ = new Block();
    public static final Block f_50069_ = new Block();
    /**
     * Makes a plain BlockEntity; Minecraft's chest makes a ChestBlockEntity.
     */
    public static final Block f_50087_ = new Block() {
        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new BlockEntity(pos, state); }
    };
}
