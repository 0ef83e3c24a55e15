// Stand-in for Minecraft's ServerLevel: the server's level, ticking its entities.
package net.minecraft.server.level;

import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level implements net.minecraft.world.level.ServerLevelAccessor {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() { return server; }

    @Override
    public ServerLevel m_6018_() { return this; }

    /** getCurrentDifficultyAt */
    public net.minecraft.world.DifficultyInstance m_6436_(net.minecraft.core.BlockPos pos) { return new net.minecraft.world.DifficultyInstance(); }

    /** players */
    @Override
    @SuppressWarnings("unchecked")
    public List<ServerPlayer> m_6907_() { return (List<ServerPlayer>) super.m_6907_(); }

    /** getEntity(UUID) */
    public @Nullable Entity m_8791_(UUID id) {
        for (Entity e : entities) if (e.m_20148_().equals(id)) return e;
        return null;
    }

    /** tick: every entity still in the level, once */
    public void tick() {
        // Only the game time and entities advance here; Minecraft's level tick also runs weather,
        // day time, chunks and block ticks.
        gameTime++;
        for (Entity e : getAllEntities()) if (!e.m_213877_() && e.m_9236_() == this) e.m_8119_();
    }
}
