// Stand-in for Minecraft's Gui: the in-game HUD; nothing is drawn, so it keeps nothing.
package net.minecraft.client.gui;

public class Gui {
    /** tick(paused) */
    public void m_193832_(boolean paused) {}

    /** clearCache */
    public void m_93091_() {}
}
