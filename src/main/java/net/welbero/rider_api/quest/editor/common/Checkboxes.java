package net.welbero.rider_api.quest.editor.common;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.network.chat.Component;

/**
 * Auto-sized Checkbox factory. The box is sized to the label's font width so
 * the whole label is shown. Click handling is overridden so callers can attach
 * their own writers.
 */
public final class Checkboxes {
    private Checkboxes() {}

    /**
     * @param x        screen x
     * @param y        screen y
     * @param text     label, drawn next to the box
     * @param selected initial state
     * @param onChange invoked with the new value after the box is toggled
     */
    public static Checkbox create(int x, int y, Component text, Font font,
                                  boolean selected, Consumer<Boolean> onChange) {
        // The width covers the label. A label 60 px wide gives w = 84.
        int w = 24 + font.m_92852_(text); // 24 = marker zone + spacing
        return new Checkbox(x, y, w, 20, text, selected) {
            @Override
            public void m_5691_() {
                // The superclass toggles first, so onChange receives the new state.
                super.m_5691_();
                onChange.accept(this.m_93840_());
            }
        };
    }
}
