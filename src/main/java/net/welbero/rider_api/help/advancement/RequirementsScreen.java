/*
 * Replaces an advancement's requirement groups using three preset buttons built from its criteria.
 * It works directly on the shared editor data, so each press takes effect at once. The outer list
 * needs every group met, and each inner group needs one of its names. Only the number of groups is
 * shown, not what they contain.
 */
package net.welbero.rider_api.help.advancement;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class RequirementsScreen extends Screen {
    private final Screen parent;
    private final AdvancementEditorData data;

    public RequirementsScreen(Screen parent, AdvancementEditorData data) {
        super(Component.m_237115_("gui.api.adv.req_title"));
        this.parent = parent; this.data = data;
    }

    @Override
    protected void m_7856_() {
        int cx = this.f_96543_ / 2;
        // All-of preset: one single-name group per criterion, so every criterion is required.
        // Criteria a, b, c give [[a], [b], [c]] and a count of 3.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.api.adv.req_and"), b -> {
            data.requirements.clear();
            for (var c : data.criteria) data.requirements.add(List.of(c.name));
        }).m_252987_(cx - 100, 50, 200, 20).m_253136_());

        // Any-of preset: one group holding every name, so one criterion is enough. Criteria a, b,
        // c give [[a, b, c]]. With no criteria this still adds one empty group, and the count
        // reads 1.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.api.adv.req_or"), b -> {
            data.requirements.clear();
            var group = new ArrayList<String>();
            data.criteria.forEach(c -> group.add(c.name));
            data.requirements.add(group);
        }).m_252987_(cx - 100, 74, 200, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237115_("gui.api.adv.req_clear"), b -> data.requirements.clear())
                .m_252987_(cx - 100, 98, 200, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237115_("gui.api.editor.btn.done"), b -> this.f_96541_.m_91152_(parent))
                .m_252987_(cx - 50, this.f_96544_ - 30, 100, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        this.m_280273_(g); g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xC0101018);
        super.m_88315_(g, mx, my, pt);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 12, 0xFFFFFF);
        // The number shown is the count of groups, not of criteria.
        g.m_280653_(this.f_96547_, Component.m_237110_("gui.api.adv.req_current", data.requirements.size()), this.f_96543_ / 2, 130, 0xAAAAAA);
    }

    @Override public void m_7379_() { this.f_96541_.m_91152_(parent); }
}
