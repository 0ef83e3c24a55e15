/*
 * Holds an ARGB colour as four 0–255 channels, each set with a horizontal slider, and reports
 * every change as a packed int through onChange. A click on a slider row stores that channel in
 * dragging and sets it from the x position. mouseDragged keeps updating that channel until
 * mouseReleased, so callers must forward clicks, drags and releases in that order.
 */
package net.welbero.rider_api.quest.editor.style;

import java.util.function.IntConsumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * 简易 ARGB 取色小控件：4 行滑块 (A/R/G/B) + 预览色条。
 */
public class ColorPickerPopup {
    private final Font font;
    private final IntConsumer onChange;

    /** 弹出面板左上角（屏幕绝对坐标）。 */
    public int x, y;
    /**
     * Four 18-pixel rows start 4 below the top and end 70 below it, leaving room for the preview
     * at 74.
     */
    public final int width = 160, height = 92;

    private int a, r, g, b;
    private int dragging = -1; // -1=none;0=A,1=R,2=G,3=B

    private static final int ROW_H = 18;
    private static final int SLIDER_X_OFF = 24;
    private static final int SLIDER_W = 110;

    public ColorPickerPopup(Font font, int initialArgb, IntConsumer onChange) {
        this.font = font;
        this.onChange = onChange;
        // Unpacks the channels, e.g. 0x80FF0000 gives a 128, r 255, g 0 and b 0.
        this.a = (initialArgb >> 24) & 0xFF;
        this.r = (initialArgb >> 16) & 0xFF;
        this.g = (initialArgb >> 8) & 0xFF;
        this.b = initialArgb & 0xFF;
    }

    public void setPos(int x, int y) { this.x = x; this.y = y; }

    private int current() {
        return ((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    public void render(GuiGraphics gr, int mx, int my) {
        gr.m_280509_(x, y, x + width, y + height, 0xF0202028);
        gr.m_280637_(x, y, width, height, 0xFFAAAAAA);
        drawSlider(gr, 0, "A", a);
        drawSlider(gr, 1, "R", r);
        drawSlider(gr, 2, "G", g);
        drawSlider(gr, 3, "B", b);
        // 预览色条
        // Below the four rows, clear of their values.
        int pvX = x + width - 18, pvY = y + height - 18;
        drawChecker(gr, pvX, pvY, 14, 14);
        gr.m_280509_(pvX, pvY, pvX + 14, pvY + 14, current());
        gr.m_280637_(pvX, pvY, 14, 14, 0xFF000000);
    }

    private void drawSlider(GuiGraphics gr, int idx, String label, int val) {
        // Row idx spans ry to ry+12 with 6-pixel gaps between rows; mouseClicked uses the same
        // rows.
        int ry = y + 4 + idx * ROW_H;
        int sx = x + SLIDER_X_OFF;
        gr.m_280430_(font, Component.m_237113_(label), x + 6, ry + 2, 0xFFFFFFFF);
        // 滑轨
        gr.m_280509_(sx, ry + 4, sx + SLIDER_W, ry + 8, 0xFF555555);
        // 滑块位置
        int hx = sx + (int) (val / 255f * SLIDER_W);
        // The handle is centred on val scaled to the 110-pixel track, e.g. 128 lands 55 pixels in,
        // and is 4 wide and 12 tall.
        gr.m_280509_(hx - 2, ry, hx + 2, ry + 12, 0xFFFFFFFF);
        // 数值
        gr.m_280430_(font, Component.m_237113_(String.valueOf(val)), sx + SLIDER_W + 4, ry + 2, 0xFFCCCCCC);
    }

    /** @return 是否消费（点在面板内即消费）。 */
    public boolean mouseClicked(double mxD, double myD, int btn) {
        int mx = (int) mxD, my = (int) myD;
        // Edges count as inside, as in isOutside; clicks outside return false so the caller can
        // handle them.
        if (mx < x || mx > x + width || my < y || my > y + height) return false;
        for (int i = 0; i < 4; i++) {
            int ry = y + 4 + i * ROW_H;
            if (my >= ry && my <= ry + 12) {
                dragging = i;
                applyDrag(mx);
                return true;
            }
        }
        // Clicks inside the panel but between rows or on the preview are consumed without changing
        // anything.
        return true;
    }

    public boolean mouseDragged(double mxD, double myD, int btn) {
        // Only x is used while dragging, so the channel stays the one first clicked even when the
        // pointer leaves its row or the panel.
        if (dragging >= 0) { applyDrag((int) mxD); return true; }
        return false;
    }

    public void mouseReleased() { dragging = -1; }

    private void applyDrag(int mx) {
        int sx = x + SLIDER_X_OFF;
        // This inverts the handle position: 55 pixels in gives round(55/110*255) = 128. Clamping
        // pins positions left of or past the track to 0 or 255.
        int val = Math.round((mx - sx) / (float) SLIDER_W * 255f);
        val = Math.max(0, Math.min(255, val));
        switch (dragging) {
            case 0 -> a = val; case 1 -> r = val; case 2 -> g = val; case 3 -> b = val;
        }
        // Fires on every drag step, even when the value did not change.
        onChange.accept(current());
    }

    /** 判断坐标是否在 popup 外。 */
    public boolean isOutside(double mx, double my) {
        return mx < x || mx > x + width || my < y || my > y + height;
    }

    private static void drawChecker(GuiGraphics g, int x, int y, int w, int h) {
        int cell = 4;
        for (int iy = 0; iy < h; iy += cell) {
            for (int ix = 0; ix < w; ix += cell) {
                boolean dark = ((ix / cell) + (iy / cell)) % 2 == 0;
                g.m_280509_(x + ix, y + iy, Math.min(x + ix + cell, x + w), Math.min(y + iy + cell, y + h),
                        dark ? 0xFF888888 : 0xFFCCCCCC);
            }
        }
    }
}
