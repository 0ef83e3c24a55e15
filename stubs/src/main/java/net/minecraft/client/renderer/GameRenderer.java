// Stand-in for Minecraft's GameRenderer: the shaders GUI code draws with (nothing is drawn).
package net.minecraft.client.renderer;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance();

    /** getPositionColorShader */
    public static ShaderInstance m_172811_() { return POSITION_COLOR; }
}
