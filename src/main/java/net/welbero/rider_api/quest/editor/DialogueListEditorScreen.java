/*
 * Screen for editing an ordered list of dialogue translation keys. The list passed in is changed
 * directly, so the caller's data sees every add, move, edit and remove. The add button opens
 * TranslationEditorScreen with an empty key and appends any non-empty result. The inner
 * DialogueList shows one row per key with a translated preview from TranslationManager and, while
 * a row is hovered, up, down, edit and remove zones. Every change is followed by refresh, which
 * rebuilds all rows from the list, so the row order always matches the list. The done button and
 * m_7379_ both pass parent to m_91152_, the same call used to open child screens.
 */
package net.welbero.rider_api.quest.editor;

import java.util.List;

import net.welbero.rider_api.quest.editor.translation.TranslationEditorScreen;
import net.welbero.rider_api.quest.editor.translation.TranslationManager;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class DialogueListEditorScreen extends Screen {
    private final Screen parent;
    private final List<String> dialogues;
    private DialogueList listWidget;

    public DialogueListEditorScreen(Screen parent, List<String> dialogues) {
        super(Component.m_237115_("gui.api.editor.dialogues.title"));
        this.parent = parent;
        this.dialogues = dialogues;
    }

    @Override
    protected void m_7856_() {
        // +New Dialogue button
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.api.editor.btn.add"), b -> {
            this.f_96541_.m_91152_(new TranslationEditorScreen(this, "", key -> {
                // An empty key is ignored, so a blank result from the editor adds no empty row.
                if (!key.isEmpty()) {
                    dialogues.add(key);
                    // listWidget is created later in this method, but this callback runs only
                    // after the editor returns, by which time the field is set.
                    listWidget.refresh();
                }
            }));
        }).m_252987_(this.f_96543_ / 2 - 50, 30, 100, 20).m_253136_());

        this.listWidget = new DialogueList();
        this.m_142416_(this.listWidget);

        // Done Button
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.api.editor.btn.done"), b -> {
            this.f_96541_.m_91152_(parent);
        }).m_252987_(this.f_96543_ / 2 - 50, this.f_96544_ - 30, 100, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        this.m_280273_(g);
        // The full-screen fill is drawn before the widgets so that it sits behind the list and
        // buttons.
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xC0101018);
        super.m_88315_(g, mx, my, pt);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 0xFFFFFF);
    }

    private class DialogueList extends ObjectSelectionList<DialogueList.Entry> {
        DialogueList() {
            // Screen height and 100 give the size arguments: with a height of 240 they come to
            // 140, 60, 200 and a row height of 24, leaving room for the add button at y 30 above
            // and the done button at y 210 below.
            super(DialogueListEditorScreen.this.f_96541_, DialogueListEditorScreen.this.f_96543_, DialogueListEditorScreen.this.f_96544_ - 100, 60, 60 + (DialogueListEditorScreen.this.f_96544_ - 100), 24);
            this.m_93488_(false);
            this.m_93496_(false);
            refresh();
        }

        void refresh() {
            // Every entry is rebuilt from dialogues, one Entry per key in list order, so rows
            // never need to be moved one by one.
            this.m_93516_();
            dialogues.forEach(k -> this.m_7085_(new Entry(k)));
        }

        class Entry extends ObjectSelectionList.Entry<Entry> {
            final String key;
            Entry(String k) { this.key = k; }

            @Override
            public Component m_142172_() { return Component.m_237113_(key); }

            @Override
            public void m_6311_(GuiGraphics g, int idx, int top, int left, int w, int h, int mx, int my, boolean hover, float pt) {
                // The row number is shown counting from 1: row index 0 is drawn as "#1".
                g.m_280488_(DialogueListEditorScreen.this.f_96547_, "#" + (idx + 1), left + 2, top + 8, 0xFF6EC6FF);

                // The preview shows the translated text with the raw key in grey beneath it.
                String preview = TranslationManager.INSTANCE.get(key);
                // The preview is cut to width w - 160 so that it ends before the hover controls,
                // which start at right - 130.
                String shown = DialogueListEditorScreen.this.f_96547_.m_92834_(preview, w - 160);
                
                g.m_280488_(DialogueListEditorScreen.this.f_96547_, shown, left + 26, top + 2, 0xFFFFFF);
                g.m_280488_(DialogueListEditorScreen.this.f_96547_, key, left + 26, top + 12, 0xFF888888);

                if (hover) {
                    int right = left + w;

                    // These zone offsets (up at right - 130, down at right - 108, edit from right
                    // - 86 to right - 46, remove from right - 46) must stay in step with the click
                    // tests in m_6375_.
                    drawMini(g, right - 130, top, "▲", 0x5544AAFF, mx, my);
                    drawMini(g, right - 108, top, "▼", 0x5544AAFF, mx, my);

                    if (mx > right - 86 && mx < right - 46) g.m_280509_(right - 86, top, right - 46, top + h, 0x5544FF44);
                    g.m_280137_(DialogueListEditorScreen.this.f_96547_, Component.m_237115_("gui.api.editor.btn.edit").getString(), right - 66, top + 8, 0xFFFFFF);

                    if (mx > right - 46) g.m_280509_(right - 46, top, right, top + h, 0x55FF4444);
                    g.m_280137_(DialogueListEditorScreen.this.f_96547_, Component.m_237115_("gui.api.editor.btn.remove").getString(), right - 23, top + 8, 0xFFFFFF);
                }
            }

            private void drawMini(GuiGraphics g, int x, int top, String s, int hoverBg, int mx, int my) {
                // The hover test uses a height of 24, the row height given to the list
                // constructor.
                boolean hovered = mx >= x && mx < x + 20 && my >= top && my < top + 24;
                if (hovered) g.m_280509_(x, top, x + 20, top + 24, hoverBg);
                g.m_280137_(DialogueListEditorScreen.this.f_96547_, s, x + 10, top + 8, 0xFFFFFF);
            }

            @Override
            public boolean m_6375_(double mx, double my, int btn) {
                // The click zones are measured from this right edge with the same offsets used for
                // drawing.
                int right = DialogueList.this.m_93520_();
                // The clicked row's own index: the same key may stand in several rows.
                int idx = DialogueList.this.m_6702_().indexOf(this);

                // Up
                if (mx > right - 130 && mx < right - 110) {
                    // Moving up swaps the key with the row above: for [a, b, c], clicking up on b
                    // (idx 1) gives [b, a, c]. The top row does nothing, but the click is still
                    // consumed.
                    if (idx > 0) {
                        dialogues.remove(idx); dialogues.add(idx - 1, key); refresh();
                    }
                    return true;
                }
                // Down
                if (mx > right - 108 && mx < right - 88) {
                    // The last row cannot move down; the click is still consumed so it does not
                    // fall through to the list.
                    if (idx < dialogues.size() - 1) {
                        dialogues.remove(idx); dialogues.add(idx + 1, key); refresh();
                    }
                    return true;
                }

                // Edit key
                if (mx > right - 86 && mx < right - 46) {
                    DialogueList.this.f_93386_.m_91152_(new TranslationEditorScreen(DialogueListEditorScreen.this, key, newKey -> {
                        // The editor is modal, so the clicked row is still at idx when it returns.
                        dialogues.set(idx, newKey);
                        refresh();
                    }));
                    return true;
                }

                // Remove
                if (mx > right - 46) {
                    dialogues.remove(idx); refresh(); return true;
                }
                return false;
            }
        }
    }

    @Override public void m_7379_() { this.f_96541_.m_91152_(parent); }
}
