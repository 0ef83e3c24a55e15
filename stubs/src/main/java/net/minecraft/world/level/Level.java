// Stand-in for Minecraft's Level: dimension, side, entity list, game time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

public abstract class Level {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("dimension")), new ResourceLocation("overworld"));

    /** isClientSide */
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    /** random */
    public final net.minecraft.util.RandomSource f_46441_ = new net.minecraft.util.RandomSource(0);
    private final java.util.Map<net.minecraft.core.BlockPos, net.minecraft.world.level.block.state.BlockState> blocks = new java.util.HashMap<>();
    private final java.util.Map<net.minecraft.core.BlockPos, net.minecraft.world.level.block.entity.BlockEntity> blockEntities = new java.util.HashMap<>();

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    /** isClientSide */
    public boolean m_5776_() { return f_46443_; }
    /** dimension */
    public ResourceKey<Level> m_46472_() { return dimension; }
    /** getServer */
    public abstract @Nullable MinecraftServer m_7654_();
    /** getGameTime */
    public long m_46467_() { return gameTime; }

    /** getBlockState: air where nothing was set */
    public net.minecraft.world.level.block.state.BlockState m_8055_(net.minecraft.core.BlockPos pos) {
        return blocks.getOrDefault(pos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
    }

    /** setBlock: the state, and a new block entity where the block has one */
    public boolean m_7731_(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState state, int flags) {
        // The flags are ignored and the result is always true; Minecraft's setBlock uses the flags
        // for neighbour updates and client sync, and gives false when the state is unchanged.
        blocks.put(pos, state);
        blockEntities.remove(pos);
        var be = state.m_60734_().newBlockEntity(pos, state);
        if (be != null) blockEntities.put(pos, be);
        return true;
    }

    /** getBlockEntity */
    public @Nullable net.minecraft.world.level.block.entity.BlockEntity m_7702_(net.minecraft.core.BlockPos pos) { return blockEntities.get(pos); }

    /** getChunk(pos) */
    public net.minecraft.world.level.chunk.ChunkAccess m_46865_(net.minecraft.core.BlockPos pos) {
        return new net.minecraft.world.level.chunk.ChunkAccess(this, pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    /** getHeightmapPos: one above the highest block of the column; the stand-in ground is at y 0 */
    public net.minecraft.core.BlockPos m_5452_(net.minecraft.world.level.levelgen.Heightmap.Types type, net.minecraft.core.BlockPos pos) {
        // The floor is fixed at 0, so no height below it is ever returned; Minecraft's worlds
        // reach below 0.
        int top = 0;
        for (var e : blocks.entrySet())
            if (e.getKey().m_123341_() == pos.m_123341_() && e.getKey().m_123343_() == pos.m_123343_()
                    && !e.getValue().m_60713_(net.minecraft.world.level.block.Blocks.f_50016_))
                top = Math.max(top, e.getKey().m_123342_() + 1);
        return new net.minecraft.core.BlockPos(pos.m_123341_(), top, pos.m_123343_());
    }

    /** noCollision: the entity's block is air */
    public boolean m_45786_(Entity entity) {
        return m_8055_(entity.m_20183_()).m_60713_(net.minecraft.world.level.block.Blocks.f_50016_);
    }

    /** addParticle: particles are the client's; a server level makes none (ClientLevel keeps them) */
    public void m_7106_(net.minecraft.core.particles.ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {}

    /** addFreshEntity */
    public boolean m_7967_(Entity entity) {
        // No EntityJoinLevelEvent is posted, unlike Forge, which posts one for a fresh entity on a
        // server level and drops the entity if the event is canceled.
        if (entities.contains(entity)) return false;
        entity.m_284535_(this);
        entities.add(entity);
        return true;
    }

    /** Called by Entity.remove: EntityLeaveLevelEvent, as Forge posts it. */
    public void removeEntity(Entity entity) {
        if (entities.remove(entity)) net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.EntityLeaveLevelEvent(entity, this));
    }

    /** All entities in the level, players included, in the order they were added. */
    public List<Entity> getAllEntities() { return List.copyOf(entities); }

    /** players */
    public List<? extends Player> m_6907_() {
        return entities.stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList();
    }

    /** getEntity(id) */
    public @Nullable Entity m_6815_(int id) {
        for (Entity e : entities) if (e.m_19879_() == id) return e;
        return null;
    }

    /** getPlayerByUUID */
    public @Nullable Player m_46003_(UUID id) {
        for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p;
        return null;
    }
}
