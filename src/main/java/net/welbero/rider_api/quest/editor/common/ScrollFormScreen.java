package net.welbero.rider_api.quest.editor.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.IntConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Base for long, form-style editor screens: the form is laid out in a tall
 * virtual content area rendered through a scissored viewport with mouse-wheel
 * scrolling.
 *
 * <p>Widgets are laid down in content coordinates via the {@link #button}
 * / {@link #editBox} / {@link #checkbox} helpers, which advance the cursor one
 * fixed {@link #STEP}, {@link #label} (which does not advance it) and
 * {@link #sameLineButton} (which places a button on the previous line). A
 * pinned Done button keeps a fixed position on the unscrolled, unclipped
 * canvas. Subclasses only implement {@link #buildForm}.
 */
public abstract class ScrollFormScreen extends Screen {
    protected final Screen parent;

    private record Row(AbstractWidget widget, int baseY) {}
    private record Lbl(Component text, int baseY) {}

    private final List<Row> rows = new ArrayList<>();
    private final List<Lbl> labels = new ArrayList<>();

    protected int scroll = 0;
    protected int contentHeight = 0;
    protected int areaTop;
    protected int areaBottom;
    protected int cursorY = 0;

    protected static final int STEP = 24;
    protected static final int LABEL_X = 30;
    protected static final int FIELD_X = 210;
    protected static final int FIELD_W = 180;

    protected ScrollFormScreen(Screen parent, Component title) {
        super(title);
        this.parent = parent;
    }

    /** Subclasses implement this: read fields and lay down widgets via the
     *  protected helpers. cursorY accumulates the content height, which
     *  drives the scrollbar range. */
    protected abstract void buildForm();

    @Override
    protected void m_7856_() {
        // This can run more than once on one instance. Earlier content widgets are removed and
        // both lists cleared before buildForm lays the form down again.
        rows.forEach(r -> this.m_169411_(r.widget()));
        rows.clear();
        labels.clear();
        areaTop = 40;
        // The viewport ends 44 px above the bottom, so the pinned Done button at height minus 30
        // stays outside it.
        areaBottom = this.f_96544_ - 44;
        cursorY = 0;

        buildForm();
        // Adds 10 px of padding below the last line.
        contentHeight = cursorY + 10;

        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.api.editor.btn.done"),
            b -> this.f_96541_.m_91152_(parent))
            .m_252987_(this.f_96543_ / 2 - 50, this.f_96544_ - 30, 100, 20).m_253136_());

        reposition();
    }

    // ---------------- layout helpers ----------------

    /** Screen y for a content-space offset (the "baseY" convention). */
    protected int absY(int baseY) {
        return areaTop + baseY - scroll;
    }

    /** Caption at the current cursor line, left of the fields; does not advance the cursor. */
    protected void label(String key) {
        labels.add(new Lbl(Component.m_237115_(key), cursorY));
    }

    /** Full-width text box at the current cursor line; advances cursor. */
    protected EditBox editBox(String value, Consumer<String> resp) {
        // The x is fixed at FIELD_X. The y is only the starting value, because reposition resets
        // it from the row's baseY.
        EditBox box = new EditBox(this.f_96547_, FIELD_X, absY(cursorY), FIELD_W, 20, Component.m_237119_());
        box.m_94199_(2048);
        box.m_94144_(value == null ? "" : value);
        box.m_94151_(resp);
        addRow(box);
        return box;
    }

    /** Numeric (int) box; unparseable input is ignored, leaving the prior value. */
    protected void editBoxInt(int value, IntConsumer resp) {
        EditBox box = new EditBox(this.f_96547_, FIELD_X, absY(cursorY), FIELD_W, 20, Component.m_237119_());
        box.m_94144_(String.valueOf(value));
        box.m_94151_(v -> {
            try { resp.accept(Integer.parseInt(v.trim())); } catch (Exception ignored) {}
        });
        addRow(box);
    }

    /**
     * Numeric (double) box that reads an empty field as "unchanged". Empty
     * yields -1.0; a negative value is shown as an empty field;
     * unparseable input is ignored, leaving the prior value.
     */
    protected void editBoxDouble(double value, DoubleConsumer resp) {
        EditBox box = new EditBox(this.f_96547_, FIELD_X, absY(cursorY), FIELD_W, 20, Component.m_237119_());
        box.m_94144_(value < 0 ? "" : String.valueOf(value));
        box.m_257771_(Component.m_237115_("gui.api.wave.unchanged"));
        box.m_94151_(v -> {
            if (v.trim().isEmpty()) { resp.accept(-1.0); return; }
            try { resp.accept(Double.parseDouble(v.trim())); } catch (Exception ignored) {}
        });
        addRow(box);
    }

    /** Checkbox at the current cursor line; advances cursor. */
    protected void checkbox(String key, boolean selected, Consumer<Boolean> resp) {
        addRow(Checkboxes.create(FIELD_X, absY(cursorY), Component.m_237115_(key), this.f_96547_, selected, resp::accept));
    }

    /** Full-width button at the current cursor line; advances cursor. */
    protected void button(String key, Button.OnPress onPress) {
        addRow(Button.m_253074_(Component.m_237115_(key), onPress)
            .m_252987_(FIELD_X, absY(cursorY), FIELD_W, 20).m_253136_());
    }

    protected void button(Component text, Button.OnPress onPress) {
        addRow(Button.m_253074_(text, onPress)
            .m_252987_(FIELD_X, absY(cursorY), FIELD_W, 20).m_253136_());
    }

    /**
     * Lay down a button on the previous content line (one STEP up) without
     * advancing the cursor, so it shares the line of the widget just added.
     */
    protected void sameLineButton(Component text, int x, int width, Button.OnPress onPress) {
        // Called before any row, baseY becomes -24. That is above the viewport, so reposition
        // hides it.
        rows.add(new Row(Button.m_253074_(text, onPress)
            .m_252987_(x, absY(cursorY - STEP), width, 20).m_253136_(), cursorY - STEP));
        this.m_142416_(rows.get(rows.size() - 1).widget());
    }

    private void addRow(AbstractWidget w) {
        rows.add(new Row(w, cursorY));
        this.m_142416_(w);
        // Each advancing helper takes exactly one STEP (24 px), which is why sameLineButton can
        // step back by STEP.
        cursorY += STEP;
    }

    private void reposition() {
        for (Row r : rows) {
            r.widget().m_253211_(areaTop + r.baseY() - scroll);
            // A row stays shown while any part of its 20 px height overlaps the band. Rows outside
            // it get both flags set false, and the render loop skips them.
            boolean vis = r.widget().m_252907_() + 20 >= areaTop && r.widget().m_252907_() <= areaBottom;
            r.widget().f_93624_ = vis;
            r.widget().f_93623_ = vis;
        }
    }

    // ---------------- scrolling + rendering ----------------

    private boolean isContent(AbstractWidget w) {
        for (Row r : rows) if (r.widget() == w) return true;
        return false;
    }

    @Override
    public boolean m_6050_(double mx, double my, double dy) {
        // The wheel scrolls only over the content band; elsewhere the event goes to the
        // superclass.
        if (my >= areaTop && my <= areaBottom) {
            int visH = areaBottom - areaTop;
            int maxScroll = Math.max(0, contentHeight - visH);
            // Each wheel unit moves 14 px, clamped to 0..maxScroll. With 500 px of content in a
            // 200 px band, scroll stays within 0..300.
            scroll = (int) Math.max(0, Math.min(maxScroll, scroll - dy * 14));
            reposition();
            return true;
        }
        return super.m_6050_(mx, my, dy);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float pt) {
        this.m_280273_(g);
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xC0101018); // translucent dim
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 12, 0xFFFFFF);

        // Non-content widgets such as Done are drawn before the scissor, so they are never clipped
        // or scrolled. Rows are skipped here because they are drawn once below.
        for (GuiEventListener child : this.m_6702_()) {
            if (child instanceof AbstractWidget w && !isContent(w)) w.m_88315_(g, mouseX, mouseY, pt);
        }

        // Everything drawn between here and the matching pop is clipped to the band from areaTop
        // to areaBottom.
        g.m_280588_(0, areaTop, this.f_96543_, areaBottom);

        for (Lbl l : labels) {
            int ly = areaTop + l.baseY() - scroll;
            // Labels are culled with a 12 px margin and drawn 6 px down so they line up with their
            // 20 px widget.
            if (ly + 12 < areaTop || ly > areaBottom) continue;
            g.m_280430_(this.f_96547_, l.text(), LABEL_X, ly + 6, 0xFFCCCCCC);
        }
        for (Row r : rows) {
            if (!r.widget().f_93624_) continue;
            r.widget().m_88315_(g, mouseX, mouseY, pt);
        }

        g.m_280618_();

        int visH = areaBottom - areaTop;
        // The bar appears only when content overflows, which also keeps the divisor below
        // positive.
        if (contentHeight > visH) {
            int trackX = this.f_96543_ - 8;
            // Thumb height is proportional to the visible share, with a 16 px minimum. For visH
            // 200 and content 500 it is 80 px, so thumbY moves over 120 px as scroll goes from 0
            // to 300.
            int thumbH = Math.max(16, visH * visH / contentHeight);
            int thumbY = areaTop + (int) ((float) scroll / (contentHeight - visH) * (visH - thumbH));
            g.m_280509_(trackX, areaTop, trackX + 4, areaBottom, 0x33FFFFFF);
            g.m_280509_(trackX, thumbY, trackX + 4, thumbY + thumbH, 0xFFAAAAAA);
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override public void m_7379_() { this.f_96541_.m_91152_(parent); }
}
