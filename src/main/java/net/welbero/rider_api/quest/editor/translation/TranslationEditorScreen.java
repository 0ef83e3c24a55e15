/*
 * Modal panel for editing one translation, with a key box and a value box centred in a 260 by 130
 * frame and save and cancel buttons below them. Typed text is mirrored into pendingKey and
 * pendingValue. Save writes the pair to TranslationManager, passes the key to onSelect and returns
 * to the parent screen, while cancel and m_7379_ return without calling onSelect.
 */
package net.welbero.rider_api.quest.editor.translation;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class TranslationEditorScreen extends Screen {

    private static final int W = 260, H = 130;
    private final Screen parent;
    private final Consumer<String> onSelect;
    private String pendingKey;
    private String pendingValue;
    private EditBox keyBox;
    private EditBox valueBox;

    public TranslationEditorScreen(Screen parent, String initialKey, Consumer<String> onSelect) {
        super(Component.m_237115_("gui.api.trans.title"));
        this.parent   = parent;
        this.onSelect = onSelect;
        // A null key is treated as empty, which also skips the lookup below.
        String initKey = initialKey == null ? "" : initialKey;
        pendingKey   = initKey;
        // The boxes are refilled from these every time the widgets are rebuilt, and typing keeps
        // them up to date.
        pendingValue = initKey.isEmpty() ? "" : TranslationManager.INSTANCE.get(initKey);
    }

    @Override
    protected void m_7856_() {
        // The frame is centred; on a 480 by 300 screen, left is 110 and top is 85.
        int left = (this.f_96543_ - W) / 2, top = (this.f_96544_ - H) / 2;

        keyBox = new EditBox(this.f_96547_, left + 12, top + 34, W - 24, 18, Component.m_237119_());
        keyBox.m_257771_(Component.m_237115_("gui.api.trans.key"));
        // Limits of 256 characters for the key and 1024 for the value bound what the boxes accept.
        keyBox.m_94199_(256);
        keyBox.m_94144_(pendingKey);
        keyBox.m_94151_(v -> pendingKey = v);
        this.m_142416_(keyBox);

        valueBox = new EditBox(this.f_96547_, left + 12, top + 68, W - 24, 18, Component.m_237119_());
        valueBox.m_257771_(Component.m_237115_("gui.api.trans.value"));
        valueBox.m_94199_(1024);
        valueBox.m_94144_(pendingValue);
        valueBox.m_94151_(v -> pendingValue = v);
        this.m_142416_(valueBox);

        // There are two buttons 114 pixels wide: save spans left + 12 to left + 126 and cancel
        // spans left + 134 to left + 248, leaving 12-pixel margins on each side.
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.api.trans.save"), b -> save())
                .m_252987_(left + 12, top + H - 26, 114, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.api.editor.btn.cancel"), b -> this.f_96541_.m_91152_(parent))
                .m_252987_(left + W / 2 + 4, top + H - 26, 114, 20).m_253136_());
    }

    private void save() {
        String key = keyBox.m_94155_().trim();
        String value = valueBox.m_94155_().trim();
        // A blank key does nothing and keeps the screen open, so onSelect never receives an empty
        // key.
        if (key.isEmpty()) return;
        // A blank value stores the key itself as the text, so the entry still resolves to
        // something readable.
        TranslationManager.INSTANCE.put(key, value.isEmpty() ? key : value);
        onSelect.accept(key);
        this.f_96541_.m_91152_(parent);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        this.m_280273_(g);
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0x80000000);
        int left = (this.f_96543_ - W) / 2, top = (this.f_96544_ - H) / 2;
        g.m_280509_(left, top, left + W, top + H, 0xF0202028);
        g.m_280637_(left, top, W, H, 0xFFAAAAAA);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, top + 10, 0xFFFFFF);
        g.m_280430_(this.f_96547_, Component.m_237115_("gui.api.trans.key"), left + 12, top + 24, 0xAAAAAA);
        g.m_280430_(this.f_96547_, Component.m_237115_("gui.api.trans.value"), left + 12, top + 58, 0xAAAAAA);
        // The widgets are drawn last so they sit above the panel and the labels.
        super.m_88315_(g, mx, my, pt);
    }

    @Override public boolean m_7043_() { return false; }

    @Override public void m_7379_() { this.f_96541_.m_91152_(parent); }
}
