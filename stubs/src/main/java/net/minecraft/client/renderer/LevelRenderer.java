// Stand-in for Minecraft's LevelRenderer: draws the level; nothing is drawn.
package net.minecraft.client.renderer;

public class LevelRenderer {
    /** tick */
    public void m_109823_() {}
}
