// Stand-in for Minecraft's TextureManager: the client's textures; nothing is drawn, so none is animated.
package net.minecraft.client.renderer.texture;

public class TextureManager {
    /** tick */
    public void m_7673_() {}
}
