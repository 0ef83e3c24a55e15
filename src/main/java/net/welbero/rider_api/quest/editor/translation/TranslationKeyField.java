/*
 * Holds one translation key for a form and supplies a button showing the key's current text
 * followed by the key in grey. Pressing the button opens TranslationEditorScreen, and a save there
 * updates currentKey, notifies onChanged and relabels the button.
 */
package net.welbero.rider_api.quest.editor.translation;

import java.util.function.Consumer;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class TranslationKeyField {
    private final Screen parent;
    private final Consumer<String> onChanged;
    private String currentKey;
    private Button button;

    public TranslationKeyField(Screen parent, String labelKey, String initialKey, Consumer<String> onChanged) {
        this.parent = parent;
        this.currentKey = initialKey == null ? "" : initialKey;
        this.onChanged = onChanged;
    }

    public Button createButton(int x, int y, int width) {
        button = Button.m_253074_(getDisplayText(), b -> openEditor())
                .m_252987_(x, y, width, 20).m_253136_();
        return button;
    }

    private Component getDisplayText() {
        if (currentKey.isEmpty()) return Component.m_237115_("gui.api.trans.empty");
        String preview = TranslationManager.INSTANCE.get(currentKey);
        // For a key quest.title that resolves to Start, the label reads "Start [quest.title]",
        // with the bracketed part in grey.
        return Component.m_237113_(preview + " ").m_7220_(Component.m_237113_("[" + currentKey + "]").m_130938_(s -> s.m_178520_(0xFF888888)));
    }

    private void openEditor() {
        parent.getMinecraft().m_91152_(new TranslationEditorScreen(parent, currentKey, key -> {
            this.currentKey = key;
            onChanged.accept(key);
            // The button is relabelled only if createButton has already been called.
            if (button != null) button.m_93666_(getDisplayText());
        }));
    }

    public String getKey() { return currentKey; }
}
