// Stand-in for Minecraft's ClientLevel: the client's copy of the level, holding copies of the entities its player tracks.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.player.RemotePlayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.jetbrains.annotations.Nullable;

public class ClientLevel extends Level {
    /** The client this level belongs to: the one running when it was made (Minecraft.connect). */
    private final net.minecraft.client.Minecraft minecraft = net.minecraft.client.Minecraft.m_91087_();
    private int skyFlashTime;

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    @Override
    public @Nullable MinecraftServer m_7654_() { return null; }

    /** players */
    @Override
    @SuppressWarnings("unchecked")
    public List<net.minecraft.client.player.AbstractClientPlayer> m_6907_() {
        return (List<net.minecraft.client.player.AbstractClientPlayer>) super.m_6907_();
    }

    /** addParticle: its client's particle engine makes the particle from the type's provider and keeps it */
    @Override
    public void m_7106_(net.minecraft.core.particles.ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        // Every call makes a particle; Minecraft's goes through the level renderer, which can skip
        // it by the particle setting or by distance from the camera.
        minecraft.particleEngine().createParticle(options, this, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    /** getRecipeManager: the recipes the server sends its clients, here the running server's own */
    public net.minecraft.world.item.crafting.RecipeManager m_7465_() {
        MinecraftServer server = MinecraftServer.current();
        return server != null ? server.m_129894_() : new net.minecraft.world.item.crafting.RecipeManager();
    }

    /** entitiesForRendering */
    public Iterable<Entity> m_104735_() { return getAllEntities(); }

    /** tickEntities */
    public void m_104804_() {
        gameTime++;
        // Passengers are ticked here like any other entity, and only tick is called; Minecraft's
        // skips passengers at this point and, for each entity it ticks, also saves the old
        // position, counts the tick and ticks its passengers.
        for (Entity e : getAllEntities()) if (!e.m_213877_()) m_104639_(e);
    }

    /** tickNonPassenger */
    public void m_104639_(Entity entity) { entity.m_8119_(); }

    /** tick: the stand-in level keeps no weather or border; its time moves on with its entities (tickEntities) */
    public void m_104726_(java.util.function.BooleanSupplier haveTime) {}

    /** getSkyFlashTime, setSkyFlashTime */
    public int m_104819_() { return skyFlashTime; }
    public void m_6580_(int time) { skyFlashTime = time; }

    /** animateTick: the blocks' ambient particles around a position; the stand-in's blocks make none */
    public void m_104784_(int x, int y, int z) {}

    /** fillReportDetails */
    public void m_6026_(net.minecraft.CrashReport report) {}

    /**
     * What the server's entity tracking sends: the server level's entities within the tracking range of the
     * given player get a copy here (same id, UUID, position, rotation, synched data and effects); copies of
     * entities gone or out of range are removed, and PlayerEvent.StartTracking is posted for each new copy. The
     * client's own player is kept as it is.
     */
    public void syncFrom(Level server, Entity viewer, double range, Entity self) {
        // Copies state straight from the server level in one pass, while Minecraft sends spawn,
        // move and data packets that the client applies as they arrive.
        Map<Integer, Entity> seen = new HashMap<>();
        for (Entity source : server.getAllEntities()) {
            if (source != viewer && source.m_20280_(viewer) >= range * range) continue;
            Entity copy = m_6815_(source.m_19879_());
            if (copy == null) {
                copy = source instanceof Player p ? new RemotePlayer(this, p.m_36316_()) : source.m_6095_().m_20615_(this);
                if (copy == null) continue;
                copy.m_20234_(source.m_19879_());
                copy.m_20084_(source.m_20148_());
                copy.m_7678_(source.m_20185_(), source.m_20186_(), source.m_20189_(), source.m_146908_(), source.m_146909_());
                m_7967_(copy);
                if (viewer instanceof Player p) MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(p, source));
            }
            seen.put(copy.m_19879_(), copy);
            if (source instanceof LivingEntity from && copy instanceof LivingEntity to) to.copyStateFrom(from);
            if (copy == self) continue;
            copy.m_6034_(source.m_20185_(), source.m_20186_(), source.m_20189_());
            copy.m_146922_(source.m_146908_());
            copy.m_146926_(source.m_146909_());
            copy.m_20256_(source.m_20184_());
            copy.m_20088_().copyFrom(source.m_20088_());
            copy.m_6593_(source.m_7770_());
        }
        for (Entity e : getAllEntities()) if (!seen.containsKey(e.m_19879_()) && e != self) e.m_142687_(Entity.RemovalReason.DISCARDED);
    }
}
