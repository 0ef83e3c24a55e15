/*
 * Lists one row per quest definition in QuestRegistry and lets the user pick one to load into the
 * editor. Picking a row fetches that quest's raw JSON by id, builds a QuestEditorData with
 * fromJson and copies it into the target instance owned by the parent editor. Because copyFrom
 * works in place, the parent keeps the same object. Picking a row, pressing cancel and the m_7379_
 * override all switch back to the parent screen.
 */
package net.welbero.rider_api.quest.editor;

import net.welbero.rider_api.quest.registry.QuestRegistry;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Picker that lists all loaded quest definitions.
 * Selecting one fills the currently-edited quest with the imported JSON content.
 *
 * Imports never create new quests directly — they only populate {@link QuestEditorData}.
 * Saving still happens via export.
 */
public class QuestImportScreen extends Screen {

    private final Screen parent;
    /**
     * The parent editor's own data instance, changed in place when a row is picked.
     */
    private final QuestEditorData target;
    private ImportList list;

    public QuestImportScreen(Screen parent, QuestEditorData target) {
        super(Component.m_237115_("gui.api.editor.import_title"));
        this.parent = parent;
        this.target = target;
    }

    @Override
    protected void m_7856_() {
        // A new list is built on each run of this method, so it reflects the registry contents at
        // that moment.
        this.list = new ImportList();
        this.m_142416_(list);
        this.m_142416_(Button.m_253074_(
                Component.m_237115_("gui.api.editor.btn.cancel"),
                b -> this.f_96541_.m_91152_(parent))
                .m_252987_(this.f_96543_ / 2 - 50, this.f_96544_ - 28, 100, 20)
                .m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(g);
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xC0101018);
        super.m_88315_(g, mouseX, mouseY, partialTicks);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 0xFFFFFF);
    }

    private class ImportList extends ObjectSelectionList<ImportList.Entry> {
        ImportList() {
            super(QuestImportScreen.this.f_96541_, QuestImportScreen.this.f_96543_,
                    QuestImportScreen.this.f_96544_ - 80, 40,
                    40 + (QuestImportScreen.this.f_96544_ - 80), 20);
            this.m_93488_(false);
            this.m_93496_(false);
            // Rows follow the order QuestRegistry.all() gives, unsorted, unlike
            // QuestSuggestionSource.
            QuestRegistry.INSTANCE.all().forEach(def -> this.m_7085_(new Entry(def.id().toString())));
        }

        class Entry extends ObjectSelectionList.Entry<Entry> {
            final String id;
            Entry(String id) { this.id = id; }
            @Override public Component m_142172_() { return Component.m_237113_(id); }

            @Override
            public void m_6311_(GuiGraphics g, int index, int y, int x, int w, int h,
                               int mouseX, int mouseY, boolean hovered, float pt) {
                if (hovered) g.m_280509_(x, y, x + w, y + h, 0x33FFFFFF);
                g.m_280488_(QuestImportScreen.this.f_96547_, id, x + 4, y + 6, 0xFFFFFF);
            }

            @Override
            public boolean m_6375_(double mx, double my, int btn) {
                // The id was stored with toString and is parsed back here to look up the raw JSON.
                ResourceLocation rl = new ResourceLocation(id);
                // When getRaw finds nothing, the target stays as it was. A fromJson failure throws
                // before copyFrom, so the target is never half-filled.
                QuestRegistry.INSTANCE.getRaw(rl).ifPresent(json -> {
                    QuestEditorData imported = QuestEditorData.fromJson(json);
                    QuestImportScreen.this.target.copyFrom(imported);
                });
                // The parent is restored whether or not the lookup found anything.
                ImportList.this.f_93386_.m_91152_(QuestImportScreen.this.parent);
                return true;
            }
        }
    }

    @Override public void m_7379_() { this.f_96541_.m_91152_(parent); }
}
