// Stand-in for Minecraft's GridLayout: cells in rows and columns, each column as wide as its widest cell and each row
// as high as its highest, with the spacing between them; arranging places every cell at its column and row.
package net.minecraft.client.gui.layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.components.AbstractWidget;

public class GridLayout implements LayoutElement {
    private record Cell(LayoutElement element, int row, int column) {}

    private final List<Cell> cells = new ArrayList<>();
    private int x, y, width, height, rowSpacing, columnSpacing;

    /** rowSpacing, columnSpacing */
    public GridLayout m_267750_(int spacing) { rowSpacing = spacing; return this; }
    public GridLayout m_267749_(int spacing) { columnSpacing = spacing; return this; }

    /** addChild(element, row, column) */
    public <T extends LayoutElement> T m_264379_(T element, int row, int column) {
        // Every cell spans one row and one column, and its element sits at the cell's top-left
        // corner; Minecraft's GridLayout also takes row and column spans and per-cell alignment
        // and padding.
        cells.add(new Cell(element, row, column));
        return element;
    }

    /** createRowHelper: fills the grid row by row, the given number of cells a row */
    public RowHelper m_264606_(int columns) { return new RowHelper(columns); }

    /** Places the cells (inner layouts first) from this layout's corner and takes the size they cover. */
    public void arrangeElements() {
        int rows = 0, columns = 0;
        for (Cell c : cells) {
            if (c.element() instanceof GridLayout inner) inner.arrangeElements();
            rows = Math.max(rows, c.row() + 1);
            columns = Math.max(columns, c.column() + 1);
        }
        int[] colWidth = new int[columns], rowHeight = new int[rows];
        for (Cell c : cells) {
            colWidth[c.column()] = Math.max(colWidth[c.column()], c.element().m_5711_());
            rowHeight[c.row()] = Math.max(rowHeight[c.row()], c.element().m_93694_());
        }
        int[] colX = new int[columns], rowY = new int[rows];
        for (int i = 1; i < columns; i++) colX[i] = colX[i - 1] + colWidth[i - 1] + columnSpacing;
        for (int i = 1; i < rows; i++) rowY[i] = rowY[i - 1] + rowHeight[i - 1] + rowSpacing;
        for (Cell c : cells) {
            c.element().m_252865_(x + colX[c.column()]);
            c.element().m_253211_(y + rowY[c.row()]);
        }
        width = columns == 0 ? 0 : colX[columns - 1] + colWidth[columns - 1];
        height = rows == 0 ? 0 : rowY[rows - 1] + rowHeight[rows - 1];
    }

    @Override
    public void m_252865_(int x) {
        cells.forEach(c -> c.element().m_252865_(c.element().m_252754_() + x - this.x));
        this.x = x;
    }

    @Override
    public void m_253211_(int y) {
        cells.forEach(c -> c.element().m_253211_(c.element().m_252907_() + y - this.y));
        this.y = y;
    }

    @Override public int m_252754_() { return x; }
    @Override public int m_252907_() { return y; }
    @Override public int m_5711_() { return width; }
    @Override public int m_93694_() { return height; }

    @Override
    public void visitWidgets(Consumer<AbstractWidget> visitor) { cells.forEach(c -> c.element().visitWidgets(visitor)); }

    public class RowHelper {
        private final int columns;
        private int index;

        RowHelper(int columns) { this.columns = columns; }

        /** addChild: the next cell */
        public <T extends LayoutElement> T m_264139_(T element) {
            m_264379_(element, index / columns, index % columns);
            index++;
            return element;
        }
    }
}
