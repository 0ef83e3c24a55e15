// Stand-in for Minecraft's EditBox: a text field keeping its value, cursor, max length, hint and responder; typed
// characters and editing keys reach it while it has focus.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursor;
    private @Nullable Component hint;
    private @Nullable Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** setResponder: told the new value after each change */
    public void m_94151_(Consumer<String> responder) { this.responder = responder; }

    /** setValue: cut to the max length, cursor to the end */
    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        m_94201_();
        changed();
    }

    /** getValue */
    public String m_94155_() { return value; }

    /** setMaxLength */
    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            cursor = Math.min(cursor, length);
            changed();
        }
    }

    /** setHint: shown while the box is empty */
    public void m_257771_(Component hint) { this.hint = hint; }

    /** moveCursorToEnd */
    public void m_94201_() { cursor = value.length(); }

    @Override
    public boolean m_5534_(char c, int modifiers) {
        // Minecraft's EditBox also needs the box to be editable; this stub has no such flag.
        if (!m_142518_() || !m_93696_() || c < ' ' || c == 127 || c == '§') return false;
        if (value.length() < maxLength) {
            value = value.substring(0, cursor) + c + value.substring(cursor);
            cursor++;
            changed();
        }
        return true;
    }

    /** Backspace, Delete, Left, Right, Home and End edit the text or move the cursor. */
    @Override
    public boolean m_7933_(int key, int scan, int modifiers) {
        if (!m_142518_() || !m_93696_()) return false;
        // Only these six keys are handled; there is no text selection, clipboard or Ctrl word
        // jump, which Minecraft's EditBox supports.
        switch (key) {
            case 259 -> { if (cursor > 0) { value = value.substring(0, cursor - 1) + value.substring(cursor); cursor--; changed(); } }
            case 261 -> { if (cursor < value.length()) { value = value.substring(0, cursor) + value.substring(cursor + 1); changed(); } }
            case 262 -> cursor = Math.min(value.length(), cursor + 1);
            case 263 -> cursor = Math.max(0, cursor - 1);
            case 268 -> cursor = 0;
            case 269 -> cursor = value.length();
            default -> { return false; }
        }
        return true;
    }

    private void changed() {
        if (responder != null) responder.accept(value);
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!value.isEmpty()) g.m_280488_(font, value, m_252754_() + 4, m_252907_() + (f_93619_ - 8) / 2, 0xE0E0E0);
        else if (hint != null && !m_93696_()) g.m_280430_(font, hint, m_252754_() + 4, m_252907_() + (f_93619_ - 8) / 2, 0x707070);
    }
}
