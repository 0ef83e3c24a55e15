/*
 * Manages a list of objectives that belongs to the caller: three buttons append a preset kill,
 * collect or dialogue objective, and every row can be removed or opened for editing. Each change
 * is made to the shared list and is followed by refresh, which rebuilds the rows from that list.
 * Rows draw Edit and Remove zones on their right side when hovered, and a click in the Edit zone
 * opens ObjectiveDetailEditorScreen with this screen as its parent.
 */
package net.welbero.rider_api.quest.editor;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** Add/remove objectives. Each entry opens ObjectiveDetailEditorScreen. */
@OnlyIn(Dist.CLIENT)
public class ObjectiveListEditorScreen extends Screen {

    private final Screen parent;
    /**
     * The caller's list, edited directly with no copy.
     */
    private final List<QuestEditorData.ObjectiveData> list;
    private ObjListWidget listWidget;

    public ObjectiveListEditorScreen(Screen parent, List<QuestEditorData.ObjectiveData> list) {
        super(Component.m_237115_("gui.api.editor.objectives.title"));
        this.parent = parent;
        this.list   = list;
    }

    @Override
    protected void m_7856_() {
        // Each preset gets an id built from its type plus the current time in milliseconds; the
        // three buttons are 100 wide with 5-pixel gaps.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.api.editor.objectives.add_kill"), b -> {
            QuestEditorData.ObjectiveData obj = new QuestEditorData.ObjectiveData();
            obj.type = "kill"; obj.id = "kill_" + System.currentTimeMillis();
            obj.label = "Kill something"; obj.target = "minecraft:zombie"; obj.count = 5;
            // Rows are rebuilt right after the add so the new objective shows at once.
            list.add(obj); listWidget.refresh();
        }).m_252987_(f_96543_ / 2 - 210, 30, 100, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237115_("gui.api.editor.objectives.add_collect"), b -> {
            QuestEditorData.ObjectiveData obj = new QuestEditorData.ObjectiveData();
            obj.type = "collect"; obj.id = "collect_" + System.currentTimeMillis();
            obj.label = "Collect something"; obj.target = "minecraft:diamond"; obj.count = 3;
            list.add(obj); listWidget.refresh();
        }).m_252987_(f_96543_ / 2 - 105, 30, 100, 20).m_253136_());

        m_142416_(Button.m_253074_(Component.m_237115_("gui.api.editor.objectives.add_dialogue"), b -> {
            QuestEditorData.ObjectiveData obj = new QuestEditorData.ObjectiveData();
            obj.type = "dialogue"; obj.id = "dialogue_" + System.currentTimeMillis();
            obj.label = "Talk to NPC"; obj.target = "yourmod:npc_id"; obj.count = 1;
            list.add(obj); listWidget.refresh();
        }).m_252987_(f_96543_ / 2, 30, 100, 20).m_253136_());

        listWidget = new ObjListWidget();
        m_142416_(listWidget);

        m_142416_(Button.m_253074_(Component.m_237115_("gui.api.editor.btn.done"),
                        b -> f_96541_.m_91152_(parent))
                .m_252987_(f_96543_ / 2 - 50, f_96544_ - 30, 100, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        super.m_88315_(g, mx, my, pt);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 10, 0xFFFFFF);
    }

    private class ObjListWidget extends ObjectSelectionList<ObjListWidget.Entry> {
        ObjListWidget() {
            // Rows are 30 tall in a list starting at y 60 that is f_96544_ - 100 tall.
            super(f_96541_, f_96543_, f_96544_ - 100, 60, 60 + (f_96544_ - 100), 30);
            m_93488_(false); m_93496_(false);
            refresh();
        }
        /**
         * Clears the rows and adds one per objective, in list order.
         */
        void refresh() { m_93516_(); list.forEach(o -> m_7085_(new Entry(o))); }

        class Entry extends ObjectSelectionList.Entry<Entry> {
            final QuestEditorData.ObjectiveData obj;
            Entry(QuestEditorData.ObjectiveData o) { obj = o; }
            @Override public Component m_142172_() { return Component.m_237113_(obj.type); }
            @Override
            public void m_6311_(GuiGraphics g, int idx, int top, int left, int w, int h, int mx, int my, boolean hover, float pt) {
                // For example "kill: Kill something [minecraft:zombie] x5".
                String line = obj.type + ": " + obj.label + " [" + obj.target + "] x" + obj.count;
                g.m_280488_(f_96547_, line, left + 4, top + 6, 0xFFFFFF);
                // Edit sits in the 50 pixels left of the rightmost 50, which hold Remove; both
                // appear only while the row is hovered.
                if (hover && mx > left + w - 100 && mx < left + w - 50) {
                    g.m_280509_(left + w - 100, top, left + w - 50, top + h, 0x5544FF44);
                    g.m_280137_(f_96547_, Component.m_237115_("gui.api.editor.btn.edit").getString(), left + w - 75, top + 11, 0xFFFFFF);
                }
                if (hover && mx > left + w - 50) {
                    g.m_280509_(left + w - 50, top, left + w, top + h, 0x55FF4444);
                    g.m_280137_(f_96547_, Component.m_237115_("gui.api.editor.btn.remove").getString(), left + w - 25, top + 11, 0xFFFFFF);
                }
            }
            @Override
            public boolean m_6375_(double mx, double my, int btn) {
                // The Remove test comes first and is measured from m_93520_(); a click exactly at
                // m_93520_() - 50 hits neither zone and returns false.
                if (mx > m_93520_() - 50) { list.remove(obj); refresh(); return true; }
                if (mx > m_93520_() - 100 && mx < m_93520_() - 50) {
                    // Only the screen changes here, since the detail screen edits this same object
                    // in place.
                    f_93386_.m_91152_(new ObjectiveDetailEditorScreen(ObjectiveListEditorScreen.this, obj));
                    return true;
                }
                return false;
            }
        }
    }

    @Override public void m_7379_() { this.f_96541_.m_91152_(parent); }
}
