/*
 * Edits one objective in place: each text box writes straight into obj on every change, so there
 * is no copy to confirm or discard, and Done only switches back to the parent. The "..." button
 * opens the item picker when the type is "collect" and the entity picker otherwise, passing this
 * screen as the picker's parent. The picker's callback writes the id into obj.target and the
 * target box. The count field and its label exist only when the type is not "dialogue", and the
 * type itself is shown but not editable.
 */
package net.welbero.rider_api.quest.editor;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Sub-screen for editing a single ObjectiveData entry.
 * Dedicated target button opens ItemPickerScreen or EntityPickerScreen.
 */
@OnlyIn(Dist.CLIENT)
public class ObjectiveDetailEditorScreen extends Screen {

    private final Screen parent;
    /**
     * Shared with the caller, which sees every edit at once.
     */
    private final QuestEditorData.ObjectiveData obj;

    public ObjectiveDetailEditorScreen(Screen parent, QuestEditorData.ObjectiveData obj) {
        super(Component.m_237115_("gui.api.editor.objective.title"));
        this.parent = parent;
        this.obj    = obj;
    }

    @Override
    protected void m_7856_() {
        // Rows are 26 apart from y 40: id 40, label 66, target 92, count 118; the labels in
        // rendering sit 6 lower.
        int cx = f_96543_ / 2;
        int y  = 40;

        EditBox idBox = new EditBox(f_96547_, cx - 100, y, 200, 20, Component.m_237113_("id"));
        // Allows up to 2048 characters per field.
        idBox.m_94199_(2048);
        idBox.m_94144_(obj.id);
        idBox.m_94151_(v -> obj.id = v);
        m_142416_(idBox);
        y += 26;

        EditBox labelBox = new EditBox(f_96547_, cx - 100, y, 200, 20, Component.m_237113_("label"));
        labelBox.m_94199_(2048);
        labelBox.m_94144_(obj.label);
        labelBox.m_94151_(v -> obj.label = v);
        m_142416_(labelBox);
        y += 26;

        // Narrower than the other boxes so it ends at cx + 60, leaving a 5-pixel gap before the
        // 35-wide "..." button at cx + 65.
        EditBox targetBox = new EditBox(f_96547_, cx - 100, y, 160, 20, Component.m_237113_("target"));
        targetBox.m_94199_(2048);
        targetBox.m_94144_(obj.target);
        targetBox.m_94151_(v -> obj.target = v);
        m_142416_(targetBox);

        m_142416_(Button.m_253074_(Component.m_237113_("..."), b -> {
            if (obj.type.equals("collect")) {
                // Passing this as the parent brings the picker back here after a pick.
                f_96541_.m_91152_(new ItemPickerScreen(this, id -> {
                    obj.target = id;
                    targetBox.m_94144_(id);
                }));
            } else {
                f_96541_.m_91152_(new EntityPickerScreen(this, id -> {
                    obj.target = id;
                    targetBox.m_94144_(id);
                }));
            }
        }).m_252987_(cx + 65, y, 35, 20).m_253136_());

        y += 26;

        // The same test in rendering hides the matching label.
        if (!obj.type.equals("dialogue")) {
            EditBox countBox = new EditBox(f_96547_, cx - 100, y, 200, 20, Component.m_237113_("count"));
            countBox.m_94144_(String.valueOf(obj.count));
            countBox.m_94151_(v -> {
                // Empty or non-numeric text leaves the previous count, so the box can show text
                // that differs from the stored value.
                try { obj.count = Integer.parseInt(v); } catch (NumberFormatException ignored) {}
            });
            m_142416_(countBox);
        }

        m_142416_(Button.m_253074_(Component.m_237115_("gui.api.editor.btn.done"),
                        b -> f_96541_.m_91152_(parent))
                .m_252987_(cx - 50, f_96544_ - 30, 100, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        super.m_88315_(g, mx, my, pt);
        int cx = f_96543_ / 2;

        g.m_280137_(f_96547_,
                Component.m_237115_("gui.api.editor.field.type").getString() + ": " + obj.type,
                cx, 20, 0xFFD700);

        // The label column starts 45 pixels left of the boxes at cx - 100.
        int lx = cx - 145;
        g.m_280488_(f_96547_, Component.m_237115_("gui.api.editor.field.id").getString(),     lx, 46, 0xAAAAAA);
        g.m_280488_(f_96547_, Component.m_237115_("gui.api.editor.field.label").getString(),  lx, 72, 0xAAAAAA);
        g.m_280488_(f_96547_, Component.m_237115_("gui.api.editor.field.target").getString(), lx, 98, 0xAAAAAA);
        if (!obj.type.equals("dialogue"))
            g.m_280488_(f_96547_, Component.m_237115_("gui.api.editor.field.count").getString(), lx, 124, 0xAAAAAA);
    }

    /**
     * Leaving this way keeps every edit already written into obj.
     */
    @Override public void m_7379_() { this.f_96541_.m_91152_(parent); }
}
