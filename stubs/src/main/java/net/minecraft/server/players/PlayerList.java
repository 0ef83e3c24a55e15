// Stand-in for Minecraft's PlayerList: players join, leave and respawn, with the Forge events the game posts.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.jetbrains.annotations.Nullable;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /** What the world's playerdata folder keeps: each player's data as saved when it left. */
    private final java.util.Map<UUID, net.minecraft.nbt.CompoundTag> playerData = new java.util.HashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() { return players; }

    /** getPlayer(UUID) */
    public @Nullable ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    /** getPlayerByName */
    public @Nullable ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : players) if (p.m_36316_().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    /** A player joins on a client of its own: see {@link #login(String, net.minecraft.client.Minecraft)}. */
    public ServerPlayer login(String name) { return login(name, new net.minecraft.client.Minecraft()); }

    /** A player joins: made, placed in the overworld, its client connected, then PlayerLoggedInEvent. */
    public ServerPlayer login(String name, net.minecraft.client.Minecraft client) {
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(),
                new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name));
        net.minecraft.nbt.CompoundTag saved = playerData.get(player.m_20148_());
        if (saved != null) player.m_20258_(saved);
        players.add(player);
        server.m_129783_().m_7967_(player);
        if (client != null) {
            player.setClient(client);
            client.connect(player);
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** A player leaves: PlayerLoggedOutEvent, then removed from the level. */
    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        playerData.put(player.m_20148_(), player.m_20240_(new net.minecraft.nbt.CompoundTag()));
        player.m_142687_(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        if (player.getClient() != null) player.getClient().disconnect();
    }

    /** Respawn after death or return from the End: a new player with the old one's UUID, and PlayerEvent.Clone. */
    public ServerPlayer respawn(ServerPlayer old, boolean wasDeath) {
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), old.m_36316_());
        player.m_146884_(old.m_20182_());
        old.m_142687_(wasDeath ? Entity.RemovalReason.KILLED : Entity.RemovalReason.CHANGED_DIMENSION);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, wasDeath));
        players.set(players.indexOf(old), player);
        server.m_129783_().m_7967_(player);
        player.setClient(old.getClient());
        if (old.getClient() != null) old.getClient().connect(player);
        return player;
    }
}
