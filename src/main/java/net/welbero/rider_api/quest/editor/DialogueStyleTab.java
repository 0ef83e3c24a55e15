/*
 * Builds the quest editor tab for dialogue and presentation fields, and every control writes
 * directly into the shared QuestEditorData. Two buttons open list editors on data.dialogues and
 * data.greetings, passing the lists themselves, and their labels show the list sizes. Three text
 * boxes edit the GUI style id and the accept and complete message keys, and each stores empty text
 * as null.
 */
package net.welbero.rider_api.quest.editor;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.tabs.GridLayoutTab;
import net.minecraft.client.gui.layouts.GridLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Dialogue list, greetings, gui style and accept/complete messages. */
public class DialogueStyleTab extends GridLayoutTab {

    public DialogueStyleTab(Screen screen, QuestEditorData data) {
        super(Component.m_237115_("gui.api.editor.tab.dialogue"));
        Font font = screen.getMinecraft().f_91062_;
        GridLayout.RowHelper rows = f_267367_.m_267750_(4).m_264606_(2);

        rows.m_264139_(new StringWidget(Component.m_237119_(), font));
        // The size is read once, when the tab is built, so the count in the label does not change
        // after editing unless the tab is created again.
        rows.m_264139_(Button.m_253074_(Component.m_237110_("gui.api.editor.btn.edit_dialogues", data.dialogues.size()),
                b -> screen.getMinecraft().m_91152_(new DialogueListEditorScreen(screen, data.dialogues)))
                .m_252780_(200).m_253136_());

        rows.m_264139_(new StringWidget(Component.m_237119_(), font));
        // Unlike the dialogue editor, this editor is given the plain string "Greetings" as its
        // title, not a translation key.
        rows.m_264139_(Button.m_253074_(Component.m_237110_("gui.api.editor.btn.edit_greetings", data.greetings.size()),
                b -> screen.getMinecraft().m_91152_(new StringListEditorScreen(screen, "Greetings", data.greetings)))
                .m_252780_(200).m_253136_());

        rows.m_264139_(new StringWidget(Component.m_237115_("gui.api.editor.field.gui_style"), font));
        EditBox styleBox = new EditBox(font, 0, 0, 200, 20, Component.m_237113_("gui_style"));
        styleBox.m_94199_(2048);
        styleBox.m_94144_(data.guiStyleId != null ? data.guiStyleId : "");
        // Clearing the box stores null rather than "", so an empty style id means none is set; the
        // two message boxes below follow the same rule.
        styleBox.m_94151_(v -> data.guiStyleId = v.isEmpty() ? null : v);
        rows.m_264139_(styleBox);

        rows.m_264139_(new StringWidget(Component.m_237115_("gui.api.editor.field.accept_msg"), font));
        EditBox acceptBox = new EditBox(font, 0, 0, 200, 20, Component.m_237113_("accept_message"));
        acceptBox.m_94199_(2048);
        acceptBox.m_94144_(data.acceptMessageKey != null ? data.acceptMessageKey : "");
        acceptBox.m_94151_(v -> data.acceptMessageKey = v.isEmpty() ? null : v);
        rows.m_264139_(acceptBox);

        rows.m_264139_(new StringWidget(Component.m_237115_("gui.api.editor.field.complete_msg"), font));
        EditBox completeBox = new EditBox(font, 0, 0, 200, 20, Component.m_237113_("complete_message"));
        completeBox.m_94199_(2048);
        completeBox.m_94144_(data.completeMessageKey != null ? data.completeMessageKey : "");
        completeBox.m_94151_(v -> data.completeMessageKey = v.isEmpty() ? null : v);
        rows.m_264139_(completeBox);
    }
}
