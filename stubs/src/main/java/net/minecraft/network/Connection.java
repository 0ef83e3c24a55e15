// Stand-in for Minecraft's Connection: a network connection; the stand-in network needs none to tick.
package net.minecraft.network;

/**
 * Does nothing here, unlike Minecraft's tick.
 */
public class Connection {
    /** tick */
    public void m_129483_() {}
}
