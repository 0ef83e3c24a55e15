// Stand-in for Minecraft's TabButton: the tab bar's button for one tab; a click shows that tab.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.tabs.GridLayoutTab;
import net.minecraft.client.gui.components.tabs.TabManager;

public class TabButton extends AbstractWidget {
    private final TabManager tabManager;
    private final GridLayoutTab tab;

    public TabButton(TabManager tabManager, GridLayoutTab tab, int width, int height) {
        super(0, 0, width, height, tab.getTabTitle());
        this.tabManager = tabManager;
        this.tab = tab;
    }

    @Override
    public void m_5716_(double x, double y) { tabManager.m_276088_(tab, true); }

    /**
     * Draws only the white title; Minecraft's also draws the tab and underlines the selected one.
     */
    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280653_(net.minecraft.client.Minecraft.m_91087_().f_91062_, m_6035_(), m_252754_() + m_5711_() / 2, m_252907_() + 8, 0xFFFFFF);
    }
}
