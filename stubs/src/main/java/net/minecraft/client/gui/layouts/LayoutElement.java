// Stand-in for Minecraft's LayoutElement: something a layout places (a widget or another layout).
package net.minecraft.client.gui.layouts;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;

public interface LayoutElement {
    /** setX, setY, getX, getY, getWidth, getHeight */
    void m_252865_(int x);
    void m_253211_(int y);
    int m_252754_();
    int m_252907_();
    int m_5711_();
    int m_93694_();

    /** The widgets in this element, in order. */
    void visitWidgets(Consumer<AbstractWidget> visitor);
}
