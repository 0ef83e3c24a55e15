/*
 * Edits a style model in a scrolling left column and draws a live preview of it in the right half,
 * with bottom buttons to open a layout editor, toggle the preview and export JSON. m_7856_ places
 * the buttons and calls buildContent, which rebuilds the labels, text rows and colour fields, each
 * at a Y relative to the content top. Every edit is written straight into the shared
 * StyleEditorData through setters. Each frame m_88315_ shifts rows by scrollY, draws them clipped
 * to the scroll area, then rebuilds a GuiStyle from the data for the preview. Click, drag,
 * release, key and char handlers send input to an open colour popup first and then to the colour
 * fields, which are not registered as children.
 */
package net.welbero.rider_api.quest.editor.style;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import javax.annotation.Nullable;

import net.welbero.rider_api.quest.client.style.GuiStyle;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * スタイルエディター。
 *
 * 左カラム:  設定項目（スクロール可）。
 * 右カラム:  リアルタイムプレビュー（ダイアログ / ジャーナル 切替）。
 *
 */
public class StyleEditorScreen extends Screen {

    /**
     * Pretty-printing Gson used only by exportJson, so exported files are indented.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * The single model every row edits; the preview reads it each frame and the layout button
     * hands this same instance to DialogueLayoutEditorScreen.
     */
    private final StyleEditorData data = new StyleEditorData();

    // ---- コンテンツ行 ------------------------------------------------
    private record Row(AbstractWidget widget, int baseY) {}
    /**
     * Label keys are translated at draw time, and baseY is in content coordinates (0 = top of the
     * scroll area before scrolling), like Row.baseY.
     */
    private record Label(String key, int x, int baseY) {}

    /**
     * Text boxes and picker buttons, kept so reposition can move them and buildContent can
     * unregister them on rebuild.
     */
    private final List<Row>   rows   = new ArrayList<>();
    /**
     * Section headings and field captions, drawn by hand in m_88315_ because they are not widgets.
     */
    private final List<Label> labels = new ArrayList<>();
    /**
     * Colour fields are never registered as children, so the mouse, key and char handlers below
     * forward input to them explicitly.
     */
    private final List<ColorField> colorFields = new ArrayList<>();

    /**
     * Pixels the content is scrolled up, kept within 0..max(0, contentHeight - visible height) by
     * the wheel handler.
     */
    private int scrollY      = 0;
    /**
     * Total content height in pixels, computed by buildContent and used for scroll clamping and
     * the scrollbar thumb size.
     */
    private int contentHeight = 0;
    /**
     * Screen-space top and bottom of the scroll area, set in m_7856_ before any row is built
     * because texRow reads areaTop.
     */
    private int areaTop, areaBottom;

    // ---- プレビュー切替 ----------------------------------------------
    private int previewMode = 0; // 0=ダイアログ 1=ジャーナル

    // ---- カラーピッカーポップアップ -----------------------------------
    @Nullable private ColorPickerPopup activePopup = null;

    // =========================================================================
    // コンストラクタ
    // =========================================================================

    public StyleEditorScreen() {
        super(Component.m_237115_("gui.api.style.title"));
    }

    @Override
    public boolean m_7043_() { return false; }

    // =========================================================================
    // 初期化
    // =========================================================================

    private static final int LEFT_X = 10;

    @Override
    protected void m_7856_() {
        // The area starts 30 px down and ends 40 px above the screen bottom, leaving space for the
        // buttons placed at height - 30.
        areaTop    = 30;
        areaBottom = this.f_96544_ - 40;

        // Opens the layout editor with this screen as parent and the same data object, so changes
        // made there show up here.
        m_7787_(Button.m_253074_(
                Component.m_237115_("gui.api.style.edit_layout"),
                b -> f_96541_.m_91152_(new DialogueLayoutEditorScreen(this, data))
        ).m_252987_(this.f_96543_ / 2 + 10, this.f_96544_ - 30, 120, 20).m_253136_());

        // 1 - previewMode flips between 0 (dialogue) and 1 (journal).
        m_7787_(Button.m_253074_(
                Component.m_237115_("gui.api.style.preview_toggle"),
                b -> previewMode = 1 - previewMode
        ).m_252987_(this.f_96543_ / 2 + 135, this.f_96544_ - 30, 90, 20).m_253136_());

        m_7787_(Button.m_253074_(
                Component.m_237115_("gui.api.editor.export"),
                b -> exportJson()
        ).m_252987_(this.f_96543_ / 2 - 100, this.f_96544_ - 30, 100, 20).m_253136_());

        // Must come after areaTop and areaBottom are set: texRow uses areaTop for the first
        // placement and reposition uses both.
        buildContent();
    }

    // =========================================================================
    // コンテンツ構築
    // =========================================================================

    private void buildContent() {
        // Removes the old row widgets from the screen's children before clearing, so a repeated
        // m_7856_ does not leave stale boxes still receiving input.
        rows.forEach(r -> m_169411_(r.widget()));
        rows.clear();
        labels.clear();
        colorFields.clear();

        // For a 400 px wide screen fieldW is 170; a box with a picker is then 130 wide and its 36
        // px button sits at LEFT_X + 134, ending at LEFT_X + fieldW.
        int fieldW = this.f_96543_ / 2 - 30;
        // Running content Y: every helper returns the next free Y, so the order of the calls below
        // is the on-screen order.
        int y = 0;

        // ---- 基本 ----
        y = section(y, "gui.api.style.section.basic");
        // The style ID is stored as typed (no nz), so an empty box leaves an empty string rather
        // than null.
        y = texRow(y, fieldW, "gui.api.style.field.id", data.styleId,
                v -> data.styleId = v, false);

        // ---- ダイアログ テクスチャ ----
        y = section(y, "gui.api.style.section.dialogue_tex");
        // nz turns a cleared box into null, so the preview's null checks fall back to the flat
        // colour fill instead of trying to draw an empty texture id.
        y = texRow(y, fieldW, "gui.api.style.field.dialogue_bg",       data.dialogueBgTexture, v -> data.dialogueBgTexture = nz(v), true);
        y = texRow(y, fieldW, "gui.api.style.field.dlg_button_tex",    data.dialogueButtonTexture,     v -> data.dialogueButtonTexture = nz(v),     true);
        y = texRow(y, fieldW, "gui.api.style.field.dlg_button_hover_tex", data.dialogueButtonHoverTexture, v -> data.dialogueButtonHoverTexture = nz(v), true);

        // ---- ダイアログ 色 ----
        y = section(y, "gui.api.style.section.dialogue_color");
        y = colorRow(y, fieldW, "gui.api.style.color.dlg_bg",     () -> data.dialogueBgColor,      v -> data.dialogueBgColor = v);
        y = colorRow(y, fieldW, "gui.api.style.color.dlg_border", () -> data.dialogueBorderColor,  v -> data.dialogueBorderColor = v);
        y = colorRow(y, fieldW, "gui.api.style.color.dlg_title",  () -> data.dialogueTitleColor,   v -> data.dialogueTitleColor = v);
        y = colorRow(y, fieldW, "gui.api.style.color.dlg_body",   () -> data.dialogueBodyColor,    v -> data.dialogueBodyColor = v);
        y = colorRow(y, fieldW, "gui.api.style.color.dlg_divider",() -> data.dialogueDividerColor, v -> data.dialogueDividerColor = v);

        // ---- ジャーナル テクスチャ ----
        y = section(y, "gui.api.style.section.journal_tex");
        y = texRow(y, fieldW, "gui.api.style.field.journal_bg",     data.journalBgTexture,       v -> data.journalBgTexture = nz(v), true);
        y = texRow(y, fieldW, "gui.api.style.field.journal_header", data.journalHeaderTexture, v -> data.journalHeaderTexture = nz(v), true);
        y = texRow(y, fieldW, "gui.api.style.field.journal_item",   data.journalItemTexture,     v -> data.journalItemTexture = nz(v), true);
        y = texRow(y, fieldW, "gui.api.style.field.button_tex",     data.journalButtonTexture,       v -> data.journalButtonTexture = nz(v), true);
        y = texRow(y, fieldW, "gui.api.style.field.button_hover_tex", data.journalButtonHoverTexture, v -> data.journalButtonHoverTexture = nz(v), true);

        // ---- ジャーナル 色 ----
        y = section(y, "gui.api.style.section.journal_color");
        y = colorRow(y, fieldW, "gui.api.style.color.jn_frame",    () -> data.journalFrameColor,           v -> data.journalFrameColor = v);
        y = colorRow(y, fieldW, "gui.api.style.color.jn_screen",   () -> data.journalScreenColor,          v -> data.journalScreenColor = v);
        y = colorRow(y, fieldW, "gui.api.style.color.jn_header_bg",() -> data.journalHeaderBgColor,        v -> data.journalHeaderBgColor = v);
        y = colorRow(y, fieldW, "gui.api.style.color.jn_header_tx",() -> data.journalHeaderTextColor,      v -> data.journalHeaderTextColor = v);
        y = colorRow(y, fieldW, "gui.api.style.color.jn_item",     () -> data.journalItemBgColor,          v -> data.journalItemBgColor = v);
        y = colorRow(y, fieldW, "gui.api.style.color.jn_text",     () -> data.journalTextColor,            v -> data.journalTextColor = v);
        y = colorRow(y, fieldW, "gui.api.style.color.jn_desc",     () -> data.journalDescColor,            v -> data.journalDescColor = v);
        y = colorRow(y, fieldW, "gui.api.style.color.jn_dot_act",  () -> data.journalDotActiveColor,       v -> data.journalDotActiveColor = v);
        y = colorRow(y, fieldW, "gui.api.style.color.jn_dot_done", () -> data.journalDotCompletableColor,  v -> data.journalDotCompletableColor = v);
        y = colorRow(y, fieldW, "gui.api.style.color.jn_track",    () -> data.journalScrollTrackColor,     v -> data.journalScrollTrackColor = v);
        y = colorRow(y, fieldW, "gui.api.style.color.jn_thumb",    () -> data.journalScrollThumbColor,     v -> data.journalScrollThumbColor = v);
        y = colorRow(y, fieldW, "gui.api.style.color.jn_btn",      () -> data.journalButtonColor,          v -> data.journalButtonColor = v);
        y = colorRow(y, fieldW, "gui.api.style.color.jn_btn_hover",() -> data.journalButtonHoverColor,     v -> data.journalButtonHoverColor = v);
        y = colorRow(y, fieldW, "gui.api.style.color.jn_btn_text", () -> data.journalButtonTextColor,      v -> data.journalButtonTextColor = v);

        // With 5 sections (14 px each), 9 texture rows (32 px) and 19 colour rows (20 px), y
        // reaches 738, so contentHeight is 748 including 10 px bottom padding.
        contentHeight = y + 10;
        reposition();
    }

    // =========================================================================
    // ウィジェット生成ヘルパー
    // =========================================================================

    private int section(int y, String key) {
        // Heading sits at y; the 14 px step leaves room for one line of text.
        labels.add(new Label(key, LEFT_X, y));
        return y + 14;
    }

    /**
     * テクスチャ行。
     * @param hasPicker true のとき [...] ボタンを横に配置しテクスチャ選択画面を開く
     */
    private int texRow(int y, int fieldW, String labelKey,
                       String value, Consumer<String> setter, boolean hasPicker) {
        // Caption at y, box 10 px below it, 18 px tall; the 32 px return step covers both plus a
        // small gap.
        labels.add(new Label(labelKey, LEFT_X, y));
        int boxW = hasPicker ? fieldW - 40 : fieldW;
        // Placed as if scrollY were 0; reposition moves it to the scrolled position afterwards.
        EditBox box = new EditBox(f_96547_, LEFT_X, areaTop + y + 10, boxW, 18, Component.m_237119_());
        box.m_94199_(2048);
        box.m_94144_(value == null ? "" : value);
        // The responder writes every keystroke into data, so the preview changes on the next
        // frame.
        box.m_94151_(setter);
        addRow(box, y + 10);

        if (hasPicker) {
            Button pick = Button.m_253074_(Component.m_237113_("..."),
                    b -> f_96541_.m_91152_(new TexturePickerScreen(this, id -> {
                        // The picker's result is written to both the box and the model, so the two
                        // agree whatever the box does with programmatic text.
                        box.m_94144_(id);
                        setter.accept(id);
                    }))).m_252987_(LEFT_X + fieldW - 36, areaTop + y + 10, 36, 18).m_253136_();
            addRow(pick, y + 10);
        }
        return y + 32;
    }

    /**
     * Colour rows are 20 px tall; the field is positioned each frame in m_88315_ rather than by
     * reposition, using the base Y stored here.
     */
    private int colorRow(int y, int fieldW, String key,
                         IntSupplier get,
                         IntConsumer set) {
        ColorField cf = new ColorField(f_96547_, fieldW, key, get, set);
        cf.setBaseY(y);
        colorFields.add(cf);
        return y + 20;
    }

    private void addRow(AbstractWidget w, int baseY) {
        // Records the content-relative Y so reposition can recompute the screen Y from scrollY.
        rows.add(new Row(w, baseY));
        // Registered without rendering: m_88315_ draws the rows itself, clipped to the scroll area.
        m_7787_(w);
    }

    /**
     * Maps "" to null.
     */
    private static String nz(String v) { return v.isEmpty() ? null : v; }

    // =========================================================================
    // スクロール / 位置更新
    // =========================================================================

    private void reposition() {
        for (Row r : rows) {
            // Converts content Y to screen Y: with areaTop 30, baseY 100 and scrollY 80 the widget
            // lands at 50.
            int y = areaTop + r.baseY() - scrollY;
            r.widget().m_253211_(y);
            // A row counts as visible while any of its 18 px overlaps the area: with areaTop 30, y
            // = 13 gives 31 >= 30 and stays visible, with the scissor trimming the part above the
            // area.
            boolean vis = y + 18 >= areaTop && y <= areaBottom;
            // Both flags follow the same test; the draw loop in m_88315_ skips rows whose first
            // flag is false.
            r.widget().f_93624_ = vis;
            r.widget().f_93623_  = vis;
        }
    }

    // =========================================================================
    // 描画
    // =========================================================================

    @Override
    public void m_88315_(GuiGraphics graphics, int mx, int my, float partialTick) {
        // Draws the screen background, then a mostly opaque dark overlay over the whole screen.
        m_280273_(graphics);
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xC0101018);

        // bottom buttons (every widget is registered with m_7787_, so super draws none of them
        // again over the popup)
        for (GuiEventListener child : m_6702_()) {
            // Draws only non-row widgets (the bottom buttons) here, outside the scissor; rows are
            // drawn later inside the clipped area.
            if (child instanceof AbstractWidget w && !isRowWidget(w))
                w.m_88315_(graphics, mx, my, partialTick);
        }

        // scroll area for editor rows
        graphics.m_280588_(0, areaTop, this.f_96543_ / 2, areaBottom);
        // Run every frame so widget positions and visibility match scrollY before the loops below
        // read them.
        reposition();

        for (Label l : labels) {
            int ly = areaTop + l.baseY() - scrollY;
            if (ly + 10 >= areaTop && ly <= areaBottom) {
                // Section headings are told apart only by ".section." in their key and drawn gold;
                // all other labels are light grey.
                boolean isSection = l.key().contains(".section.");
                graphics.m_280430_(f_96547_, Component.m_237115_(l.key()), l.x(), ly,
                        isSection ? 0xFFFFD700 : 0xFFCCCCCC);
            }
        }
        for (Row r : rows) {
            if (r.widget().f_93624_)
                r.widget().m_88315_(graphics, mx, my, partialTick);
        }
        for (ColorField f : colorFields) {
            int fy = areaTop + f.getBaseY() - scrollY;
            f.setPos(LEFT_X, fy);
            // Position and hex text are refreshed for every field, even off-screen ones, so a
            // colour changed by the popup shows in the hex box and the click handler reads current
            // x values.
            f.syncHex();
            if (fy + 18 >= areaTop && fy <= areaBottom)
                f.render(graphics, mx, my);
        }
        graphics.m_280618_();

        // scrollbar
        int visH = areaBottom - areaTop;
        // The scrollbar appears only when content exceeds the area.
        if (contentHeight > visH) {
            int trackX = this.f_96543_ / 2 - 6;
            // Thumb height is proportional to the visible fraction, at least 16 px: visH 200 and
            // contentHeight 748 give 200*200/748 = 53.
            int thumbH = Math.max(16, visH * visH / contentHeight);
            // Thumb travel maps scrollY over 0..maxScroll onto 0..visH - thumbH; with scrollY 274
            // of 548 and thumbH 53 the thumb top is areaTop + 73.
            int thumbY = areaTop + (int)((float) scrollY / (contentHeight - visH) * (visH - thumbH));
            graphics.m_280509_(trackX, areaTop, trackX + 4, areaBottom, 0x33FFFFFF);
            graphics.m_280509_(trackX, thumbY,  trackX + 4, thumbY + thumbH, 0xFFAAAAAA);
        }

        // preview
        renderPreview(graphics, mx, my);

        // popup
        if (activePopup != null)
            activePopup.render(graphics, mx, my);

        // Called last so the popup and preview are already drawn before the superclass pass.
        super.m_88315_(graphics, mx, my, partialTick);
    }

    private boolean isRowWidget(AbstractWidget w) {
        // Identity comparison against the row list; linear in the number of rows and run once per
        // child each frame.
        for (Row r : rows) if (r.widget() == w) return true;
        return false;
    }

    // =========================================================================
    // 入力
    // =========================================================================

    @Override
    public boolean m_6050_(double mx, double my, double dy) {
        // Only wheel events over the left column inside the scroll area scroll the editor; others
        // go to the superclass.
        if (mx < this.f_96543_ / 2 && my >= areaTop && my <= areaBottom) {
            int visH = areaBottom - areaTop;
            int maxScroll = Math.max(0, contentHeight - visH);
            // Each wheel unit moves 14 px, and positive dy scrolls toward the top; with
            // contentHeight 748 and visH 170 scrollY is clamped to 0..578.
            scrollY = (int) Math.max(0, Math.min(maxScroll, scrollY - dy * 14));
            reposition();
            return true;
        }
        return super.m_6050_(mx, my, dy);
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // popup
        if (activePopup != null) {
            // A click outside the popup closes it and is consumed, so it never reaches the field
            // underneath.
            if (activePopup.isOutside(mx, my)) { activePopup = null; return true; }
            // Clicks the popup does not handle fall through to the normal handling below.
            if (activePopup.mouseClicked(mx, my, button)) return true;
        }

        if (mx < this.f_96543_ / 2 && my >= areaTop && my <= areaBottom) {
            for (ColorField f : colorFields) {
                int fy = areaTop + f.getBaseY() - scrollY;
                // Fields scrolled out of the area ignore clicks, using the same overlap test as
                // reposition.
                if (fy + 18 < areaTop || fy > areaBottom) continue;
                // The swatch is a 14x14 square placed 100 px left of the field's right edge,
                // aligned with the row top.
                int swX = f.x + f.width - 100;
                if (mx >= swX && mx <= swX + 14 && my >= fy && my <= fy + 14) {
                    // swatch click opens popup (160x92); position so it stays within editor column
                    var popup = new ColorPickerPopup(f_96547_, f.getColor(), f::setColor);
                    // Clamps the popup so its right edge stays 4 px left of the column boundary:
                    // on a 400 px screen with a 160 px popup, popX is at most 36.
                    int popX = Math.min(swX + 20, this.f_96543_ / 2 - popup.width - 4);
                    // Likewise keeps the popup bottom at least 4 px above the screen bottom.
                    int popY = Math.min(fy, this.f_96544_ - popup.height - 4);
                    popup.setPos(popX, popY);
                    activePopup = popup;
                    return true;
                }
                if (f.mouseClicked(mx, my, button)) {
                    // Sets the focus flag true only for the clicked field, so at most one hex box
                    // holds it, and the key and char handlers test that flag.
                    for (ColorField other : colorFields)
                        other.getHexBox().m_93692_(other == f);
                    return true;
                }
            }
        }
        return super.m_6375_(mx, my, button);
    }

    @Override
    public boolean m_7979_(double mx, double my, int button, double dx, double dy) {
        // While a popup is open, drags go to it first; unhandled drags reach the superclass.
        if (activePopup != null && activePopup.mouseDragged(mx, my, button))
            return true;
        return super.m_7979_(mx, my, button, dx, dy);
    }

    @Override
    public boolean m_6348_(double mx, double my, int button) {
        if (activePopup != null) {
            // A release outside closes the popup and one inside ends its drag; either way the
            // release is consumed while a popup was open.
            if (activePopup.isOutside(mx, my)) activePopup = null;
            else activePopup.mouseReleased();
            return true;
        }
        return super.m_6348_(mx, my, button);
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        // Keys go only to the colour field whose hex box is focused; if it does not handle the
        // key, the superclass gets it.
        for (ColorField f : colorFields)
            if (f.getHexBox().m_93696_() && f.keyPressed(key, scan, mods)) return true;
        return super.m_7933_(key, scan, mods);
    }

    @Override
    public boolean m_5534_(char c, int mods) {
        // Typed characters follow the same routing as key presses.
        for (ColorField f : colorFields)
            if (f.getHexBox().m_93696_() && f.charTyped(c, mods)) return true;
        return super.m_5534_(c, mods);
    }

    // =========================================================================
    // プレビュー
    // =========================================================================

    private void renderPreview(GuiGraphics graphics, int mx, int my) {
        // The preview occupies the right half: on a 400x240 screen it spans x 210..390 and y
        // 24..194, centred at (300, 109).
        int px = this.f_96543_ / 2 + 10;
        int pTop = 24;
        int pw = this.f_96543_ / 2 - 20;
        int ph = this.f_96544_ - 70;

        graphics.m_280024_(px, pTop, px + pw, pTop + ph, 0xFF3A5F7A, 0xFF1A2F3A);
        graphics.m_280637_(px, pTop, pw, ph, 0xFF000000);

        graphics.m_280430_(f_96547_, Component.m_237115_("gui.api.style.section.preview"),
                px, 12, 0xFFFFFF);

        // The GuiStyle is rebuilt from data every frame, so each edit appears without any explicit
        // refresh.
        GuiStyle style = data.toGuiStyle();
        int cx = px + pw / 2;
        int cy = pTop + ph / 2;

        if (previewMode == 0)
            renderDialoguePreview(graphics, style, cx, cy);
        else
            renderJournalPreview(graphics, style, cx, cy);
    }

    private void renderDialoguePreview(GuiGraphics graphics, GuiStyle style, int cx, int cy) {
        // Box width is capped at half the screen minus 40, so a wide style still fits the preview
        // panel (160 px on a 400 px screen).
        int bw = Math.min(style.dialogueBoxWidth, this.f_96543_ / 2 - 40);
        int bh = style.dialogueBoxHeight;
        int bx = cx - bw / 2;
        int by = cy - bh / 2;

        if (style.dialogueBgTexture != null) {
            try {
                // If the texture draw throws, the catch draws the same rectangle in the plain
                // background colour instead.
                graphics.m_280163_(style.dialogueBgTexture, bx, by, 0, 0, bw, bh, bw, bh);
            } catch (Exception e) {
                graphics.m_280509_(bx, by, bx + bw, by + bh, style.dialogueBgColor);
            }
        } else {
            graphics.m_280509_(bx, by, bx + bw, by + bh, style.dialogueBgColor);
        }
        // The border is drawn one pixel outside the box on every side.
        graphics.m_280637_(bx - 1, by - 1, bw + 2, bh + 2, style.dialogueBorderColor);

        graphics.m_280430_(f_96547_,
                Component.m_237115_("gui.api.style.sample.npc"),
                bx + style.dialoguePaddingLeft,
                by + style.dialogueNameOffsetY,
                style.dialogueTitleColor);

        // The divider is a 1 px line spanning the box width minus both paddings, at the style's
        // divider offset.
        graphics.m_280509_(bx + style.dialoguePaddingLeft, by + style.dialogueDividerOffsetY,
                bx + bw - style.dialoguePaddingRight, by + style.dialogueDividerOffsetY + 1,
                style.dialogueDividerColor);

        graphics.m_280430_(f_96547_,
                Component.m_237115_("gui.api.style.sample.line"),
                bx + style.dialoguePaddingLeft,
                by + style.dialoguePaddingTop,
                style.dialogueBodyColor);

        String prog = "1/3";
        // The fixed sample "1/3" is right-aligned: its x is the box's right edge minus the text
        // width minus the progress X offset.
        graphics.m_280488_(f_96547_, prog,
                bx + bw - f_96547_.m_92895_(prog) - style.dialogueProgressOffsetX,
                by + style.dialogueProgressOffsetY,
                style.dialogueProgressColor);
    }

    private void renderJournalPreview(GuiGraphics graphics, GuiStyle style, int cx, int cy) {
        // The journal preview has a fixed 140x200 size; only colours and textures come from the
        // style.
        int W = 140, H = 200;
        int px = cx - W / 2, py = cy - H / 2;

        // frame
        if (style.journalBgTexture != null) {
            try {
                // The background texture covers a frame 4 px wider on each side and 6 px taller
                // top and bottom than the inner screen.
                graphics.m_280163_(style.journalBgTexture, px - 4, py - 6, 0, 0,
                        W + 8, H + 12, W + 8, H + 12);
            } catch (Exception e) {
                graphics.m_280509_(px - 4, py - 6, px + W + 4, py + H + 6, style.journalFrameColor);
                graphics.m_280509_(px, py, px + W, py + H, style.journalScreenColor);
            }
        } else {
            graphics.m_280509_(px - 4, py - 6, px + W + 4, py + H + 6, style.journalFrameColor);
            graphics.m_280509_(px, py, px + W, py + H, style.journalScreenColor);
        }

        // header
        graphics.m_280509_(px, py, px + W, py + 16, style.journalHeaderBgColor);
        // The header strip is 16 px tall, and its text is centred 4 px below the top.
        if (style.journalHeaderTexture != null)
            graphics.m_280163_(style.journalHeaderTexture, px, py, 0, 0, W, 16, W, 16);
        else
            graphics.m_280509_(px, py, px + W, py + 16, style.journalHeaderBgColor);
        graphics.m_280653_(f_96547_,
                Component.m_237115_("gui.api.journal.header"),
                px + W / 2, py + 4, style.journalHeaderTextColor);

        // Items start 20 px below the top (4 px under the header); each is 22 px tall and the next
        // starts 24 px lower, leaving a 2 px gap.
        int iy = py + 20;

        // 非完了クエスト
        if (style.journalItemTexture != null)
            graphics.m_280163_(style.journalItemTexture, px + 2, iy, 0, 0, W - 4, 22, W - 4, 22);
        else
            graphics.m_280509_(px + 2, iy, px + W - 2, iy + 22, style.journalItemBgColor);
        // A 5x5 square in the active-quest colour marks the first sample item.
        graphics.m_280509_(px + 5, iy + 8, px + 10, iy + 13, style.journalDotActiveColor);
        graphics.m_280430_(f_96547_,
                Component.m_237115_("gui.api.style.sample.quest1"),
                px + 14, iy + 7, style.journalTextColor);
        iy += 24;

        // 完了可クエスト
        if (style.journalItemTexture != null)
            graphics.m_280163_(style.journalItemTexture, px + 2, iy, 0, 0, W - 4, 22, W - 4, 22);
        else
            graphics.m_280509_(px + 2, iy, px + W - 2, iy + 22, style.journalItemBgColor);
        // A translucent white overlay highlights the second item, which uses the completable
        // colour for its marker.
        graphics.m_280509_(px + 2, iy, px + W - 2, iy + 22, 0x22FFFFFF);
        graphics.m_280509_(px + 5, iy + 8, px + 10, iy + 13, style.journalDotCompletableColor);
        graphics.m_280430_(f_96547_,
                Component.m_237115_("gui.api.style.sample.quest2"),
                px + 14, iy + 7, style.journalTextColor);
        iy += 24;

        // 説明 + ミニ目標
        graphics.m_280430_(f_96547_,
                Component.m_237115_("gui.api.style.sample.desc"),
                px + 8, iy, style.journalDescColor);
        iy += 12;
        // The sample objective is a check mark followed by the translated text, drawn in the
        // completable colour.
        graphics.m_280430_(f_96547_,
                Component.m_237113_("\u2714 ").m_7220_(Component.m_237115_("gui.api.style.sample.obj")),
                px + 10, iy, style.journalDotCompletableColor);

        // scroll
        graphics.m_280509_(px + W - 3, py + 20, px + W - 1, py + H - 4,
                style.journalScrollTrackColor);
        // The thumb has a fixed position and length; it only shows the track and thumb colours,
        // not a real scroll state.
        graphics.m_280509_(px + W - 3, py + 40, px + W - 1, py + 80,
                style.journalScrollThumbColor);

        // button
        int btnY = py + H - 18;
        if (style.journalButtonTexture != null) {
            try {
                graphics.m_280163_(style.journalButtonTexture, px + 2, btnY, 0, 0, W - 4, 16, W - 4, 16);
            } catch (Exception e) {
                graphics.m_280509_(px + 2, btnY, px + W - 2, btnY + 16, style.journalButtonColor);
            }
        } else {
            graphics.m_280509_(px + 2, btnY, px + W - 2, btnY + 16, style.journalButtonColor);
        }
        graphics.m_280653_(f_96547_,
                Component.m_237115_("gui.api.journal.view_repeatable"),
                px + W / 2, btnY + 4, style.journalButtonTextColor);
    }

    // =========================================================================
    // エクスポート
    // =========================================================================

    private void exportJson() {
        try {
            JsonObject root = data.toJson();
            // A relative path, so the file is written to the process's working directory; the
            // millisecond timestamp keeps successive exports from sharing a name.
            var file = new File(
                    "style_export_" + System.currentTimeMillis() + ".json");
            // Written as UTF-8, and try-with-resources closes the writer before the success
            // message is sent.
            try (var w = new FileWriter(file, java.nio.charset.StandardCharsets.UTF_8)) { GSON.toJson(root, w); }
            // Reports the absolute path so the user can find the file; m_7379_ is reached only
            // after both the write and this message succeed.
            f_96541_.f_91074_.m_213846_(
                    Component.m_237110_("gui.api.editor.export_success", file.getAbsolutePath()));
            this.m_7379_();
        } catch (Exception ex) {
            // Any failure, including I/O errors or a failure inside data.toJson, is reported with
            // the exception's message instead of escaping the button handler.
            f_96541_.f_91074_.m_213846_(
                    Component.m_237110_("gui.api.editor.export_failed", ex.getMessage()));
        }
    }
}
