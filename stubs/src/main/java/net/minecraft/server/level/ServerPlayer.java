// Stand-in for Minecraft's ServerPlayer: a logged-in player on the server, keeping the chat it was sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer f_8924_;
    private final List<Component> chat = new ArrayList<>();
    private net.minecraft.client.Minecraft client;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0.0F, profile);
        this.f_8924_ = server;
    }

    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        if (!actionBar) chat.add(message);
    }

    /** drop(stack, throwRandomly, includeThrowerName): as Player's, declared here as the game does */
    @Override
    public @Nullable ItemEntity m_7197_(ItemStack stack, boolean throwRandomly, boolean includeThrowerName) {
        return super.m_7197_(stack, throwRandomly, includeThrowerName);
    }

    /** hasDisconnected: the player left (PlayerList.logout removes it as UNLOADED_WITH_PLAYER) */
    public boolean m_9232_() { return m_146911_() == RemovalReason.UNLOADED_WITH_PLAYER; }

    /** The client this player plays on, or null for a player without one. */
    public net.minecraft.client.Minecraft getClient() { return client; }

    public void setClient(net.minecraft.client.Minecraft client) { this.client = client; }

    /** The messages this player was sent, oldest first. */
    public List<Component> getChatLog() { return chat; }
}
