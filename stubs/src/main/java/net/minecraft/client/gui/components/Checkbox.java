// Stand-in for Minecraft's Checkbox: a button that turns its checked state over when pressed.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Checkbox extends AbstractButton {
    private boolean selected;

    public Checkbox(int x, int y, int width, int height, Component message, boolean selected) {
        super(x, y, width, height, message);
        this.selected = selected;
    }

    @Override
    public void m_5691_() { selected = !selected; }

    /** selected */
    public boolean m_93840_() { return selected; }

    /**
     * Draws only the label, at the top; Minecraft's draws the box too and centres the label.
     */
    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280430_(net.minecraft.client.Minecraft.m_91087_().f_91062_, m_6035_(), m_252754_() + 24, m_252907_(), 0xE0E0E0);
    }
}
