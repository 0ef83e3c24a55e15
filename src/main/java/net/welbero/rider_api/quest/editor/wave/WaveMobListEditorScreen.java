/*
 * Shows the mobs of one wave in an editor screen and changes that wave's mob list in place. The
 * add button appends a fresh WaveMobData to wave.mobs. Each row has a remove zone that deletes its
 * mob and an edit zone that opens WaveMobDetailEditorScreen for it. Every change to wave.mobs is
 * followed by MobList.refresh so the rows stay in step with the list. The done button and m_7379_
 * both hand control back to the parent screen.
 */
package net.welbero.rider_api.quest.editor.wave;

import net.welbero.rider_api.quest.editor.QuestEditorData;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class WaveMobListEditorScreen extends Screen {
    private final Screen parent;
    /**
     * The wave being edited; the screen adds to and removes from wave.mobs on this object
     * directly, so edits show up at once in the caller's data.
     */
    private final QuestEditorData.WaveData wave;
    private MobList listWidget;

    public WaveMobListEditorScreen(Screen parent, QuestEditorData.WaveData wave) {
        super(Component.m_237115_("gui.api.wave.mobs.title"));
        this.parent = parent;
        this.wave   = wave;
    }

    /**
     * listWidget is assigned before any click can run the add button's callback, so that callback
     * always finds the list. The done button's top sits at f_96544_ - 30, below the list's lower
     * edge at f_96544_ - 44.
     */
    @Override
    protected void m_7856_() {
        // 添加按钮
        this.m_142416_(Button.m_253074_(
                Component.m_237115_("gui.api.wave.mobs.add"), (btn) -> {
                    wave.mobs.add(new QuestEditorData.WaveMobData());
                    listWidget.refresh();
                }).m_252987_(f_96543_ / 2 - 50, 28, 100, 20).m_253136_());

        listWidget = new MobList();
        this.m_142416_(listWidget);

        // 完成按钮
        this.m_142416_(Button.m_253074_(
                Component.m_237115_("gui.api.editor.btn.done"),
                (btn) -> f_96541_.m_91152_(parent)
        ).m_252987_(f_96543_ / 2 - 50, f_96544_ - 30, 100, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        // The full-area fill is drawn before super's pass so the widgets and the list appear over
        // it, and the title is drawn last so nothing covers it.
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101018);
        super.m_88315_(g, mx, my, pt);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 10, 0xFFFFFF);
    }

    private class MobList extends ObjectSelectionList<MobList.Entry> {
        MobList() {
            // Rows are 26 high and the list runs from y 56 to f_96544_ - 44; with f_96544_ = 240
            // that is 56 to 196, room for five full rows.
            super(WaveMobListEditorScreen.this.f_96541_, WaveMobListEditorScreen.this.f_96543_,
                    WaveMobListEditorScreen.this.f_96544_ - 100, 56,
                    56 + (WaveMobListEditorScreen.this.f_96544_ - 100), 26);
            m_93488_(false);
            m_93496_(false);
            refresh();
        }

        /**
         * Runs at construction and after each add or remove, adding one Entry per mob so row order
         * matches wave.mobs order.
         */
        void refresh() {
            m_93516_();
            wave.mobs.forEach(m -> m_7085_(new Entry(m)));
        }

        class Entry extends ObjectSelectionList.Entry<Entry> {
            final QuestEditorData.WaveMobData mob;
            Entry(QuestEditorData.WaveMobData m) { this.mob = m; }

            @Override public Component m_142172_() {
                return Component.m_237113_(mob.entity);
            }

            @Override
            public void m_6311_(GuiGraphics g, int idx, int top, int left,
                               int w, int h, int mx, int my, boolean hover, float pt) {
                g.m_280488_(f_96547_, mob.entity + " x" + mob.count, left + 4, top + 3, 0xFFFFFF);

                // 显示属性覆盖摘要
                StringBuilder sb = new StringBuilder();
                // A negative maxHealth or attackDamage is left out, and values are cut to int:
                // maxHealth 40.5, attackDamage -1 and two effects read "HP:40 buff:2".
                if (mob.maxHealth >= 0)    sb.append("HP:").append((int)mob.maxHealth).append(' ');
                if (mob.attackDamage >= 0) sb.append("ATK:").append((int)mob.attackDamage).append(' ');
                if (!mob.effects.isEmpty()) sb.append("buff:").append(mob.effects.size());
                g.m_280488_(f_96547_, sb.toString(), left + 4, top + 14, 0xFF888888);

                // Edit spans right - 88 to right - 48 and remove covers the last 48 pixels, the
                // same zones the click handler tests. Each label's x is its zone's midpoint, right
                // - 68 and right - 24.
                if (hover) {
                    int right = left + w;
                    if (mx > right - 88 && mx < right - 48)
                        g.m_280509_(right - 88, top, right - 48, top + h, 0x5544FF44);
                    g.m_280137_(f_96547_,
                            Component.m_237115_("gui.api.editor.btn.edit").getString(),
                            right - 68, top + 9, 0xFFFFFF);
                    if (mx > right - 48)
                        g.m_280509_(right - 48, top, right, top + h, 0x55FF4444);
                    g.m_280137_(f_96547_,
                            Component.m_237115_("gui.api.editor.btn.remove").getString(),
                            right - 24, top + 9, 0xFFFFFF);
                }
            }

            /**
             * Any mouse button acts. With right = 300, mx 260 removes this mob and rebuilds the
             * rows, and mx 230 opens the detail screen with this screen as its parent. mx 252 or
             * 200 returns false.
             */
            @Override public boolean m_6375_(double mx, double my, int btn) {
                int right = MobList.this.m_93520_();
                if (mx > right - 48) {
                    wave.mobs.remove(mob); MobList.this.refresh(); return true;
                }
                if (mx > right - 88 && mx < right - 48) {
                    MobList.this.f_93386_.m_91152_(new WaveMobDetailEditorScreen(WaveMobListEditorScreen.this, mob));
                    return true;
                }
                return false;
            }
        }
    }

    /**
     * Does the same as the done button.
     */
    @Override public void m_7379_() { this.f_96541_.m_91152_(parent); }
}
