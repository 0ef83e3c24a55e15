// Stand-in for Minecraft's BlockEntity: position, state and the data it saves and loads.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockPos pos;
    private final BlockState state;
    /**
     * Persistent data is the whole saved state here; Forge keeps it apart, under ForgeData.
     */
    private CompoundTag data = new CompoundTag();

    public BlockEntity(BlockPos pos, BlockState state) {
        this.pos = pos;
        this.state = state;
    }

    /** getBlockPos, getBlockState */
    public BlockPos m_58899_() { return pos; }
    public BlockState m_58900_() { return state; }

    /** The block entity's own data (what a chest keeps its items in). */
    public CompoundTag getPersistentData() { return data; }

    /** saveWithoutMetadata */
    public CompoundTag m_187480_() { return data.m_6426_(); }

    /** load */
    public void m_142466_(CompoundTag tag) { data = tag.m_6426_(); }
}
