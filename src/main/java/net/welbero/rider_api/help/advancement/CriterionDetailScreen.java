/*
 * Edits one advancement criterion in place. Every widget writes straight into the criterion object
 * it was given on each change, so there is no save step. Leaving by the done button or by m_7379_
 * simply shows the parent screen again, with the edits already applied. Widgets sit in a centred
 * column 200 units wide that starts at y 40, and their labels are drawn beside them each frame.
 */
package net.welbero.rider_api.help.advancement;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CriterionDetailScreen extends Screen {
    private final Screen parent;
    /**
     * This is the caller's own object, so whoever holds it sees every edit at once.
     */
    private final AdvancementEditorData.Criterion crit;
    private EditBox condBox;

    public CriterionDetailScreen(Screen parent, AdvancementEditorData.Criterion crit) {
        super(Component.m_237115_("gui.api.adv.criterion_title"));
        this.parent = parent; this.crit = crit;
    }

    @Override
    protected void m_7856_() {
        int cx = this.f_96543_ / 2;
        int y = 40;

        EditBox nameBox = new EditBox(this.f_96547_, cx - 100, y, 200, 20, Component.m_237119_());
        nameBox.m_94199_(2048);
        // The value is set before the responder is attached, so loading the current name does not
        // write back into crit.
        nameBox.m_94144_(crit.name); nameBox.m_94151_(v -> crit.name = v); m_142416_(nameBox);
        y += 30;

        // The cycle button offers only the common triggers. A stored trigger outside that list is
        // shown as the first entry, yet crit.trigger keeps its old value until the button is
        // clicked.
        m_142416_(CycleButton.<String>m_168894_(c -> Component.m_237113_(c))
                .m_232502_(AdvancementTriggers.COMMON)
                .m_168948_(AdvancementTriggers.COMMON.contains(crit.trigger) ? crit.trigger : AdvancementTriggers.COMMON.get(0))
                .m_168936_(cx - 100, y, 200, 20, Component.m_237115_("gui.api.adv.trigger"), (b, v) -> crit.trigger = v));
        y += 24;

        // This box writes the same crit.trigger, which allows ids outside the common list.
        // Whichever widget changed last decides the stored value, and the two widgets do not
        // refresh each other.
        EditBox trigBox = new EditBox(this.f_96547_, cx - 100, y, 200, 20, Component.m_237119_());
        trigBox.m_94199_(2048);
        trigBox.m_94144_(crit.trigger); trigBox.m_94151_(v -> crit.trigger = v); m_142416_(trigBox);
        y += 30;

        condBox = new EditBox(this.f_96547_, cx - 100, y, 200, 20, Component.m_237119_());
        condBox.m_94199_(2048);
        // Conditions are kept as raw JSON text of up to 2048 characters, with no parsing here.
        condBox.m_94144_(crit.conditionsJson); condBox.m_94151_(v -> crit.conditionsJson = v); m_142416_(condBox);

        m_142416_(Button.m_253074_(Component.m_237115_("gui.api.editor.btn.done"), b -> this.f_96541_.m_91152_(parent))
                .m_252987_(cx - 50, this.f_96544_ - 30, 100, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        this.m_280273_(g); g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xC0101018);
        super.m_88315_(g, mx, my, pt);
        int cx = this.f_96543_ / 2;
        g.m_280653_(this.f_96547_, this.f_96539_, cx, 12, 0xFFFFFF);
        g.m_280430_(this.f_96547_, Component.m_237115_("gui.api.adv.crit_name"), cx - 150, 46, 0xAAAAAA);
        g.m_280430_(this.f_96547_, Component.m_237115_("gui.api.adv.trigger"), cx - 150, 100, 0xAAAAAA);
        g.m_280430_(this.f_96547_, Component.m_237115_("gui.api.adv.conditions"), cx - 150, 130, 0xAAAAAA);
    }

    @Override public void m_7379_() { this.f_96541_.m_91152_(parent); }
}
