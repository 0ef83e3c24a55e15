// Stand-in for Minecraft's AbstractButton: a click or Enter/Space presses it.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    /** onPress */
    public abstract void m_5691_();

    @Override
    public void m_5716_(double x, double y) { m_5691_(); }

    @Override
    public boolean m_7933_(int key, int scan, int modifiers) {
        if (!m_142518_() || (key != 257 && key != 32 && key != 335)) return false;
        // No click sound is played before the press, unlike Minecraft's button.
        m_5691_();
        return true;
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280653_(net.minecraft.client.Minecraft.m_91087_().f_91062_, m_6035_(), m_252754_() + m_5711_() / 2, m_252907_(), 0xFFFFFF);
    }
}
