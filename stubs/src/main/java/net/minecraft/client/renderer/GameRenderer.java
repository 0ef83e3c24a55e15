// Stand-in for Minecraft's GameRenderer: picks and draws; nothing is drawn, so it keeps nothing.
package net.minecraft.client.renderer;

import org.jetbrains.annotations.Nullable;

/**
 * pick stores nothing here, unlike Minecraft's, which records the block or entity under the
 * crosshair for later use.
 */
public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance();

    /** getPositionColorShader: the shader GUI code fills shapes with */
    public static ShaderInstance m_172811_() { return POSITION_COLOR; }

    /** pick(partialTick): what the player looks at */
    public void m_109087_(float partialTick) {}

    /** tick */
    public void m_109148_() {}

    /** currentEffect: the post-processing effect; the stand-in has none */
    public @Nullable Object m_109149_() { return null; }

    /** shutdownEffect */
    public void m_109086_() {}
}
