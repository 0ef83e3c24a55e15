/*
 * Edits a caller-supplied list of strings in place. Text typed into the input box is matched
 * against a candidate pool, and matching candidates appear in a dropdown under the box. Committed
 * values are appended to the list shown below. updateSuggestions is handed to the input box as its
 * text callback; it rebuilds suggestions and resets suggestIndex and suggestScroll. The key, wheel
 * and click overrides then move through that list, and the render method draws it over the
 * widgets. Each add or remove goes straight into items, and ListWidget.refresh rebuilds its rows
 * from items afterwards.
 */
package net.welbero.rider_api.quest.editor.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/**
 * 带下拉建议的字符串列表编辑器：输入框 + 从候选池中筛选的下拉建议，已保存的项列在下方。
 */
public class SuggestListEditorScreen extends Screen {

    private final Screen parent;
    /** 已保存的项 */
    private final List<String> items;
    /** 候选池 */
    private final List<String> allCandidates;
    /** 可选的显示名提供器（id → Component），用于渲染已保存项与下拉建议 */
    @Nullable
    private final Function<String, Component> displayName;

    private EditBox inputBox;
    private ListWidget listWidget;
    /**
     * Current dropdown contents; when empty the dropdown is hidden and the key, wheel and click
     * overrides pass everything to super.
     */
    private List<String> suggestions = new ArrayList<>();
    /**
     * Highlighted row as an index into suggestions, not into the visible window; reset to 0
     * whenever suggestions is rebuilt from non-empty text.
     */
    private int suggestIndex = 0;
    /**
     * Index of the first suggestion drawn in the dropdown window.
     */
    private int suggestScroll = 0;
    /**
     * The dropdown shows at most this many 12-pixel rows; longer lists scroll.
     */
    private static final int MAX_VISIBLE = 8;

    public SuggestListEditorScreen(Screen parent, Component title,
                                   List<String> items, List<String> allCandidates) {
        this(parent, title, items, allCandidates, null);
    }

    public SuggestListEditorScreen(Screen parent, Component title,
                                   List<String> items, List<String> allCandidates,
                                   @Nullable Function<String, Component> displayName) {
        super(title);
        this.parent = parent;
        this.items = items;
        this.allCandidates = allCandidates;
        this.displayName = displayName;
    }

    @Override
    protected void m_7856_() {
        // Layout is centred on cx: the 200-wide box starts 120 left of centre and ends at cx+80,
        // and the 40-wide add button starts at cx+85, leaving a 5-pixel gap.
        int cx = this.f_96543_ / 2;

        // 顶部输入行：输入框 + 添加按钮
        this.inputBox = new EditBox(this.f_96547_, cx - 120, 34, 200, 20, Component.m_237119_());
        this.inputBox.m_94199_(2048);
        this.inputBox.m_257771_(Component.m_237115_("gui.api.adv.suggest_hint"));
        // Passing updateSuggestions here makes the dropdown follow the box text.
        this.inputBox.m_94151_(this::updateSuggestions);
        this.m_142416_(this.inputBox);

        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.api.editor.btn.add"),
                b -> commit()).m_252987_(cx + 85, 34, 40, 20).m_253136_());

        // 已保存的列表
        this.listWidget = new ListWidget();
        this.m_142416_(this.listWidget);

        // 底部：完成按钮
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.api.editor.btn.done"),
                b -> this.f_96541_.m_91152_(this.parent)).m_252987_(cx - 50, this.f_96544_ - 28, 100, 20).m_253136_());
    }

    private void commit() {
        // Trimmed text is appended as is: blank input is ignored, and a value already in items is
        // added again because there is no duplicate check.
        String v = this.inputBox.m_94155_().trim();
        if (!v.isEmpty()) {
            this.items.add(v);
            // refresh rebuilds the rows from items, so the new value appears at the end.
            this.listWidget.refresh();
            this.inputBox.m_94144_("");
            // Clearing suggestions here closes the dropdown even if it was filled for the text
            // just committed.
            this.suggestions.clear();
        }
    }

    private void updateSuggestions(String text) {
        // Empty text closes the dropdown early without resetting suggestIndex or suggestScroll;
        // the next non-empty text resets both.
        if (text.isEmpty()) { this.suggestions.clear(); return; }
        String lower = text.toLowerCase(Locale.ROOT);
        // id 或显示名任一匹配即可
        this.suggestions = this.allCandidates.stream()
                .filter(s -> matches(s, lower))
                .sorted((a, b) -> {
                    // 前缀匹配的排在前面
                    boolean as = a.toLowerCase(Locale.ROOT).startsWith(lower);
                    boolean bs = b.toLowerCase(Locale.ROOT).startsWith(lower);
                    // Only the id is tested for a prefix, not the display name, and ties fall back
                    // to case-sensitive String order. For candidates stone, cobblestone and Stick
                    // with text "st", all three contain it. The prefix matches come first as Stick
                    // then stone, since uppercase sorts before lowercase, followed by cobblestone.
                    if (as && !bs) return -1;
                    if (!as && bs) return 1;
                    return a.compareTo(b);
                })
                .collect(Collectors.toList());
        // The old highlight and scroll offset belong to the previous list, so both go back to the
        // top.
        this.suggestIndex = 0;
        this.suggestScroll = 0;
        // A lone suggestion equal to the text, ignoring case, has nothing left to complete, so the
        // dropdown is hidden.
        if (this.suggestions.size() == 1 && this.suggestions.get(0).equalsIgnoreCase(text)) {
            this.suggestions.clear();
        }
    }

    /** id 或显示名只要有一方包含输入（小写下匹配） */
    private boolean matches(String candidate, String lower) {
        // Runs for every candidate on every text change; with a provider, apply is also called for
        // each candidate whose id did not already match.
        if (candidate.toLowerCase(Locale.ROOT).contains(lower)) return true;
        if (this.displayName != null) {
            String dn = this.displayName.apply(candidate).getString().toLowerCase(Locale.ROOT);
            return dn.contains(lower);
        }
        return false;
    }

    /** 候选/列表项的显示内容：有显示名时为 显示名 + 灰色 id，否则只有 id */
    private Component label(String id) {
        if (this.displayName != null) {
            return Component.m_237119_()
                    .m_7220_(this.displayName.apply(id))
                    .m_7220_(Component.m_237113_("  " + id).m_130938_(s -> s.m_178520_(0xFF888888)));
        }
        return Component.m_237113_(id);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Keys are taken over only while the input box has focus and the dropdown is open;
        // otherwise arrows, Tab and Enter go to super unchanged.
        if (this.inputBox.m_93696_() && !this.suggestions.isEmpty()) {
            if (keyCode == GLFW.GLFW_KEY_DOWN) {
                // Down wraps from the last row to 0: with 3 suggestions, index 2 becomes 0.
                this.suggestIndex = (this.suggestIndex + 1) % this.suggestions.size();
                clampScroll();
                return true;
            }
            if (keyCode == GLFW.GLFW_KEY_UP) {
                // Adding size before the modulo keeps the result non-negative: Up from 0 with 3
                // suggestions gives (0-1+3)%3 = 2.
                this.suggestIndex = (this.suggestIndex - 1 + this.suggestions.size()) % this.suggestions.size();
                clampScroll();
                return true;
            }
            if (keyCode == GLFW.GLFW_KEY_TAB) { // 补全，不结束输入
                // The raw candidate id is written, never its display name.
                this.inputBox.m_94144_(this.suggestions.get(this.suggestIndex));
                this.inputBox.m_94201_();
                this.suggestions.clear();
                return true;
            }
            if (keyCode == GLFW.GLFW_KEY_ENTER) { // 选中并添加
                // The highlighted id must be in the box first, because commit reads its value from
                // the box.
                this.inputBox.m_94144_(this.suggestions.get(this.suggestIndex));
                this.suggestions.clear();
                commit();
                return true;
            }
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    private void clampScroll() {
        // Moves the window just far enough to show suggestIndex. With scroll 0 and index 9, scroll
        // becomes 2, so rows 2 to 9 are visible; after Down wraps to 0, the first branch sets
        // scroll back to 0.
        if (this.suggestIndex < this.suggestScroll) this.suggestScroll = this.suggestIndex;
        else if (this.suggestIndex >= this.suggestScroll + MAX_VISIBLE)
            this.suggestScroll = this.suggestIndex - MAX_VISIBLE + 1;
    }

    @Override
    public boolean m_6050_(double mx, double my, double dy) {
        if (!this.suggestions.isEmpty()) {
            // The hit box matches the drawn dropdown: directly below the input box, as wide as it,
            // and 12 pixels per visible row plus 2.
            int x = this.inputBox.m_252754_();
            int y = this.inputBox.m_252907_() + this.inputBox.m_93694_();
            int w = this.inputBox.m_5711_();
            int h = Math.min(MAX_VISIBLE, this.suggestions.size()) * 12 + 2;
            if (mx >= x && mx <= x + w && my >= y && my <= y + h) {
                // Scroll stops at size minus MAX_VISIBLE, e.g. 12 for 20 suggestions, so the last
                // window is full. dy is subtracted, so a positive dy moves toward the top.
                // suggestIndex is left alone, so the highlight can leave the visible rows.
                int max = Math.max(0, this.suggestions.size() - MAX_VISIBLE);
                this.suggestScroll = (int) Math.max(0, Math.min(max, this.suggestScroll - dy));
                return true;
            }
        }
        return super.m_6050_(mx, my, dy);
    }

    @Override
    public boolean m_6375_(double mx, double my, int btn) {
        if (!this.suggestions.isEmpty()) {
            int x = this.inputBox.m_252754_();
            int y = this.inputBox.m_252907_() + this.inputBox.m_93694_();
            int w = this.inputBox.m_5711_();
            int visible = Math.min(MAX_VISIBLE, this.suggestions.size());
            if (mx >= x && mx <= x + w && my >= y && my <= y + visible * 12 + 2) {
                // The row comes from the distance below the dropdown top minus 2, divided by the
                // 12-pixel row height, and suggestScroll shifts it to a suggestion index. Picking
                // one fills the box and closes the dropdown but adds nothing to items.
                int row = (int) ((my - y - 2) / 12);
                int idx = this.suggestScroll + row;
                if (idx >= 0 && idx < this.suggestions.size()) {
                    this.inputBox.m_94144_(this.suggestions.get(idx));
                    this.inputBox.m_94201_();
                    this.suggestions.clear();
                    return true;
                }
            }
        }
        // Clicks outside the open dropdown, and all clicks while it is closed, go to super.
        return super.m_6375_(mx, my, btn);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // The overlay is drawn before super, so the widgets appear on top of it.
        this.m_280273_(g);
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xC0101018);
        super.m_88315_(g, mx, my, pt);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 12, 0xFFFFFF);

        // 下拉建议
        if (!this.suggestions.isEmpty()) {
            int x = this.inputBox.m_252754_();
            int y = this.inputBox.m_252907_() + this.inputBox.m_93694_();
            int w = this.inputBox.m_5711_();
            int visible = Math.min(MAX_VISIBLE, this.suggestions.size());
            int h = visible * 12 + 2;
            // Drawn after super, so the dropdown covers the saved list beneath the input box.
            g.m_280509_(x, y, x + w, y + h, 0xEE000000);
            g.m_280637_(x - 1, y - 1, w + 2, h + 2, 0xFFAAAAAA);
            for (int i = 0; i < visible; i++) {
                // real stays below size: visible is at most size, and both clampScroll and the
                // wheel handler keep suggestScroll at most size minus MAX_VISIBLE.
                int real = this.suggestScroll + i;
                int ry = y + 1 + i * 12;
                if (real == this.suggestIndex) g.m_280509_(x, ry, x + w, ry + 12, 0x44FFFFFF);
                g.m_280430_(this.f_96547_, label(this.suggestions.get(real)) , x + 4, ry + 2,
                        real == this.suggestIndex ? 0xFFFF00 : 0xFFFFFF);
            }
            if (this.suggestions.size() > MAX_VISIBLE) {
                int trackX = x + w - 4;
                // Thumb height is the visible share of h, but at least 8: with 16 suggestions h is
                // 98 and the thumb is 98*8/16 = 49.
                int thumbH = Math.max(8, h * visible / this.suggestions.size());
                // The thumb travels over h minus thumbH as scroll goes from 0 to size minus
                // visible; at scroll 8 of 16 it sits 49 below y. The divisor is positive because
                // this branch requires more than MAX_VISIBLE suggestions.
                int thumbY = y + (int) ((float) this.suggestScroll / (this.suggestions.size() - visible) * (h - thumbH));
                g.m_280509_(trackX, y, trackX + 3, y + h, 0x66000000);
                g.m_280509_(trackX, thumbY, trackX + 3, thumbY + thumbH, 0xFFAAAAAA);
            }
        }
    }

    // ── 已保存列表 ──
    private class ListWidget extends ObjectSelectionList<ListWidget.Entry> {
        ListWidget() {
            // Given the screen width, a height of screen height minus 120, a span from y 66 to 66
            // plus that height, and rows of 20.
            super(SuggestListEditorScreen.this.f_96541_, SuggestListEditorScreen.this.f_96543_,
                    SuggestListEditorScreen.this.f_96544_ - 120, 66, 66 + (SuggestListEditorScreen.this.f_96544_ - 120), 20);
            this.m_93488_(false);
            this.m_93496_(false);
            // Filled from items at construction, so rows exist before the first render.
            refresh();
        }
        void refresh() {
            // Rows are rebuilt from items rather than patched, so order and duplicates always
            // match the list.
            this.m_93516_();
            SuggestListEditorScreen.this.items.forEach(s -> this.m_7085_(new Entry(s)));
        }
        class Entry extends ObjectSelectionList.Entry<Entry> {
            final String text;
            Entry(String s) { text = s; }
            @Override public Component m_142172_() { return Component.m_237113_(text); }
            @Override
            public void m_6311_(GuiGraphics g, int idx, int top, int left, int w, int h,
                               int mx, int my, boolean hover, float pt) {
                // Uses label, so rows show the display name and the gray id when a provider was
                // given.
                g.m_280430_(SuggestListEditorScreen.this.f_96547_, SuggestListEditorScreen.this.label(text), left + 4, top + 6, 0xFFFFFF);
                // 悬停在右侧 60px 时显示删除区域
                if (hover && mx > left + w - 60) {
                    g.m_280509_(left + w - 60, top, left + w, top + h, 0x55FF4444);
                    g.m_280137_(SuggestListEditorScreen.this.f_96547_,
                            Component.m_237115_("gui.api.editor.btn.remove").getString(), left + w - 30, top + 6, 0xFFFFFF);
                }
            }
            @Override
            public boolean m_6375_(double mx, double my, int btn) {
                // A click past the threshold removes the item. List.remove drops the first string
                // equal to text, so with duplicates the earliest copy goes, and the rows are then
                // rebuilt. Other clicks return false.
                if (mx > ListWidget.this.m_93520_() - 60) {
                    SuggestListEditorScreen.this.items.remove(text);
                    ListWidget.this.refresh();
                    return true;
                }
                return false;
            }
        }
    }

    /**
     * Shows parent, like the Done button; no save step is needed because edits are already in
     * items.
     */
    @Override public void m_7379_() { this.f_96541_.m_91152_(parent); }
}
