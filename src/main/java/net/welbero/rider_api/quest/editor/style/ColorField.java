/*
 * Binds one ARGB colour, read through getter and written through setter, to a label, a swatch and
 * an 8-digit hex edit box. Text typed into the box is parsed as hex and pushed to setter, while
 * syncHex pulls the getter's value back into the box. setPos places both the drawing origin and
 * the box, and the mouse, key and char methods forward events to the box.
 */
package net.welbero.rider_api.quest.editor.style;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

/**
 * 颜色字段：标签 + 14x14 颜色色条 + hex 文本框（ARGB，8 位十六进制）。
 */
public class ColorField {

    private final Font font;
    private final String labelKey;
    private final IntSupplier getter;
    private final IntConsumer setter;
    private final EditBox hexBox;
    public int x, y;
    public final int width;
    private int baseY;

    public ColorField(Font font, int width, String labelKey, IntSupplier getter, IntConsumer setter) {
        this.font = font;
        this.width = width;
        this.labelKey = labelKey;
        this.getter = getter;
        this.setter = setter;
        this.hexBox = new EditBox(font, 0, 0, 80, 14, Component.m_237119_());
        this.hexBox.m_94199_(8);
        // The initial text is the colour as 8 uppercase hex digits, e.g. 0x80FF0000 becomes
        // 80FF0000.
        this.hexBox.m_94144_(String.format("%08X", getter.getAsInt()));
        this.hexBox.m_94151_(v -> {
            // Parsing as a long lets values with the top bit set through: FF112233 is 4279312947
            // as a long, and the int cast keeps the same bits. Empty or non-hex text throws and is
            // ignored, so the colour keeps its last value.
            try { setter.accept((int) Long.parseLong(v.trim(), 16)); } catch (NumberFormatException ignored) { }
        });
    }

    public void setPos(int x, int y) {
        this.x = x; this.y = y;
        // The 80-wide box starts at width minus 82, so it ends 2 pixels short of the right edge.
        this.hexBox.m_252865_(x + width - 82); this.hexBox.m_253211_(y);
    }

    public EditBox getHexBox() { return hexBox; }
    public void setBaseY(int y) { this.baseY = y; }
    public int getBaseY() { return baseY; }

    public int getColor() { return getter.getAsInt(); }
    public void setColor(int argb) { setter.accept(argb); }

    public void render(GuiGraphics g, int mx, int my) {
        // 标签。
        g.m_280430_(font, Component.m_237115_(labelKey), x, y + 3, 0xFFCCCCCC);
        // 颜色色条。
        int swX = x + width - 100;
        // The swatch starts 100 from the right and ends 4 pixels left of the hex box; the
        // checkerboard under it shows through translucent colours.
        drawChecker(g, swX, y, 14, 14);
        g.m_280509_(swX, y, swX + 14, y + 14, getter.getAsInt());
        g.m_280637_(swX, y, 14, 14, 0xFF000000);
        hexBox.m_88315_(g, mx, my, 0);
    }

    /** 把 hex 框同步为最新 ARGB（输入框聚焦时不覆盖）。 */
    public void syncHex() {
        String cur = String.format("%08X", getter.getAsInt());
        // Comparing without case avoids rewriting text the user typed in lowercase for the same
        // value.
        if (!hexBox.m_94155_().equalsIgnoreCase(cur) && !hexBox.m_93696_()) {
            hexBox.m_94144_(cur);
        }
    }

    public boolean mouseClicked(double mxD, double myD, int btn) {
        if (hexBox.m_6375_(mxD, myD, btn)) return true;
        return false;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) { return hexBox.m_7933_(keyCode, scanCode, modifiers); }
    public boolean charTyped(char c, int modifiers) { return hexBox.m_5534_(c, modifiers); }

    /** 灰白棋盘格（4px 一格），用来显示透明度。 */
    private static void drawChecker(GuiGraphics g, int x, int y, int w, int h) {
        int cell = 4;
        for (int iy = 0; iy < h; iy += cell) {
            for (int ix = 0; ix < w; ix += cell) {
                // Cells alternate by the parity of column plus row; a 14-pixel square gets four
                // cells per side, with the last clipped to 2 pixels by Math.min.
                boolean dark = ((ix / cell) + (iy / cell)) % 2 == 0;
                g.m_280509_(x + ix, y + iy, Math.min(x + ix + cell, x + w), Math.min(y + iy + cell, y + h),
                        dark ? 0xFF888888 : 0xFFCCCCCC);
            }
        }
    }
}
