/*
 * Shows every registered mob effect in a searchable list and hands the chosen effect's id string
 * to the caller's callback. The search box's responder calls filter on each edit, which rebuilds
 * the filtered list from the registry and then refreshes the list widget's rows from it. init
 * calls filter("") last, after the widget exists, so the first display lists all effects. Clicking
 * a row reports its id and returns to the parent; cancel and closing return without calling the
 * callback.
 */
package net.welbero.rider_api.quest.editor.wave;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;

/** 药水效果选择器 */
public class EffectPickerScreen extends Screen {

    private final Screen parent;
    /**
     * Receives the picked effect's ResourceLocation as a "namespace:path" string.
     */
    private final Consumer<String> onPick;
    /**
     * Replaced by a new list on each filter call; the widget's refresh reads it, so it must be
     * assigned before refresh runs.
     */
    private List<MobEffect> filtered = new ArrayList<>();
    private EffectListWidget listWidget;

    public EffectPickerScreen(Screen parent, Consumer<String> onPick) {
        super(Component.m_237115_("gui.api.wave.effects.picker_title"));
        this.parent = parent;
        this.onPick = onPick;
    }

    @Override
    protected void m_7856_() {
        EditBox search = new EditBox(this.f_96547_, this.f_96543_ / 2 - 100, 28, 200, 20, Component.m_237119_());
        search.m_257771_(Component.m_237115_("gui.api.wave.effects.search"));
        search.m_94151_(this::filter);
        this.m_142416_(search);

        this.listWidget = new EffectListWidget();
        this.m_142416_(this.listWidget);
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.api.editor.btn.cancel"),
                b -> this.f_96541_.m_91152_(parent)).m_252987_(this.f_96543_ / 2 - 50, this.f_96544_ - 28, 100, 20).m_253136_());
        // The widget constructor refreshed from whatever filtered held before this point, so this
        // call fills it with all effects.
        filter("");
    }

    private void filter(String text) {
        // Matching is case-insensitive: query and candidates are lowered with the root locale, so
        // "Speed" matches an id or name containing "speed".
        String lower = text.toLowerCase(Locale.ROOT);
        filtered = new ArrayList<>();
        for (MobEffect fx : BuiltInRegistries.f_256974_) {
            ResourceLocation id = BuiltInRegistries.f_256974_.m_7981_(fx);
            // Effects without a registry id are skipped, so every Entry has an id to print and
            // report.
            if (id == null) continue;
            String name = fx.m_19482_().getString().toLowerCase(Locale.ROOT);
            // An empty query keeps every effect; otherwise a substring of either the full id or
            // the display name is enough to match.
            if (lower.isEmpty() || id.toString().contains(lower) || name.contains(lower)) filtered.add(fx);
        }
        // Guards calls that arrive before init has created the widget.
        if (this.listWidget != null) this.listWidget.refresh();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        this.m_280273_(g);
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xC0101018);
        super.m_88315_(g, mx, my, pt);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 0xFFFFFF);
    }

    private class EffectListWidget extends ObjectSelectionList<EffectListWidget.Entry> {
        EffectListWidget() {
            super(EffectPickerScreen.this.f_96541_, EffectPickerScreen.this.f_96543_,
                    EffectPickerScreen.this.f_96544_ - 90, 56, 56 + (EffectPickerScreen.this.f_96544_ - 90), 20);
            this.m_93488_(false);
            this.m_93496_(false);
            refresh();
        }

        void refresh() {
            this.m_93516_();
            EffectPickerScreen.this.filtered.forEach(f -> this.m_7085_(new Entry(f)));
        }

        class Entry extends ObjectSelectionList.Entry<Entry> {
            final MobEffect fx;
            final ResourceLocation id;
            Entry(MobEffect f) { this.fx = f; this.id = BuiltInRegistries.f_256974_.m_7981_(f); }
            @Override public Component m_142172_() { return fx.m_19482_(); }
            @Override
            public void m_6311_(GuiGraphics g, int idx, int top, int left, int w, int h, int mx, int my, boolean hover, float pt) {
                if (hover) g.m_280509_(left, top, left + w, top + h, 0x33FFFFFF);
                g.m_280430_(EffectPickerScreen.this.f_96547_, fx.m_19482_(), left + 4, top + 2, 0xFFFFFF);
                // The registry id is drawn in grey at a fixed 140-pixel offset from the row's left
                // edge.
                g.m_280488_(EffectPickerScreen.this.f_96547_, id.toString(), left + 140, top + 2, 0xFF888888);
            }
            @Override
            public boolean m_6375_(double mx, double my, int btn) {
                // The callback runs before the screen switch, so the parent's data already holds
                // the pick when the parent is shown again.
                EffectPickerScreen.this.onPick.accept(id.toString());
                EffectListWidget.this.f_93386_.m_91152_(EffectPickerScreen.this.parent);
                return true;
            }
        }
    }

    @Override public void m_7379_() { this.f_96541_.m_91152_(parent); }
}
