/*
 * Edits a caller-supplied List<String> in place, since the constructor keeps the reference, so the
 * caller sees every add and remove made here. The add button trims the input, appends any
 * non-empty value, rebuilds the list widget and clears the box. Each row removes its value when
 * clicked in the rightmost 60 px. The Done button and m_7379_ both pass parent to m_91152_.
 */
package net.welbero.rider_api.quest.editor;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** Edits a list of string values in a scrolling ObjectSelectionList, with an
 * input box + add button above it. */
@OnlyIn(Dist.CLIENT)
public class StringListEditorScreen extends Screen {

    private final Screen parent;
    private final List<String> items;
    private EditBox inputBox;
    private StringListWidget listWidget;

    public StringListEditorScreen(Screen parent, String title, List<String> items) {
        super(Component.m_237113_(title));
        this.parent = parent;
        this.items = items;
    }

    @Override
    protected void m_7856_() {
        inputBox = new EditBox(this.f_96547_, this.f_96543_ / 2 - 100, 30, 160, 20, Component.m_237113_("input"));
        inputBox.m_94199_(2048);
        this.m_142416_(inputBox);
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.api.editor.btn.add"), b -> {
            String val = inputBox.m_94155_().trim();
            // Whitespace-only input is dropped, but a duplicate value is appended again.
            if (!val.isEmpty()) {
                items.add(val);
                listWidget.refresh();
                // The box is cleared only when a value was added, so rejected input stays visible.
                inputBox.m_94144_("");
            }
        }).m_252987_(this.f_96543_ / 2 + 65, 30, 40, 20).m_253136_());

        listWidget = new StringListWidget();
        this.m_142416_(listWidget);

        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.api.editor.btn.done"), b -> this.f_96541_.m_91152_(parent))
            .m_252987_(this.f_96543_ / 2 - 50, this.f_96544_ - 30, 100, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 0xFFFFFF);
    }

    private class StringListWidget extends ObjectSelectionList<StringListWidget.Entry> {

        StringListWidget() {
            super(StringListEditorScreen.this.f_96541_, StringListEditorScreen.this.f_96543_,
                StringListEditorScreen.this.f_96544_ - 100, 60, 60 + (StringListEditorScreen.this.f_96544_ - 100), 20);
            this.m_93488_(false);
            this.m_93496_(false);
            refresh();
        }

        void refresh() {
            this.m_93516_();
            // Rebuilding from items keeps the rows in the same order as the list after every add
            // or remove.
            StringListEditorScreen.this.items.forEach(s -> this.m_7085_(new Entry(s)));
        }

        class Entry extends ObjectSelectionList.Entry<Entry> {
            final String text;

            Entry(String s) { this.text = s; }

            @Override
            public Component m_142172_() {
                return Component.m_237113_(text);
            }

            @Override
            public void m_6311_(GuiGraphics g, int index, int top, int left,
                               int entryWidth, int entryHeight, int mouseX, int mouseY,
                               boolean hovered, float partialTick) {
                g.m_280488_(f_96547_, text, left + 4, top + 6, 0xFFFFFF);
                // "Remove" sits in the last ~60 px; restrict its hit zone there
                if (hovered && mouseX > left + entryWidth - 60) {
                    g.m_280509_(left + entryWidth - 60, top, left + entryWidth, top + entryHeight, 0x55FF4444);
                    g.m_280137_(f_96547_, Component.m_237115_("gui.api.editor.btn.remove").getString(),
                        left + entryWidth - 30, top + 6, 0xFFFFFF);
                }
            }

            @Override
            public boolean m_6375_(double mouseX, double mouseY, int button) {
                // Clicks left of the remove zone return false and change nothing.
                if (mouseX > StringListWidget.this.m_93520_() - 60) {
                    // List.remove(Object) drops the first equal string: in ["a","b","a"], clicking
                    // the third row removes index 0, giving ["b","a"], the same contents as
                    // removing the clicked row.
                    StringListEditorScreen.this.items.remove(text);
                    StringListWidget.this.refresh();
                    return true;
                }
                return false;
            }
        }
    }

    @Override public void m_7379_() { this.f_96541_.m_91152_(parent); }
}
