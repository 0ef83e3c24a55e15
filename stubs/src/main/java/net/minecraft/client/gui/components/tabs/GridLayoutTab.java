// Stand-in for Minecraft's GridLayoutTab: a tab whose widgets sit in one grid layout, centred across the tab area and
// a sixth of the way down it.
package net.minecraft.client.gui.components.tabs;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.layouts.GridLayout;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.network.chat.Component;

public class GridLayoutTab {
    private final Component title;
    /** layout */
    protected final GridLayout f_267367_ = new GridLayout();

    public GridLayoutTab(Component title) { this.title = title; }

    public Component getTabTitle() { return title; }

    public void visitChildren(Consumer<AbstractWidget> visitor) { f_267367_.visitWidgets(visitor); }

    public void doLayout(ScreenRectangle area) {
        f_267367_.arrangeElements();
        f_267367_.m_252865_(area.x() + (area.width() - f_267367_.m_5711_()) / 2);
        f_267367_.m_253211_(area.y() + (area.height() - f_267367_.m_93694_()) / 6);
    }
}
