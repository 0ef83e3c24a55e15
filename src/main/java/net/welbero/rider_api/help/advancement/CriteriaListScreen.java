/*
 * Lists the criteria of a shared AdvancementEditorData and lets the user add, edit or remove them.
 * Every change goes straight into data.criteria, and CritList.refresh rebuilds the entries from
 * that list after each add or remove, so the rows shown follow its order. Editing opens
 * CriterionDetailScreen for one criterion with this screen as its parent, and both the done button
 * and m_7379_ return to parent.
 */
package net.welbero.rider_api.help.advancement;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CriteriaListScreen extends Screen {

    private final Screen parent;
    private final AdvancementEditorData data;
    /**
     * Assigned in m_7856_ after the add button is created; the add callback reads it only when
     * pressed, by which time it is set.
     */
    private CritList list;

    public CriteriaListScreen(Screen parent, AdvancementEditorData data) {
        super(Component.m_237115_("gui.api.adv.criteria_title"));
        this.parent = parent;
        this.data = data;
    }

    @Override
    protected void m_7856_() {
        m_142416_(Button.m_253074_(Component.m_237115_("gui.api.editor.btn.add"), b -> {
            AdvancementEditorData.Criterion c = new AdvancementEditorData.Criterion();
            // The default name starts from the current size and counts up past any name in use,
            // since toJson keys the criteria by name.
            c.name = "criterion_" + data.criteria.size();
            // For example, with two criteria named criterion_0 and criterion_2, the first name
            // criterion_2 is taken, so the loop sets criterion_3 and stops.
            for (int n = data.criteria.size() + 1; data.criteria.stream().anyMatch(o -> o.name.equals(c.name)); n++) c.name = "criterion_" + n;
            data.criteria.add(c);
            list.refresh();
        }).m_252987_(this.f_96543_ / 2 - 50, 30, 100, 20).m_253136_());

        list = new CritList();
        m_142416_(list);

        m_142416_(Button.m_253074_(Component.m_237115_("gui.api.editor.btn.done"), b -> this.f_96541_.m_91152_(parent))
            .m_252987_(this.f_96543_ / 2 - 50, this.f_96544_ - 30, 100, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        this.m_280273_(g);
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xC0101018);
        super.m_88315_(g, mx, my, pt);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 0xFFFFFF);
    }

    private class CritList extends ObjectSelectionList<CritList.Entry> {
        CritList() {
            // The list starts at y 60 and is height minus 100 tall with 22 px rows: on a 300 px
            // screen it runs from 60 to 260, just above the done button at 270.
            super(CriteriaListScreen.this.f_96541_, CriteriaListScreen.this.f_96543_,
                CriteriaListScreen.this.f_96544_ - 100, 60, 60 + (CriteriaListScreen.this.f_96544_ - 100), 22);
            m_93488_(false);
            m_93496_(false);
            refresh();
        }

        void refresh() {
            // Entries are cleared before re-adding so removed criteria disappear and none are
            // listed twice.
            m_93516_();
            CriteriaListScreen.this.data.criteria.forEach(c -> m_7085_(new Entry(c)));
        }

        class Entry extends ObjectSelectionList.Entry<Entry> {
            final AdvancementEditorData.Criterion crit;

            Entry(AdvancementEditorData.Criterion c) {
                this.crit = c;
            }

            @Override public Component m_142172_() {
                return Component.m_237113_(crit.name);
            }

            @Override
            public void m_6311_(GuiGraphics g, int idx, int top, int left, int w, int h,
                         int mx, int my, boolean hover, float partial) {
                g.m_280488_(CriteriaListScreen.this.f_96547_,
                    crit.name + "  [" + crit.trigger + "]",
                    left + 4, top + 6, 0xFFFFFF);

                // The right 100 px of a hovered row split into two zones: with left 10 and width
                // 220, edit covers 130 to 180 and remove covers 180 to 230.
                if (hover && mx > left + w - 100 && mx < left + w - 50) {
                    g.m_280509_(left + w - 100, top, left + w - 50, top + h, 0x5544FF44);
                    g.m_280137_(CriteriaListScreen.this.f_96547_,
                        Component.m_237115_("gui.api.editor.btn.edit").getString(),
                        left + w - 75, top + 7, 0xFFFFFF);
                }

                if (hover && mx > left + w - 50) {
                    g.m_280509_(left + w - 50, top, left + w, top + h, 0x55FF4444);
                    g.m_280137_(CriteriaListScreen.this.f_96547_,
                        Component.m_237115_("gui.api.editor.btn.remove").getString(),
                        left + w - 25, top + 7, 0xFFFFFF);
                }
            }

            @Override
            public boolean m_6375_(double mx, double my, int btn) {
                // Click zones are measured from m_93520_(); the rightmost 50 px removes, the 50 px
                // before it opens the detail screen, and any other click returns false.
                if (mx > CritList.this.m_93520_() - 50) {
                    // Criterion does not override equals, so remove drops this exact instance even
                    // if another one has the same name.
                    CriteriaListScreen.this.data.criteria.remove(crit);
                    CritList.this.refresh();
                    return true;
                } else if (mx > CritList.this.m_93520_() - 100 && mx < CritList.this.m_93520_() - 50) {
                    CritList.this.f_93386_.m_91152_(
                        new CriterionDetailScreen(CriteriaListScreen.this, crit));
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
