// Stand-in for Minecraft's MultiPlayerGameMode: the client's side of the player's game mode; nothing to tick here.
package net.minecraft.client.multiplayer;

public class MultiPlayerGameMode {
    /** tick */
    public void m_105287_() {}
}
