/*
 * Builds a scrollable three-page client screen that edits one AdvancementEditorData and writes it
 * out as pretty-printed JSON. Each page button sets page, resets scroll and calls rebuildContent,
 * which drops the old rows and labels and lets buildDisplay, buildCriteria or buildRewards create
 * widgets whose callbacks write straight into data. Every content widget is stored as a Row with a
 * base offset, so reposition and the scroll handler can move it by areaTop minus scroll without
 * rebuilding the page. The list-style fields open other screens that receive this screen and the
 * shared data.
 */
package net.welbero.rider_api.help.advancement;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.welbero.rider_api.quest.editor.ItemPickerScreen;
import net.welbero.rider_api.quest.editor.common.Checkboxes;
import net.welbero.rider_api.quest.editor.common.SuggestListEditorScreen;
import net.welbero.rider_api.quest.editor.style.TexturePickerScreen;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class AdvancementEditorScreen extends Screen {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Created once per screen, so values survive page switches and the sub-screens edit this same
     * object.
     */
    private final AdvancementEditorData data = new AdvancementEditorData();
    private enum Page { DISPLAY, CRITERIA, REWARDS }
    private Page page = Page.DISPLAY;

    /**
     * rows and labels hold only the current page's content; the tab, export and done buttons are
     * never in rows, which is how render tells the two groups apart.
     */
    private final List<Row> rows = new ArrayList<>();
    private final List<Label> labels = new ArrayList<>();
    private int scroll = 0;
    /**
     * Total height of the current page in pixels, measured from areaTop; it bounds scrolling and
     * sizes the scrollbar.
     */
    private int contentHeight = 0;
    private int areaTop, areaBottom;

    private static final int STEP = 24;
    private static final int LABEL_X = 30, FIELD_X = 170, FIELD_W = 200;

    public AdvancementEditorScreen() {
        super(Component.m_237115_("gui.api.adv.title"));
    }

    @Override
    protected void m_7856_() {
        // The content area runs from 48 px down to 60 px above the bottom, leaving room for the
        // tabs at y 20 and the bottom buttons at height minus 30.
        areaTop = 48; areaBottom = this.f_96544_ - 60;

        addPageButton(this.f_96543_ / 2 - 180, Page.DISPLAY, "gui.api.adv.tab.display");
        addPageButton(this.f_96543_ / 2 - 60,  Page.CRITERIA,  "gui.api.adv.tab.criteria");
        addPageButton(this.f_96543_ / 2 + 60,   Page.REWARDS,   "gui.api.adv.tab.rewards");

        m_142416_(Button.m_253074_(Component.m_237115_("gui.api.editor.export"), b -> exportJson())
            .m_252987_(this.f_96543_/2-100, this.f_96544_-30, 200, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("gui.api.editor.btn.done"), b -> this.m_7379_())
            .m_252987_(this.f_96543_/2+105, this.f_96544_-30, 100, 20).m_253136_());

        rebuildContent();
    }

    private void addPageButton(int x, Page p, String key) {
        m_142416_(Button.m_253074_(Component.m_237115_(key), b -> { page = p; scroll = 0; rebuildContent(); })
            .m_252987_(x, 20, 120, 20).m_253136_());
    }

    private void rebuildContent() {
        // Each old row widget is passed to m_169411_ before the lists are cleared, so only the new
        // page's widgets are tracked in rows.
        for (Row r : rows) this.m_169411_(r.widget());
        rows.clear(); labels.clear(); scroll = 0;
        int y = 0;

        switch (page) {
            case DISPLAY: y = buildDisplay(); break;
            case CRITERIA:  y = buildCriteria(); break;
            case REWARDS:   y = buildRewards(); break;
        }
        // Each build method returns its last offset plus 10; the display page has eleven rows of
        // 24 px, giving 274.
        contentHeight = y;
        reposition();
    }

    private int buildDisplay() {
        int y = 0; Font f = this.f_96547_;

        label("gui.api.adv.icon", y);
        // The box is kept so the picker callback can pass the chosen id to it through m_94144_, as
        // editBox does for the initial value, as well as storing it in data.
        EditBox iconBox = editBox(y, data.iconItem, v -> data.iconItem = v);
        y += STEP;
        button(y, "gui.api.adv.pick_icon", b ->
                this.f_96541_.m_91152_(new ItemPickerScreen(this, id -> {
                    data.iconItem = id; iconBox.m_94144_(id); })));
        y += STEP;

        label("gui.api.adv.title_field", y);
        editBox(y, data.titleKey, v -> data.titleKey = v); y += STEP;
        label("gui.api.adv.desc_field", y);
        editBox(y, data.descKey, v -> data.descKey = v); y += STEP;

        label("gui.api.adv.frame", y);
        addRow(CycleButton.<AdvancementEditorData.Frame>m_168894_(fr -> Component.m_237115_("gui.api.adv.frame." + fr.name().toLowerCase()))
            .m_168961_(AdvancementEditorData.Frame.values())
            .m_168948_(data.frame)
            .m_168936_(FIELD_X, absY(y), FIELD_W, 20, Component.m_237115_("gui.api.adv.frame"),
                (btn, val) -> data.frame = val), y); y += STEP;

        label("gui.api.adv.parent", y);
        // An empty string from the callback sets parent back to null, which toJson then leaves
        // out.
        editBox(y, data.parent == null ? "" : data.parent, v -> data.parent = v.isEmpty() ? null : v);
        y += STEP;

        label("gui.api.adv.background", y);
        EditBox bgBox = editBox(y, data.backgroundTexture == null ? "" : data.backgroundTexture, v -> data.backgroundTexture = v.isEmpty() ? null : v);
        y += STEP;
        button(y, "gui.api.adv.pick_bg", b ->
                this.f_96541_.m_91152_(new TexturePickerScreen(this, id -> {
                    data.backgroundTexture = id; bgBox.m_94144_(id); })));
        y += STEP;

        addRow(Checkboxes.create(FIELD_X, absY(y), Component.m_237115_("gui.api.adv.show_toast"), f, data.showToast, v -> data.showToast = v), y); y += STEP;
        addRow(Checkboxes.create(FIELD_X, absY(y), Component.m_237115_("gui.api.adv.announce"), f, data.announceToChat, v -> data.announceToChat = v), y); y += STEP;
        addRow(Checkboxes.create(FIELD_X, absY(y), Component.m_237115_("gui.api.adv.hidden"), f, data.hidden, v -> data.hidden = v), y); y += STEP;
        return y + 10;
    }

    private int buildCriteria() {
        int y = 0;
        // The count in the label is read when the page is built, so it shows the size at that
        // moment.
        button(y, 220, "gui.api.adv.edit_criteria_n", b ->
            this.f_96541_.m_91152_(new CriteriaListScreen(this, data)), data.criteria.size());
        y += STEP;

        button(y, 220, "gui.api.adv.edit_requirements_n", b ->
            this.f_96541_.m_91152_(new RequirementsScreen(this, data)), data.requirements.size());
        y += STEP;
        return y + 10;
    }

    private int buildRewards() {
        int y = 0;
        label("gui.api.adv.reward_exp", y);
        // Text that does not parse as an int, such as "" or "12a", keeps the previous value; "-5"
        // is stored.
        editBox(y, String.valueOf(data.rewardExperience), v -> { try { data.rewardExperience = Integer.parseInt(v); } catch (Exception ignored) {} });
        y += STEP;

        label("gui.api.adv.reward_func", y);
        editBox(y, data.rewardFunction == null ? "" : data.rewardFunction, v -> data.rewardFunction = v.isEmpty() ? null : v);
        y += STEP;

        button(y, 220, "gui.api.adv.reward_recipes_n", b ->
            this.f_96541_.m_91152_(new SuggestListEditorScreen(this, Component.m_237115_("gui.api.adv.reward_recipes_title"), data.rewardRecipes, SuggestionSources.recipes())),
            data.rewardRecipes.size());
        y += STEP;

        button(y, 220, "gui.api.adv.reward_loot_n", b ->
            this.f_96541_.m_91152_(new SuggestListEditorScreen(this, Component.m_237115_("gui.api.adv.reward_loot_title"), data.rewardLoot, SuggestionSources.lootTables())),
            data.rewardLoot.size());
        y += STEP;
        return y + 10;
    }

    // helpers
    private int absY(int baseY) { return areaTop + baseY - scroll; }

    private void label(String key, int baseY) {
        labels.add(new Label(Component.m_237115_(key), LABEL_X, baseY));
    }

    private EditBox editBox(int baseY, String value, Consumer<String> resp) {
        EditBox box = new EditBox(f_96547_, FIELD_X, absY(baseY), FIELD_W, 20, Component.m_237119_());
        box.m_94199_(2048);
        box.m_94144_(value); box.m_94151_(resp);
        addRow(box, baseY);
        return box;
    }

    private void button(int baseY, String key, Button.OnPress onPress) {
        button(baseY, FIELD_W, key, onPress);
    }

    private void button(int baseY, int w, String key, Button.OnPress onPress) {
        addRow(Button.m_253074_(Component.m_237115_(key), onPress)
            .m_252987_(FIELD_X, absY(baseY), w, 20).m_253136_(), baseY);
    }

    private void button(int baseY, int w, String key, Button.OnPress onPress, Object arg) {
        addRow(Button.m_253074_(Component.m_237110_(key, arg), onPress)
            .m_252987_(FIELD_X, absY(baseY), w, 20).m_253136_(), baseY);
    }

    /**
     * Content widgets must be added through here so rebuildContent, reposition and isContentWidget
     * know about them.
     */
    private void addRow(AbstractWidget w, int baseY) { rows.add(new Row(w, baseY)); m_142416_(w); }

    private void reposition() {
        for (Row r : rows) {
            r.widget().m_253211_(this.areaTop + r.baseY() - this.scroll);
            // A row counts as visible while any part of its 20 px height overlaps the content
            // area; f_93624_ and f_93623_ are both set from that test, and render draws only rows
            // whose f_93624_ is true.
            boolean vis = r.widget().m_252907_() + 20 >= this.areaTop &&
                          r.widget().m_252907_() <= this.areaBottom;
            r.widget().f_93624_ = vis;
            r.widget().f_93623_ = vis;
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        this.m_280273_(g);
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xC0101018);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_/2, 6, 0xFFFFFF);

        // Widgets outside rows are drawn first, over the whole screen.
        for (GuiEventListener child : this.m_6702_()) {
            if (child instanceof AbstractWidget w && !isContentWidget(w)) {
                w.m_88315_(g, mx, my, pt);
            }
        }

        // Labels and rows are drawn between the m_280588_ and m_280618_ calls that take the
        // content area bounds.
        g.m_280588_(0, this.areaTop, this.f_96543_, this.areaBottom);
        for (Label l : labels) {
            int ly = this.areaTop + l.baseY() - this.scroll;
            // The label text sits 5 px below its row offset to line up with the 20 px widgets
            // beside it.
            if (ly + 12 >= this.areaTop && ly <= this.areaBottom)
                g.m_280430_(this.f_96547_, l.text(), l.x(), ly + 5, 0xFFCCCCCC);
        }
        for (Row r : rows) {
            if (r.widget().f_93624_)
                r.widget().m_88315_(g, mx, my, pt);
        }
        g.m_280618_();

        int visH = areaBottom - areaTop;
        if (contentHeight > visH) {
            int trackX = this.f_96543_ - 8;
            // Thumb size follows the visible share, at least 16 px: with visH 192 and
            // contentHeight 274 it is 192*192/274 = 134, and at the full scroll of 82 its top is
            // 48 + 58 = 106.
            int thumbH = Math.max(16, visH * visH / contentHeight);
            int thumbY = areaTop + (int)((float) scroll / (contentHeight - visH) * (visH - thumbH));
            g.m_280509_(trackX, areaTop, trackX + 4, areaBottom, 0x33FFFFFF);
            g.m_280509_(trackX, thumbY, trackX + 4, thumbY + thumbH, 0xFFAAAAAA);
        }
    }

    private boolean isContentWidget(AbstractWidget w) {
        for (Row r : rows) if (r.widget() == w) return true;
        return false;
    }

    @Override
    public boolean m_6050_(double mx, double my, double dy) {
        // Only wheel movement inside the content area scrolls; anywhere else the event goes to the
        // parent class.
        if (my >= areaTop && my <= areaBottom) {
            int visH = areaBottom - areaTop;
            int maxScroll = Math.max(0, contentHeight - visH);
            // Each wheel unit moves 14 px and the result is clamped to 0..maxScroll: from scroll
            // 20, dy -1 gives 34, and with contentHeight 274 and visH 192 the limit is 82.
            scroll = (int) Math.max(0, Math.min(
                maxScroll, scroll - dy * 14));
            reposition();
            return true;
        }
        return super.m_6050_(mx, my, dy);
    }

    private void exportJson() {
        try {
            JsonObject root = data.toJson();
            // The relative name resolves against the working directory, and the millisecond stamp
            // gives each export its own file.
            File file = new File("advancement_export_" + System.currentTimeMillis() + ".json");
            try (FileWriter w = new FileWriter(file, java.nio.charset.StandardCharsets.UTF_8)) { GSON.toJson(root, w); }
            this.f_96541_.f_91074_.m_213846_(
                Component.m_237110_("gui.api.editor.export_success", file.getAbsolutePath()));
            // The screen closes only after a successful write; on failure the message carries the
            // exception text and the screen stays open.
            m_7379_();
        } catch (Exception ex) {
            this.f_96541_.f_91074_.m_213846_(
                Component.m_237110_("gui.api.editor.export_failed", ex.getMessage()));
        }
    }

    @Override public boolean m_7043_() { return false; }
    /**
     * baseY is the offset from the top of the content before scrolling.
     */
    private record Row(AbstractWidget widget, int baseY) {}
    private record Label(Component text, int x, int baseY) {}
}
