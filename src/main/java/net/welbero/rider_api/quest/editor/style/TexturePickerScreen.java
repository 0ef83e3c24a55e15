/*
 * Shows every texture resource whose path ends in .png as a scrollable grid of 32-pixel thumbnails
 * in 40-pixel cells, narrowed by a search box. The chosen location string goes to onPick, and then
 * the parent screen is shown again. The layout fields set in m_7856_ are shared by drawing,
 * clicking and scrolling. All three map grid index i to column i % cols and row i / cols, starting
 * at scrollRow * cols, and filter resets scrollRow whenever the match list changes.
 */
package net.welbero.rider_api.quest.editor.style;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

public class TexturePickerScreen extends Screen {
    private final Screen parent;
    private final Consumer<String> onPick;
    private EditBox searchBox;
    /**
     * Full sorted texture list, loaded once and kept for later calls, while filtered is the subset
     * currently shown.
     */
    private List<ResourceLocation> all = new ArrayList<>();
    private List<ResourceLocation> filtered = new ArrayList<>();
    private int scrollRow = 0;
    private int gridX;
    private int gridY;
    private int cols;
    private int cell = 40;
    private int visibleRows;

    public TexturePickerScreen(Screen parent, Consumer<String> onPick) {
        super(Component.m_237115_("gui.api.style.picker.title"));
        this.parent = parent;
        this.onPick = onPick;
    }

    @Override
    protected void m_7856_() {
        // The list is loaded only while it is empty, so a repeated call reuses it and only
        // recomputes the widgets and layout.
        if (all.isEmpty()) {
            Map<ResourceLocation, Resource> map = Minecraft.m_91087_().m_91098_().m_214159_("textures", rl -> rl.m_135815_().endsWith(".png"));
            all = new ArrayList<>(map.keySet());
            // Sorting by the full namespace:path string keeps the grid order stable whatever the
            // filter.
            all.sort(Comparator.comparing(ResourceLocation::toString));
        }
        searchBox = new EditBox(this.f_96547_, this.f_96543_/2 - 120, 26, 240, 18, Component.m_237115_("gui.api.style.picker.search"));
        searchBox.m_257771_(Component.m_237115_("gui.api.style.picker.search"));
        searchBox.m_94151_(this::filter);
        this.m_142416_(searchBox);

        // There are at least four columns even on narrow screens; for example, width 480 gives
        // (480 - 60) / 40 = 10 columns and gridX = 240 - 200 = 40, which centres the grid.
        cols = Math.max(4, (this.f_96543_ - 60) / cell);
        gridX = this.f_96543_/2 - (cols * cell) / 2;
        gridY = 54;
        // This leaves 40 pixels below the grid for the count and the cancel button; height 300
        // gives (300 - 54 - 40) / 40 = 5 rows.
        visibleRows = (this.f_96544_ - gridY - 40) / cell;

        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.api.editor.btn.cancel"), b->this.f_96541_.m_91152_(parent))
                .m_252987_(this.f_96543_/2 - 50, this.f_96544_ - 26, 100, 20).m_253136_());
        // An empty query matches every entry, so this fills filtered with the whole list.
        filter("");
    }

    private void filter(String text) {
        String lower = text.toLowerCase(Locale.ROOT);
        filtered = new ArrayList<>();
        for (ResourceLocation rl : all) {
            // The lowercased query is matched as a substring of the full location string, so it
            // can hit the namespace as well as the path.
            if (lower.isEmpty() || rl.toString().contains(lower)) filtered.add(rl);
        }
        // Jumping back to the top keeps the view from sitting past the end of a shorter list.
        scrollRow = 0;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        this.m_280273_(g);
        super.m_88315_(g, mx, my, pt);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_/2, 12, 0xFFFFFF);

        ResourceLocation hovered = null;
        int start = scrollRow * cols;
        for (int i = 0; i < visibleRows * cols; i++) {
            int idx = start + i;
            // The last page may be only partly filled, so the loop stops at the end of the list.
            if (idx >= filtered.size()) break;
            int col = i % cols, row = i / cols;
            int x = gridX + col * cell;
            int y = gridY + row * cell;
            boolean cellHovered = mx >= x && mx < x + cell && my >= y && my < y + cell;
            if (cellHovered) {
                g.m_280509_(x, y, x + cell, y + cell, 0x55FFFFFF);
                hovered = filtered.get(idx);
            }
            // A texture that fails to draw gets a dark grey square in the same 32-pixel slot
            // instead of aborting the frame.
            try {
                g.m_280163_(filtered.get(idx), x + 4, y + 4, 0, 0, 32, 32, 32, 32);
            } catch (Exception e) {
                g.m_280509_(x + 4, y + 4, x + 36, y + 36, 0xFF444444);
            }
            g.m_280637_(x + 3, y + 3, 34, 34, 0xFF000000);
        }

        // The tooltip is drawn after the grid so it sits on top of the thumbnails.
        if (hovered != null) g.m_280557_(this.f_96547_, Component.m_237113_(hovered.toString()), mx, my);

        // This is ceiling division; 23 matches in 10 columns give (23 + 9) / 10 = 3 rows.
        int totalRows = (filtered.size() + cols - 1) / cols;
        // The track appears only when there are more rows than fit, which also keeps totalRows -
        // visibleRows above zero for the division below.
        if (totalRows > visibleRows) {
            int tx = gridX + cols * cell + 4;
            int th = visibleRows * cell;
            g.m_280509_(tx, gridY, tx + 4, gridY + th, 0x33FFFFFF);
            // The thumb is proportional to the visible share, with a minimum of 12 pixels: 5 of 20
            // rows in a 200-pixel track give 50. At scrollRow 15, the maximum, thumbY is gridY +
            // 150, so the thumb ends at the track's bottom.
            int thumbH = Math.max(12, th * visibleRows / totalRows);
            int thumbY = gridY + (int)((float)scrollRow / (totalRows - visibleRows) * (th - thumbH));
            g.m_280509_(tx, thumbY, tx + 4, thumbY + thumbH, 0xFFAAAAAA);
        }
        g.m_280430_(this.f_96547_, Component.m_237110_("gui.api.style.picker.count", filtered.size()), gridX, this.f_96544_ - 24, 0xAAAAAA);
    }

    @Override
    public boolean m_6375_(double mx, double my, int btn) {
        // Hit-testing repeats the drawing loop's geometry, so the two must change together; a
        // press of any mouse button over a filled cell picks it.
        int start = scrollRow * cols;
        for (int i = 0; i < visibleRows * cols; i++) {
            int idx = start + i;
            if (idx >= filtered.size()) break;
            int col = i % cols, row = i / cols;
            int x = gridX + col * cell;
            int y = gridY + row * cell;
            if (mx >= x && mx < x + cell && my >= y && my < y + cell) {
                onPick.accept(filtered.get(idx).toString());
                this.f_96541_.m_91152_(parent);
                return true;
            }
        }
        // Clicks outside the cells go on to the widgets, such as the search box and the cancel
        // button.
        return super.m_6375_(mx, my, btn);
    }

    @Override
    public boolean m_6050_(double mx, double my, double dy) {
        int totalRows = (filtered.size() + cols - 1) / cols;
        int maxScroll = Math.max(0, totalRows - visibleRows);
        // A positive dy scrolls up, and the result is clamped to [0, maxScroll]. The cast
        // truncates, so an upward delta below 1 still moves up a row, and a downward one does not
        // move the grid.
        scrollRow = (int) Math.max(0, Math.min(maxScroll, scrollRow - dy));
        return true;
    }

    @Override public void m_7379_() { this.f_96541_.m_91152_(parent); }
}
