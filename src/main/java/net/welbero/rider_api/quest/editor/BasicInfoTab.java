/*
 * Builds the editor tab for a quest's basic fields by adding label and control widgets in pairs,
 * and every control writes straight into the shared QuestEditorData. Title and description each
 * use keyRow, which pairs a text box with a button that opens TranslationEditorScreen. The NPC id
 * pairs a box with a button that opens EntityPickerScreen, three checkboxes set the boolean flags,
 * and a final button opens SuggestListEditorScreen on data.parents with all quest ids as
 * suggestions. Child screens are given the calling screen as their parent.
 */
package net.welbero.rider_api.quest.editor;

import java.util.function.Consumer;

import net.welbero.rider_api.quest.editor.common.Checkboxes;
import net.welbero.rider_api.quest.editor.common.SuggestListEditorScreen;
import net.welbero.rider_api.quest.editor.translation.TranslationEditorScreen;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.tabs.GridLayoutTab;
import net.minecraft.client.gui.layouts.GridLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Metadata: title/desc translation keys, NPC id, flags (require_npc, auto_start, repeatable) and parents. */
public class BasicInfoTab extends GridLayoutTab {

    public BasicInfoTab(Screen screen, QuestEditorData data) {
        super(Component.m_237115_("gui.api.editor.tab.basic"));
        Font font = screen.getMinecraft().f_91062_;
        // Widgets go into this helper in the order added, so each label must be followed by its
        // control to keep them paired.
        GridLayout.RowHelper rows = f_267367_.m_267750_(4).m_264606_(2);

        rows.m_264139_(new StringWidget(Component.m_237115_("gui.api.editor.field.title"), font));
        rows.m_264139_(keyRow(screen, font, data.title, v -> data.title = v));

        rows.m_264139_(new StringWidget(Component.m_237115_("gui.api.editor.field.desc"), font));
        rows.m_264139_(keyRow(screen, font, data.description, v -> data.description = v));

        // NPC id with entity picker
        rows.m_264139_(new StringWidget(Component.m_237115_("gui.api.editor.field.npc_id"), font));
        EditBox npcBox = new EditBox(font, 0, 0, 160, 20, Component.m_237119_());
        // The 2048-character limit set here matches the other key boxes in this editor.
        npcBox.m_94199_(2048);
        npcBox.m_94144_(data.npcId != null ? data.npcId : "");
        // Empty text is stored as null, so clearing the box removes the NPC id instead of saving
        // "".
        npcBox.m_94151_(v -> data.npcId = v.isEmpty() ? null : v);
        // The picker callback sets data.npcId itself as well as updating the box text, so the
        // field and the box show the same id.
        Button npcPick = Button.m_253074_(Component.m_237113_("..."), b -> screen.getMinecraft().m_91152_(
                new EntityPickerScreen(screen, id -> { data.npcId = id; npcBox.m_94144_(id); })))
                .m_252780_(20).m_253136_();
        GridLayout npcRow = new GridLayout().m_267749_(4);
        npcRow.m_264379_(npcBox, 0, 0);
        npcRow.m_264379_(npcPick, 0, 1);
        rows.m_264139_(npcRow);

        // An empty label fills the label slot so that each checkbox stays paired like the text
        // rows.
        rows.m_264139_(new StringWidget(Component.m_237119_(), font));
        rows.m_264139_(Checkboxes.create(0, 0, Component.m_237115_("gui.api.editor.field.require_npc"), font,
                data.requireNpcDialogue, v -> data.requireNpcDialogue = v));
        rows.m_264139_(new StringWidget(Component.m_237119_(), font));
        rows.m_264139_(Checkboxes.create(0, 0, Component.m_237115_("gui.api.editor.field.auto_start"), font,
                data.autoStart, v -> data.autoStart = v));
        rows.m_264139_(new StringWidget(Component.m_237119_(), font));
        rows.m_264139_(Checkboxes.create(0, 0, Component.m_237115_("gui.api.editor.field.repeatable"), font,
                data.repeatable, v -> data.repeatable = v));

        // Parents editor
        rows.m_264139_(new StringWidget(Component.m_237119_(), font));
        // data.parents is passed as is, not copied, to the list editor together with the
        // suggestions from QuestSuggestionSource.allQuestIds().
        rows.m_264139_(Button.m_253074_(Component.m_237115_("gui.api.editor.btn.edit_parents"),
                b -> screen.getMinecraft().m_91152_(new SuggestListEditorScreen(
                        screen,
                        Component.m_237115_("gui.api.editor.list.parents"),
                        data.parents,
                        QuestSuggestionSource.allQuestIds())))
                .m_252780_(200).m_253136_());
    }

    /**
     * Unlike the NPC box, an emptied box passes "" to the setter, not null. The set button opens
     * the translation editor seeded with the box's current text, and the key it returns is written
     * both into the box and through the setter.
     */
    private GridLayout keyRow(Screen screen, Font font, String initial, Consumer<String> setter) {
        EditBox keyBox = new EditBox(font, 0, 0, 150, 20, Component.m_237119_());
        keyBox.m_94199_(2048);
        keyBox.m_94144_(initial == null ? "" : initial);
        keyBox.m_94151_(v -> setter.accept(v));
        Button setBtn = Button.m_253074_(Component.m_237115_("gui.api.editor.set_key"),
                b -> screen.getMinecraft().m_91152_(new TranslationEditorScreen(screen, keyBox.m_94155_(), key -> {
                    keyBox.m_94144_(key);
                    setter.accept(key);
                }))).m_252780_(46).m_253136_();
        GridLayout row = new GridLayout().m_267749_(4);
        row.m_264379_(keyBox, 0, 0);
        row.m_264379_(setBtn, 0, 1);
        return row;
    }
}
