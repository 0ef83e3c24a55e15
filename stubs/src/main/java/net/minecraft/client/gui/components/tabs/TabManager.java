// Stand-in for Minecraft's TabManager: shows one tab at a time, swapping the screen's widgets for the tab's.
package net.minecraft.client.gui.components.tabs;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import org.jetbrains.annotations.Nullable;

public class TabManager {
    private final Consumer<AbstractWidget> addWidget, removeWidget;
    private @Nullable GridLayoutTab current;
    private @Nullable ScreenRectangle area;

    public TabManager(Consumer<AbstractWidget> addWidget, Consumer<AbstractWidget> removeWidget) {
        this.addWidget = addWidget;
        this.removeWidget = removeWidget;
    }

    /** setTabArea: the current tab is laid out in it */
    public void m_267817_(ScreenRectangle area) {
        this.area = area;
        if (current != null) current.doLayout(area);
    }

    /** setCurrentTab(tab, playClickSound) */
    public void m_276088_(GridLayoutTab tab, boolean playClickSound) {
        // playClickSound is ignored here, while Minecraft's TabManager plays the button click
        // sound when it is true.
        if (current != null) current.visitChildren(removeWidget);
        current = tab;
        tab.visitChildren(addWidget);
        if (area != null) tab.doLayout(area);
    }
}
