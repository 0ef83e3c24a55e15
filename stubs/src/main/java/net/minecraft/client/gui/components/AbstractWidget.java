// Stand-in for Minecraft's AbstractWidget: position, size, message, active/visible state, click handling.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener, LayoutElement {
    /** width, height */
    protected int f_93618_, f_93619_;
    private int x, y;
    private Component message;
    /** active, visible */
    public boolean f_93623_ = true, f_93624_ = true;
    /** isHovered */
    protected boolean f_93622_;
    private boolean focused;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    /** getX, getY, setX, setY, setPosition, getWidth, getHeight, setWidth */
    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
    public void m_252865_(int x) { this.x = x; }
    public void m_253211_(int y) { this.y = y; }
    public void m_264152_(int x, int y) { this.x = x; this.y = y; }
    public int m_5711_() { return f_93618_; }
    public int m_93694_() { return f_93619_; }
    public void m_93674_(int width) { f_93618_ = width; }

    @Override
    public void visitWidgets(java.util.function.Consumer<AbstractWidget> visitor) { visitor.accept(this); }

    /** getMessage, setMessage */
    public Component m_6035_() { return message; }
    public void m_93666_(Component message) { this.message = message; }

    /** isHoveredOrFocused */
    public boolean m_198029_() { return f_93622_ || focused; }
    /** isActive */
    public boolean m_142518_() { return f_93624_ && f_93623_; }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        // Hovering here also needs the widget to be active, because isMouseOver checks active;
        // Minecraft's widget sets isHovered from position alone.
        f_93622_ = m_5953_(mouseX, mouseY);
        m_87963_(g, mouseX, mouseY, partialTick);
    }

    /** renderWidget */
    protected abstract void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick);

    /** onClick */
    public void m_5716_(double x, double y) {}

    /** onRelease */
    public void m_7691_(double x, double y) {}

    /** onDrag */
    protected void m_7212_(double x, double y, double dx, double dy) {}

    @Override
    public boolean m_5953_(double mx, double my) {
        return f_93623_ && f_93624_ && mx >= x && my >= y && mx < x + f_93618_ && my < y + f_93619_;
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        if (!m_142518_() || button != 0 || !m_5953_(mx, my)) return false;
        // No click sound is played before onClick, unlike Minecraft's widget.
        m_5716_(mx, my);
        return true;
    }

    @Override
    public boolean m_6348_(double mx, double my, int button) {
        if (button != 0) return false;
        m_7691_(mx, my);
        return true;
    }

    @Override
    public boolean m_7979_(double mx, double my, int button, double dx, double dy) {
        if (button != 0) return false;
        m_7212_(mx, my, dx, dy);
        return true;
    }

    @Override
    public void m_93692_(boolean focused) { this.focused = focused; }

    @Override
    public boolean m_93696_() { return focused; }
}
