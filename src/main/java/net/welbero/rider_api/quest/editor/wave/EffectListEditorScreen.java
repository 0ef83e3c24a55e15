/*
 * Lists the potion effects attached to a mob entry and lets the user add, retune and remove them,
 * editing the caller's list of EffectData in place. The add button opens EffectPickerScreen, whose
 * callback appends a new entry with the chosen id, and the inner list widget rebuilds its rows
 * from that shared list in refresh. Each row shows level and duration and, while hovered, controls
 * whose click zones are x ranges measured back from the row's right edge. Done and closing both
 * return to the parent, with no separate save step since every edit lands directly in the list.
 */
package net.welbero.rider_api.quest.editor.wave;

import java.util.List;

import net.welbero.rider_api.quest.data.MobEffectDef;
import net.welbero.rider_api.quest.editor.QuestEditorData;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;

/** 效果列表编辑（药水效果+等级+时长） */
public class EffectListEditorScreen extends Screen {

    private final Screen parent;
    /**
     * The caller's own list, mutated directly; adding, removing and changing entries here is how
     * edits reach the mob data that owns it.
     */
    private final List<QuestEditorData.EffectData> effects;
    private EffectList listWidget;
    /**
     * Duration presets in ticks, cycled in this order by the duration control; at 20 ticks per
     * second 200 is 10s and 12000 is 600s.
     */
    private static final int[] DURATIONS = {MobEffectDef.INFINITE, 200, 600, 1200, 3600, 12000};

    public EffectListEditorScreen(Screen parent, List<QuestEditorData.EffectData> effects) {
        super(Component.m_237115_("gui.api.wave.effects.title"));
        this.parent = parent;
        this.effects = effects;
    }

    @Override
    protected void m_7856_() {
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.api.wave.effects.add"),
                b -> this.f_96541_.m_91152_(new EffectPickerScreen(this, id -> {
                    QuestEditorData.EffectData f = new QuestEditorData.EffectData();
                    f.effect = id;
                    effects.add(f);
                }))).m_252987_(this.f_96543_ / 2 - 50, 28, 100, 20).m_253136_());
        // Built on every init, so returning from the picker gives a fresh widget whose rows
        // already include the newly added entry.
        this.listWidget = new EffectList();
        this.m_142416_(this.listWidget);
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.api.editor.btn.done"),
                b -> this.f_96541_.m_91152_(parent)).m_252987_(this.f_96543_ / 2 - 50, this.f_96544_ - 30, 100, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        this.m_280273_(g);
        // Dims the whole screen with a translucent dark fill before the widgets and title are
        // drawn over it.
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xC0101018);
        super.m_88315_(g, mx, my, pt);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 0xFFFFFF);
    }

    /**
     * Looks the id up in the mob effect registry and returns its display name; an unregistered id,
     * or one the ResourceLocation constructor rejects with an exception, falls back to the raw id
     * text so a hand-typed id still renders.
     */
    private static Component effectName(String id) {
        try {
            ResourceKey<MobEffect> key = ResourceKey.m_135785_(
                    Registries.f_256929_, new ResourceLocation(id));
            return BuiltInRegistries.f_256974_.m_203636_(key)
                    .map(h -> h.m_203334_().m_19482_()).orElse(Component.m_237113_(id));
        } catch (Exception e) { return Component.m_237113_(id); }
    }

    private static String durationText(int ticks) {
        // Integer division by 20 ticks per second, so 30 ticks shows as 1s; any negative tick
        // count shows as ∞.
        return ticks < 0 ? "∞" : (ticks / 20) + "s";
    }

    private class EffectList extends ObjectSelectionList<EffectList.Entry> {
        EffectList() {
            // Starts at y 56 with height equal to screen height minus 100, leaving room for the
            // add button above and the done button below; rows are 26 pixels tall.
            super(EffectListEditorScreen.this.f_96541_, EffectListEditorScreen.this.f_96543_,
                    EffectListEditorScreen.this.f_96544_ - 100, 56, 56 + (EffectListEditorScreen.this.f_96544_ - 100), 26);
            this.m_93488_(false);
            this.m_93496_(false);
            refresh();
        }

        /**
         * Clears and re-adds one row per entry in the shared list; called after a removal so the
         * deleted entry's row goes away.
         */
        void refresh() {
            this.m_93516_();
            EffectListEditorScreen.this.effects.forEach(f -> this.m_7085_(new Entry(f)));
        }

        class Entry extends ObjectSelectionList.Entry<Entry> {
            final QuestEditorData.EffectData fx;

            Entry(QuestEditorData.EffectData f) { this.fx = f; }

            @Override public Component m_142172_() { return effectName(fx.effect); }

            @Override
            public void m_6311_(GuiGraphics g, int idx, int top, int left, int w, int h, int mx, int my, boolean hover, float pt) {
                // Level is shown one above the stored amplifier, so amplifier 0 reads 1级.
                g.m_280430_(EffectListEditorScreen.this.f_96547_,
                        Component.m_237119_().m_7220_(effectName(fx.effect))
                                .m_7220_(Component.m_237113_("  " + (fx.amplifier + 1) + "级")), left + 4, top + 3, 0xFFFFFF);
                g.m_280488_(EffectListEditorScreen.this.f_96547_,
                        fx.effect + "  " + durationText(fx.duration), left + 4, top + 14, 0xFF888888);
                int right = left + w;
                if (hover) {
                    g.m_280137_(EffectListEditorScreen.this.f_96547_, "[-]", right - 190, top + 9, 0xFFAAAAAA);
                    g.m_280137_(EffectListEditorScreen.this.f_96547_, "[+]", right - 165, top + 9, 0xFFAAAAAA);
                    g.m_280137_(EffectListEditorScreen.this.f_96547_, "[" + durationText(fx.duration) + "]", right - 120, top + 9, 0xFFAAAAAA);
                    // The red highlight marks the last 48 pixels of the row, the same zone in
                    // which a click removes the entry.
                    if (mx > right - 48) g.m_280509_(right - 48, top, right, top + h, 0x55FF4444);
                    g.m_280137_(EffectListEditorScreen.this.f_96547_,
                            Component.m_237115_("gui.api.editor.btn.remove").getString(), right - 24, top + 9, 0xFFFFFF);
                }
            }

            @Override
            public boolean m_6375_(double mx, double my, int btn) {
                // Each zone is 20 pixels wide around its drawn label: [-] drawn at right−190 is
                // hit from right−200 to right−180, [+] at right−165 from right−175 to right−155.
                int right = EffectList.this.m_93520_();
                // Amplifier stays within 0..255; pressing [-] at 0 leaves it at 0 and [+] at 255
                // leaves it at 255.
                if (mx > right - 200 && mx < right - 180) { fx.amplifier = Math.max(0, fx.amplifier - 1); return true; }
                if (mx > right - 175 && mx < right - 155) { fx.amplifier = Math.min(255, fx.amplifier + 1); return true; }
                // Finds the current duration in DURATIONS and moves to the next preset, wrapping:
                // 600 becomes 1200, 12000 wraps back to INFINITE, and a value not in the table
                // leaves i at 0 so it becomes 200.
                if (mx > right - 145 && mx < right - 95) {
                    int i = 0;
                    for (int k = 0; k < DURATIONS.length; k++) if (DURATIONS[k] == fx.duration) i = k;
                    fx.duration = DURATIONS[(i + 1) % DURATIONS.length];
                    return true;
                }
                // Removes fx from the shared list and rebuilds the rows, since this entry no
                // longer exists.
                if (mx > right - 48) { EffectListEditorScreen.this.effects.remove(fx); refresh(); return true; }
                return false;
            }
        }
    }

    /**
     * Closing returns to the parent screen instead of leaving the editor chain.
     */
    @Override public void m_7379_() { this.f_96541_.m_91152_(parent); }
}
