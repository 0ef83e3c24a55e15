// Stand-in for Minecraft's LocalPlayer: this client's own player, keeping the chat shown to it.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;

public class LocalPlayer extends AbstractClientPlayer implements dev.kosmx.playerAnim.impl.IAnimatedPlayer {
    private final List<Component> chat = new ArrayList<>();

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        // Action-bar messages are dropped, while Minecraft shows them above the hotbar rather than
        // in chat.
        if (!actionBar) chat.add(message);
    }

    @Override
    public boolean m_7578_() { return true; }

    /** The messages shown in this client's chat, oldest first. */
    public List<Component> getChatLog() { return chat; }
}
