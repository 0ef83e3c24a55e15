// Stand-in for Minecraft's StringWidget: a label as wide as its text, one line high; clicks pass through it.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class StringWidget extends AbstractWidget {
    private final Font font;

    public StringWidget(Component message, Font font) {
        super(0, 0, font.m_92852_(message), font.f_92710_, message);
        this.font = font;
        this.f_93623_ = false;
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280430_(font, m_6035_(), m_252754_(), m_252907_(), 0xFFFFFF);
    }
}
