// Stand-in for Minecraft's OverlayTexture: the packed overlay coordinates.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** NO_OVERLAY: u 0, v 10 */
    public static final int f_118083_ = 10 << 16;

    /** pack(u, v) */
    public static int m_118093_(int u, int v) { return u | v << 16; }
    /** u(whiteOverlayProgress) */
    public static int m_118088_(float u) { return (int) (u * 15.0F); }
    /** v(hurt) */
    public static int m_118096_(boolean hurt) { return hurt ? 3 : 10; }
}
