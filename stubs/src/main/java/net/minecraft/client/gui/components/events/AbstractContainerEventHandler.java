// Stand-in for Minecraft's AbstractContainerEventHandler: hands input to its children, the focused one first for keys.
package net.minecraft.client.gui.components.events;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerEventHandler implements GuiEventListener {
    private @Nullable GuiEventListener focused;
    private boolean isDragging;

    /** children */
    public abstract List<? extends GuiEventListener> m_6702_();

    /** getFocused, setFocused(child) */
    public @Nullable GuiEventListener m_7222_() { return focused; }
    public void m_7522_(@Nullable GuiEventListener child) {
        if (focused != null && focused != child) focused.m_93692_(false);
        if (child != null) child.m_93692_(true);
        focused = child;
    }

    @Override
    public boolean m_6375_(double x, double y, int button) {
        for (GuiEventListener child : List.copyOf(m_6702_())) {
            if (child.m_6375_(x, y, button)) {
                m_7522_(child);
                if (button == 0) isDragging = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_6348_(double x, double y, int button) {
        if (button == 0) isDragging = false;
        return focused != null && focused.m_6348_(x, y, button);
    }

    @Override
    public boolean m_7979_(double x, double y, int button, double dx, double dy) {
        return focused != null && isDragging && button == 0 && focused.m_7979_(x, y, button, dx, dy);
    }

    @Override
    public boolean m_6050_(double x, double y, double delta) {
        // Goes on to later children under the mouse when one declines, unlike Minecraft, which
        // offers the scroll only to the first child under it.
        for (GuiEventListener child : List.copyOf(m_6702_())) if (child.m_5953_(x, y) && child.m_6050_(x, y, delta)) return true;
        return false;
    }

    @Override
    public boolean m_7933_(int key, int scan, int modifiers) { return focused != null && focused.m_7933_(key, scan, modifiers); }

    @Override
    public boolean m_7920_(int key, int scan, int modifiers) { return focused != null && focused.m_7920_(key, scan, modifiers); }

    @Override
    public boolean m_5534_(char c, int modifiers) { return focused != null && focused.m_5534_(c, modifiers); }

    @Override
    public void m_93692_(boolean focusedNow) {}

    @Override
    public boolean m_93696_() { return focused != null; }
}
