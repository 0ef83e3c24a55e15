/*
 * Captures the block at one position of a server level so that back() can later write it back. The
 * constructor records the state and, where present, a non-empty tag from the chunk's block entity;
 * back() passes the state to GJ.ToWorld.setBlock, then hands the stored tag to the block entity
 * found at that position.
 */
package net.welbero.rider_api.reverse.server;

import net.welbero.rider_api.help.GJ;
import net.welbero.rider_api.reverse.common.IBacker;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

/**
 * 区块里的tag如果为空。直接会被剔除
 */
public class ServerChunkBlockBacker implements IBacker {
    public final ChunkAccess chunk;
    public final ServerLevel level;
    public final BlockPos pos;
    public final BlockState blockState;
    private final CompoundTag tag;


    public ServerChunkBlockBacker(ServerLevel serverLevel, ChunkAccess chunk, BlockPos pos) {
        level = serverLevel;
        this.chunk = chunk;
        this.pos = pos;
        this.blockState = serverLevel.m_8055_(pos);
        CompoundTag blockEntityTag;
        // The block entity lookup runs only when blockState.m_155947_() is true; every other path
        // leaves the tag null.
        if (blockState.m_155947_()) {
            BlockEntity be = chunk.m_7702_(pos);
            if (be != null) {
                CompoundTag savedTag = be.m_187480_();
                if (savedTag.m_128456_()) {
                    blockEntityTag = null;
                } else {
                    blockEntityTag = savedTag;
                }
            } else {
                blockEntityTag = null;
            }
        } else {
            blockEntityTag = null;
        }
        // The tag is taken once here; back() uses this one and reads nothing new from the chunk.
        tag = blockEntityTag;
    }

    @Override
    public void back() {
        GJ.ToWorld.setBlock(level, pos, blockState);
        // Skipped when no tag was captured, or when level.m_7702_ finds no block entity at pos
        // after the GJ.ToWorld.setBlock call.
        if (tag != null) {
            BlockEntity be = level.m_7702_(pos);
            if (be != null) {
                be.m_142466_(tag);
            }
        }
    }
}
