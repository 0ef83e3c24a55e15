// Stand-in for Minecraft's TabNavigationBar: a 24-pixel bar along the top with a button for each tab.
package net.minecraft.client.gui.components.tabs;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.TabButton;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.navigation.ScreenRectangle;

public class TabNavigationBar extends AbstractContainerEventHandler implements Renderable {
    private static final int HEIGHT = 24;
    private final int width;
    private final TabManager tabManager;
    private final List<GridLayoutTab> tabs;
    private final List<TabButton> buttons = new ArrayList<>();

    private TabNavigationBar(int width, TabManager tabManager, List<GridLayoutTab> tabs) {
        this.width = width;
        this.tabManager = tabManager;
        this.tabs = tabs;
        tabs.forEach(tab -> buttons.add(new TabButton(tabManager, tab, 0, HEIGHT)));
    }

    /** builder */
    public static Builder m_267630_(TabManager tabManager, int width) { return new Builder(tabManager, width); }

    @Override
    public List<TabButton> m_6702_() { return buttons; }

    /** selectTab(index, playClickSound) */
    public void m_276089_(int index, boolean playClickSound) { tabManager.m_276088_(tabs.get(index), playClickSound); }

    /** arrangeElements: the buttons share the bar's width less 28 pixels, centred */
    public void m_267766_() {
        int total = Math.min(400, width) - 28;
        int each = total / buttons.size();
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).m_93674_(each);
            buttons.get(i).m_264152_((width - total) / 2 + i * each, 0);
        }
    }

    /** getRectangle */
    public ScreenRectangle m_264198_() { return new ScreenRectangle(0, 0, width, HEIGHT); }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Only the buttons are drawn; Minecraft's bar also fills its 24-pixel strip and draws a
        // header separator line below it.
        buttons.forEach(b -> b.m_88315_(g, mouseX, mouseY, partialTick));
    }

    public static class Builder {
        private final TabManager tabManager;
        private final int width;
        private final List<GridLayoutTab> tabs = new ArrayList<>();

        private Builder(TabManager tabManager, int width) {
            this.tabManager = tabManager;
            this.width = width;
        }

        /** addTabs */
        public Builder m_267824_(GridLayoutTab... tabs) {
            this.tabs.addAll(List.of(tabs));
            return this;
        }

        /** build */
        public TabNavigationBar m_267625_() { return new TabNavigationBar(width, tabManager, tabs); }
    }
}
