/*
 * Edits the ordered list of waves in QuestEditorData: adding, reordering, opening and deleting
 * waves, all by mutating data.waves directly. The add button creates a wave with an unused wave_N
 * id, and the list widget rebuilds its rows from the list after each structural change. Each row
 * shows position, id and a summary, and while hovered draws up, down, edit and remove controls
 * whose click zones are x ranges measured back from the row's right edge. Edit opens
 * WaveDetailEditorScreen with this screen as parent; done or closing returns to the parent.
 */
package net.welbero.rider_api.quest.editor.wave;

import java.util.List;

import net.welbero.rider_api.quest.editor.QuestEditorData;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** 波次列表编辑（增删改 + 上移下移）。 */
public class WaveListEditorScreen extends Screen {

    private final Screen parent;
    private final QuestEditorData data;
    private WaveList listWidget;

    public WaveListEditorScreen(Screen parent, QuestEditorData data) {
        super(Component.m_237115_("gui.api.wave.list.title"));
        this.parent = parent;
        this.data = data;
    }

    /**
     * Every read and write goes through this live list; a wave's position in it is the order shown
     * as #1, #2 and so on.
     */
    private List<QuestEditorData.WaveData> waves() { return data.waves; }

    @Override
    protected void m_7856_() {
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.api.wave.list.add"), b -> {
            QuestEditorData.WaveData w = new QuestEditorData.WaveData();
            // The number starts at the list size plus one and counts up past any id in use.
            w.id = "wave_" + (waves().size() + 1);
            // Example: with ids wave_1, wave_3 and wave_4 the first try is wave_4, which is taken,
            // so n = 5 gives wave_5, which is free.
            for (int n = waves().size() + 2; waves().stream().anyMatch(o -> o.id.equals(w.id)); n++) w.id = "wave_" + n;
            // Only a wave added to an empty list keeps the WaveData default trigger; each later
            // one waits for the one before it to be cleared.
            if (!waves().isEmpty()) w.trigger = "after_previous_cleared";
            waves().add(w);
            // The add stays on this screen, so the rows must be rebuilt right away for the new
            // wave to appear.
            listWidget.refresh();
        }).m_252987_(this.f_96543_ / 2 - 50, 28, 100, 20).m_253136_());
        this.listWidget = new WaveList();
        this.m_142416_(this.listWidget);
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.api.editor.btn.done"),
                b -> this.f_96541_.m_91152_(parent)).m_252987_(this.f_96543_ / 2 - 50, this.f_96544_ - 30, 100, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        this.m_280273_(g);
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xC0101018);
        super.m_88315_(g, mx, my, pt);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 0xFFFFFF);
    }

    private class WaveList extends ObjectSelectionList<WaveList.Entry> {
        WaveList() {
            super(WaveListEditorScreen.this.f_96541_, WaveListEditorScreen.this.f_96543_,
                    WaveListEditorScreen.this.f_96544_ - 100, 56, 56 + (WaveListEditorScreen.this.f_96544_ - 100), 26);
            this.m_93488_(false);
            this.m_93496_(false);
            refresh();
        }

        void refresh() {
            this.m_93516_();
            WaveListEditorScreen.this.waves().forEach(w -> this.m_7085_(new Entry(w)));
        }

        class Entry extends ObjectSelectionList.Entry<Entry> {
            final QuestEditorData.WaveData wave;

            Entry(QuestEditorData.WaveData w) { this.wave = w; }

            @Override public Component m_142172_() { return Component.m_237113_(wave.id); }

            @Override
            public void m_6311_(GuiGraphics g, int idx, int top, int left, int w, int h, int mx, int my, boolean hover, float pt) {
                // Sums each mob entry's count, so entries of 3 and 2 show as mobs:5.
                int mobs = wave.mobs.stream().mapToInt(m -> m.count).sum();
                g.m_280488_(WaveListEditorScreen.this.f_96547_, "#" + (idx + 1) + "  " + wave.id, left + 4, top + 3, 0xFFFFFF);
                // Summary line: trigger name, then "+Nt" only when the delay is positive (a delay
                // of 40 gives " +40t"), the mob total, and [bar] when the boss bar is shown.
                Component sub = Component.m_237119_().m_7220_(WaveDetailEditorScreen.triggerName(wave.trigger))
                        .m_7220_(Component.m_237113_((wave.delayTicks > 0 ? " +" + wave.delayTicks + "t" : "")
                                + "  mobs:" + mobs + (wave.showBossBar ? "  [bar]" : "")));
                g.m_280430_(WaveListEditorScreen.this.f_96547_, sub, left + 4, top + 14, 0xFF888888);

                if (hover) {
                    int right = left + w;
                    // Up and down boxes are each 20 pixels wide, starting at right−132 and
                    // right−110, matching the click zones below.
                    drawMini(g, right - 132, top, h, "▲", mx, my);
                    drawMini(g, right - 110, top, h, "▼", mx, my);
                    if (mx > right - 88 && mx < right - 48) g.m_280509_(right - 88, top, right - 48, top + h, 0x5544FF44);
                    g.m_280137_(WaveListEditorScreen.this.f_96547_, Component.m_237115_("gui.api.editor.btn.edit").getString(),
                            right - 68, top + 9, 0xFFFFFF);
                    if (mx > right - 48) g.m_280509_(right - 48, top, right, top + h, 0x55FF4444);
                    g.m_280137_(WaveListEditorScreen.this.f_96547_, Component.m_237115_("gui.api.editor.btn.remove").getString(),
                            right - 24, top + 9, 0xFFFFFF);
                }
            }

            /**
             * Highlights its 20-pixel box only while the pointer is inside it both across and
             * down, then centers the symbol in it.
             */
            private void drawMini(GuiGraphics g, int x, int top, int h, String s, int mx, int my) {
                if (mx >= x && mx < x + 20 && my >= top && my < top + h) g.m_280509_(x, top, x + 20, top + h, 0x5544AAFF);
                g.m_280137_(WaveListEditorScreen.this.f_96547_, s, x + 10, top + 9, 0xFFFFFF);
            }

            @Override
            public boolean m_6375_(double mx, double my, int btn) {
                int right = WaveList.this.m_93520_();
                // The row holds only the wave reference, so its current position is looked up in
                // the live list on each click.
                int idx = WaveListEditorScreen.this.waves().indexOf(wave);
                if (mx > right - 132 && mx < right - 112) {
                    // Moving up removes the wave and reinserts it one slot earlier; on the first
                    // wave nothing moves but the click is still consumed.
                    if (idx > 0) { WaveListEditorScreen.this.waves().remove(idx); WaveListEditorScreen.this.waves().add(idx - 1, wave); WaveList.this.refresh(); }
                    return true;
                }
                if (mx > right - 110 && mx < right - 90) {
                    // Mirror of moving up; the last wave stays where it is.
                    if (idx < WaveListEditorScreen.this.waves().size() - 1) { WaveListEditorScreen.this.waves().remove(idx); WaveListEditorScreen.this.waves().add(idx + 1, wave); WaveList.this.refresh(); }
                    return true;
                }
                if (mx > right - 88 && mx < right - 48) {
                    // No refresh here; returning to this screen runs init again, which builds a
                    // new list from the current waves.
                    WaveList.this.f_93386_.m_91152_(new WaveDetailEditorScreen(WaveListEditorScreen.this, WaveListEditorScreen.this.data, wave));
                    return true;
                }
                if (mx > right - 48) {
                    // Removal has no confirmation; every later wave shifts up one position and
                    // number.
                    WaveListEditorScreen.this.waves().remove(wave);
                    WaveList.this.refresh();
                    return true;
                }
                return false;
            }
        }
    }

    @Override public void m_7379_() { this.f_96541_.m_91152_(parent); }
}
