// Stand-in for Minecraft's GuiEventListener: mouse and key input, unhandled by default.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    /** mouseMoved */
    default void m_94757_(double x, double y) {}
    /** mouseClicked */
    default boolean m_6375_(double x, double y, int button) { return false; }
    /** mouseReleased */
    default boolean m_6348_(double x, double y, int button) { return false; }
    /** mouseDragged */
    default boolean m_7979_(double x, double y, int button, double dx, double dy) { return false; }
    /** mouseScrolled */
    default boolean m_6050_(double x, double y, double delta) { return false; }
    /** keyPressed */
    default boolean m_7933_(int key, int scan, int modifiers) { return false; }
    /** keyReleased */
    default boolean m_7920_(int key, int scan, int modifiers) { return false; }
    /** charTyped */
    default boolean m_5534_(char c, int modifiers) { return false; }
    /** isMouseOver */
    default boolean m_5953_(double x, double y) { return false; }
    /** setFocused, isFocused */
    void m_93692_(boolean focused);
    boolean m_93696_();
}
