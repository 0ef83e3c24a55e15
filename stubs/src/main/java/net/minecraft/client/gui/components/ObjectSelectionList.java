// Stand-in for Minecraft's ObjectSelectionList (with AbstractSelectionList's part): a column of equal rows laid out as
// the game lays them; a click on a row goes to that entry, and the entry that takes it becomes the focused (selected)
// one. Rows are rendered through their entries; nothing is drawn.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

public abstract class ObjectSelectionList<E extends ObjectSelectionList.Entry<E>> extends AbstractContainerEventHandler implements Renderable {
    private static final int ROW_WIDTH = 220;
    /** minecraft */
    protected final Minecraft f_93386_;
    private final int width, y0, y1, itemHeight;
    private final List<E> entries = new ArrayList<>();

    public ObjectSelectionList(Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight) {
        this.f_93386_ = minecraft;
        this.width = width;
        this.y0 = y0;
        this.y1 = y1;
        this.itemHeight = itemHeight;
    }

    /** setRenderBackground, setRenderTopAndBottom: nothing is drawn either way */
    public void m_93488_(boolean render) {}
    public void m_93496_(boolean render) {}

    /** clearEntries */
    protected void m_93516_() {
        entries.clear();
        m_7522_(null);
    }

    /** addEntry: the new row's index */
    protected int m_7085_(E entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    @Override
    public List<E> m_6702_() { return entries; }

    /** getRowRight */
    public int m_93520_() { return rowLeft() + ROW_WIDTH; }

    private int rowLeft() { return width / 2 - ROW_WIDTH / 2 + 2; }

    /** Where row index starts on the screen (for a player's click on it). */
    public int rowTop(int index) { return y0 + 4 + index * itemHeight; }

    private @Nullable E entryAt(double x, double y) {
        // The offset has no scroll amount or header height, so rows below y1 can never be clicked,
        // unlike Minecraft's list, which scrolls.
        int offset = (int) Math.floor(y - y0) - 4;
        int row = offset / itemHeight;
        boolean inRow = x < width / 2 + 124 && x >= width / 2 - ROW_WIDTH / 2 && x <= width / 2 + ROW_WIDTH / 2;
        return inRow && offset >= 0 && row < entries.size() ? entries.get(row) : null;
    }

    @Override
    public boolean m_5953_(double x, double y) { return y >= y0 && y <= y1 && x >= 0 && x <= width; }

    @Override
    public boolean m_6375_(double x, double y, int button) {
        if (button != 0 || !m_5953_(x, y)) return false;
        E entry = entryAt(x, y);
        if (entry == null) return true;
        if (!entry.m_6375_(x, y, button)) return false;
        m_7522_(entry);
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        E hovered = m_5953_(mouseX, mouseY) ? entryAt(mouseX, mouseY) : null;
        for (int i = 0; i < entries.size(); i++) {
            int top = rowTop(i);
            if (top + itemHeight < y0 || top > y1) continue;
            E e = entries.get(i);
            e.m_6311_(g, i, top, rowLeft(), ROW_WIDTH, itemHeight - 4, mouseX, mouseY, e == hovered, partialTick);
        }
    }

    public abstract static class Entry<E extends Entry<E>> implements GuiEventListener {
        private boolean focused;

        /** render(graphics, index, top, left, width, height, mouseX, mouseY, hovered, partialTick) */
        public abstract void m_6311_(GuiGraphics g, int index, int top, int left, int width, int height,
                                     int mouseX, int mouseY, boolean hovered, float partialTick);

        /** getNarration */
        public abstract Component m_142172_();

        @Override
        public void m_93692_(boolean focused) { this.focused = focused; }

        @Override
        public boolean m_93696_() { return focused; }
    }
}
