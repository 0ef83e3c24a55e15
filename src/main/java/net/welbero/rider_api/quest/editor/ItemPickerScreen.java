/*
 * Lets the user pick an item from a searchable grid of item icons, nine per row, and hands the
 * chosen registry id string to a callback. Setup places the grid and works out how many rows fit,
 * then filter fills the filtered list from the item registry and resets scrolling. Rendering and
 * clicking use the same cell arithmetic over scrollRow, so the icon drawn under the cursor is the
 * one picked. The mouse wheel moves scrollRow within bounds, and a scrollbar is drawn only when
 * the results overflow the visible rows.
 */
package net.welbero.rider_api.quest.editor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Searchable item picker — shows all registered Item registry names in a grid.
 * Used for "collect" objective targets, reward items and advancement icons.
 */
@OnlyIn(Dist.CLIENT)
public class ItemPickerScreen extends Screen {

    private final Screen parent;
    private final Consumer<String> onPick;

    private EditBox searchBox;

    /**
     * Items matching the current search, in registry iteration order with no sorting.
     */
    private List<Item> filtered = new ArrayList<>();
    /**
     * Index of the first visible grid row; the first visible item is scrollRow * COLS.
     */
    private int scrollRow = 0;
    private static final int COLS = 9;
    /**
     * Side length of a square grid cell.
     */
    private static final int CELL = 20;
    /**
     * Set during setup from the screen size and read by rendering, clicking and scrolling.
     */
    private int gridX, gridY, visibleRows;

    public ItemPickerScreen(Screen parent, Consumer<String> onPick) {
        super(Component.m_237115_("gui.api.editor.picker.item_title"));
        this.parent = parent;
        this.onPick = onPick;
    }

    @Override
    protected void m_7856_() {
        searchBox = new EditBox(f_96547_, f_96543_ / 2 - 100, 30, 200, 20, Component.m_237113_("search"));
        searchBox.m_257771_(Component.m_237115_("gui.api.editor.picker.search_item"));
        searchBox.m_94151_(this::filter);
        m_142416_(searchBox);

        // The grid is COLS * CELL = 180 wide, so starting 90 left of f_96543_ / 2 centres it on
        // that line.
        gridX = f_96543_ / 2 - (COLS * CELL) / 2;
        gridY = 60;
        // Leaves 40 pixels under the grid for the count line and cancel button; with f_96544_ 240
        // this gives (240 - 60 - 40) / 20 = 7 rows, so 63 cells.
        visibleRows = (f_96544_ - gridY - 40) / CELL;

        m_142416_(Button.m_253074_(Component.m_237115_("gui.api.editor.btn.cancel"),
                        b -> f_96541_.m_91152_(parent))
                .m_252987_(f_96543_ / 2 - 50, f_96544_ - 28, 100, 20).m_253136_());

        filter("");
    }

    private void filter(String text) {
        String lower = text.toLowerCase(Locale.ROOT);
        filtered = new ArrayList<>();

        for (Item item : BuiltInRegistries.f_257033_) {
            // Items.f_41852_ is never offered.
            if (item == Items.f_41852_) continue;
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
            String idStr = id.toString();
            // The display name comes from a one-item stack, lowercased so the match ignores case.
            String name  = new ItemStack(item).m_41786_().getString().toLowerCase(Locale.ROOT);
            if (lower.isEmpty() || idStr.contains(lower) || name.contains(lower))
                filtered.add(item);
        }
        // Resets to the top so a shorter result list is never shown scrolled past its end.
        scrollRow = 0;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        super.m_88315_(g, mx, my, pt);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 12, 0xFFFFFF);

        Item hovered = null;
        // For example scrollRow 2 makes the first visible cell show item 18.
        int startIndex = scrollRow * COLS;

        for (int i = 0; i < visibleRows * COLS; i++) {
            int idx = startIndex + i;
            if (idx >= filtered.size()) break;
            // Cell i = 10 lands in column 1 of row 1, so its top-left corner is 20 right of and 20
            // below the grid origin.
            int col = i % COLS, row = i / COLS;
            int x = gridX + col * CELL, y = gridY + row * CELL;
            // Half-open bounds, so a point on an edge shared by two cells belongs to only one of
            // them.
            boolean cellHover = mx >= x && mx < x + CELL && my >= y && my < y + CELL;
            if (cellHover) {
                g.m_280509_(x, y, x + CELL, y + CELL, 0x55FFFFFF);
                hovered = filtered.get(idx);
            }
            g.m_280480_(new ItemStack(filtered.get(idx)), x + 2, y + 2);
        }

        // The tooltip is drawn after the loop, so no cell painted later covers it.
        if (hovered != null) {
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(hovered);
            g.m_280666_(f_96547_, List.of(
                    new ItemStack(hovered).m_41786_(),
                    Component.m_237113_(id.toString()).m_130938_(s -> s.m_178520_(0xFF888888))
            ), mx, my);
        }

        // Rounds up: 20 items need (20 + 8) / 9 = 3 rows.
        int totalRows = (filtered.size() + COLS - 1) / COLS;
        // Inside this branch totalRows - visibleRows is at least 1, so the thumb division below
        // cannot divide by zero.
        if (totalRows > visibleRows) {
            int trackX = gridX + COLS * CELL + 4;
            int trackH = visibleRows * CELL;
            g.m_280509_(trackX, gridY, trackX + 4, gridY + trackH, 0x33FFFFFF);
            // The thumb is sized by the visible share with a 10-pixel minimum: a 140 track with 7
            // of 28 rows gives 35.
            int thumbH = Math.max(10, trackH * visibleRows / totalRows);
            // At the largest scrollRow (21 in that example) the thumb moves down by the full 140 -
            // 35 = 105, so its bottom meets the track end.
            int thumbY = gridY + (int)((float) scrollRow / (totalRows - visibleRows) * (trackH - thumbH));
            g.m_280509_(trackX, thumbY, trackX + 4, thumbY + thumbH, 0xFFAAAAAA);
        }

        g.m_280430_(f_96547_,
                Component.m_237110_("gui.api.editor.picker.item_count", filtered.size()),
                gridX, f_96544_ - 26, 0xAAAAAA);
    }

    /**
     * Repeats the render loop's cell geometry so a click picks the icon drawn under the cursor.
     */
    @Override
    public boolean m_6375_(double mx, double my, int btn) {
        int startIndex = scrollRow * COLS;
        for (int i = 0; i < visibleRows * COLS; i++) {
            int idx = startIndex + i;
            if (idx >= filtered.size()) break;
            int col = i % COLS, row = i / COLS;
            int x = gridX + col * CELL, y = gridY + row * CELL;
            if (mx >= x && mx < x + CELL && my >= y && my < y + CELL) {
                ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(filtered.get(idx));
                onPick.accept(id.toString());
                f_96541_.m_91152_(parent);
                return true;
            }
        }
        // Clicks outside the grid go to the search box and cancel button through the parent class.
        return super.m_6375_(mx, my, btn);
    }

    @Override
    public boolean m_6050_(double mx, double my, double dy) {
        int totalRows = (filtered.size() + COLS - 1) / COLS;
        int maxScroll = Math.max(0, totalRows - visibleRows);
        // A positive dy scrolls up. The result is clamped to 0..maxScroll and then cast, so a
        // fractional step truncates, e.g. 3 - 0.5 becomes 2.
        scrollRow = (int) Math.max(0, Math.min(maxScroll, scrollRow - dy));
        // The wheel event is always reported as handled.
        return true;
    }

    @Override public void m_7379_() { this.f_96541_.m_91152_(parent); }
}
