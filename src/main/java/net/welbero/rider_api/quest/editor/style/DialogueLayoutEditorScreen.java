/*
 * Shows a full-screen preview of a dialogue box built from a shared StyleEditorData, and lets
 * mouse button 0 drag small square handles that rewrite that object's layout fields in place.
 * m_88315_ draws the box, padding outline, sample name, divider, progress text, body line and
 * button from data, then draws each handle at the point handlePos derives from the same fields.
 * m_6375_ stores the handle under the pointer in dragging, m_7979_ turns the pointer position into
 * a clamped value for that handle's field, and m_6348_ clears dragging. m_88315_, m_6375_ and
 * m_7979_ share boxX and boxY, which updateBoxPos must set before handlePos is used.
 */
package net.welbero.rider_api.quest.editor.style;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * 对话框布局编辑器（全屏 Overlay）。
 * <p>
 * 核心编辑方式：拖拽手柄调整对话框的尺寸、内边距、按钮大小与内部元素偏移。
 * <ul>
 *   <li>四条内边缘线：调整 paddingLeft/Top/Right/Bottom</li>
 *   <li>按钮左边线/上边线：调整 buttonWidth/buttonHeight（按钮右/下边缘贴住内边缘线）</li>
 *   <li>拖拽外边框右边线/下边线：调整整体大小</li>
 *   <li>拖拽内部元素指示器：调整偏移</li>
 * </ul>
 */
public class DialogueLayoutEditorScreen extends Screen {

    private final Screen parent;
    /**
     * Held by reference and edited in place by every drag, so the object passed in carries the new
     * layout once the editor closes; no copy is taken here.
     */
    private final StyleEditorData data;

    /** 拖拽目标：内边缘(padding) + 外框 + 按钮 + 内部元素 */
    private enum Handle {
        NONE,
        // 四条内边缘线（调整 padding）
        PAD_LEFT,       // 左内边缘线 → 调整 paddingLeft
        PAD_TOP,        // 上内边缘线 → 调整 paddingTop
        PAD_RIGHT,      // 右内边缘线 → 调整 paddingRight
        PAD_BOTTOM,     // 下内边缘线 → 调整 paddingBottom
        // 外框边线
        BOX_W,          // 右边线 → 调整 boxWidth
        BOX_H,          // 下边线 → 调整 boxHeight
        // 按钮边线（调整按钮大小，按钮右/下边缘跟随内边缘线）
        BTN_W,          // 按钮左边线 → 调整 buttonWidth
        BTN_H,          // 按钮上边线 → 调整 buttonHeight
        // 内部元素指示器
        NAME_Y,         // 角色名区域
        DIVIDER_Y,      // 分割线
        PROGRESS_XY     // 进度指示器
    }

    private Handle dragging = Handle.NONE;
    /** 对话框左上角位置 */
    private int boxX, boxY;
    /** 轮廓边线判定距离（像素，屏幕坐标） */
    private static final int HIT = 6;

    public DialogueLayoutEditorScreen(Screen parent, StyleEditorData data) {
        super(Component.m_237115_("gui.api.style.layout.title"));
        this.parent = parent;
        this.data = data;
    }

    @Override
    protected void m_7856_() {
        // Centred on f_96543_ (x = f_96543_ / 2 - 50 for a 100-wide button) and placed 26 pixels
        // above f_96544_, so it stays below the preview box, which ends 60 pixels above that same
        // edge.
        m_142416_(Button.m_253074_(Component.m_237115_("gui.api.editor.btn.done"),
                b -> f_96541_.m_91152_(parent))
                .m_252987_(f_96543_ / 2 - 50, f_96544_ - 26, 100, 20).m_253136_());
    }

    // ======================== 坐标计算 ========================

    private void updateBoxPos() {
        // Centres the box horizontally and puts its bottom edge 60 pixels above f_96544_. For
        // example, f_96543_ 480, f_96544_ 270 and the default 320x100 box give boxX 80 and boxY
        // 110. Integer division drops the odd pixel when the spare width is odd.
        boxX = (f_96543_ - data.dialogueBoxWidth) / 2;
        boxY = f_96544_ - data.dialogueBoxHeight - 60;
    }

    private static ResourceLocation parseTex(String s) {
        // Null, empty and strings the ResourceLocation constructor rejects all yield null, which
        // callers treat as no texture and fill with a flat color instead.
        if (s == null || s.isEmpty()) return null;
        try { return new ResourceLocation(s); }
        catch (Exception e) { return null; }
    }

    /**
     * 计算每个拖拽手柄的屏幕坐标。
     * 关键设计：轮廓上的手柄位置直接映射到边线上。
     */
    private int[] handlePos(Handle h) {
        // Reads boxX and boxY as they stand, so the result is only current after updateBoxPos or
        // while a drag keeps them fixed; the data fields are read afresh on each call, so handles
        // follow every edit at once.
        int bw = data.dialogueBoxWidth;
        int bh = data.dialogueBoxHeight;
        int padL = data.dialoguePaddingLeft;
        int padT = data.dialoguePaddingTop;
        int padR = data.dialoguePaddingRight;
        int padB = data.dialoguePaddingBottom;

        // 内边缘坐标
        int innerL = boxX + padL;
        int innerT = boxY + padT;
        int innerR = boxX + bw - padR;
        int innerB = boxY + bh - padB;

        // 按钮坐标
        int btnW = data.dialogueButtonWidth;
        int btnH = data.dialogueButtonHeight;
        // Anchors the button's bottom-right corner on the inner padding corner. With boxX 80,
        // width 320, right padding 8 and button width 80, innerR is 392 and btnX is 312.
        int btnX = innerR - btnW;
        int btnY = innerB - btnH;

        return switch (h) {
            // 四条内边缘线中点
            case PAD_LEFT -> new int[]{ innerL, boxY + bh / 2 };
            case PAD_TOP -> new int[]{ boxX + bw / 2, innerT };
            case PAD_RIGHT -> new int[]{ innerR, boxY + bh / 2 };
            case PAD_BOTTOM -> new int[]{ boxX + bw / 2, innerB };
            // 外框边线中点
            case BOX_W -> new int[]{ boxX + bw, boxY + bh / 2 };
            case BOX_H -> new int[]{ boxX + bw / 2, boxY + bh };
            // 按钮边线中点
            case BTN_W -> new int[]{ btnX, btnY + btnH / 2 };  // 按钮左边线
            case BTN_H -> new int[]{ btnX + btnW / 2, btnY };  // 按钮上边线
            // 内部元素指示器
            case NAME_Y -> new int[]{ boxX + bw / 2, boxY + data.dialogueNameOffsetY };
            case DIVIDER_Y -> new int[]{ boxX + bw / 2, boxY + data.dialogueDividerOffsetY };
            case PROGRESS_XY -> {
                // Uses the same sample text that m_88315_ draws, so the handle lands on the text's
                // left edge: px is the box's right edge minus the text width minus
                // dialogueProgressOffsetX.
                String prog = "1/3";
                int px = boxX + bw - f_96547_.m_92895_(prog) - data.dialogueProgressOffsetX;
                int py = boxY + data.dialogueProgressOffsetY;
                yield new int[]{ px, py };
            }
            default -> new int[]{ -1000, -1000 };
        };
    }

    // ======================== 渲染 ========================

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101018);
        // Recomputed every frame but not during a drag, whose handles measure from the box as it
        // was pressed; the box re-centres once the drag ends.
        if (dragging == Handle.NONE) updateBoxPos();

        int bw = data.dialogueBoxWidth;
        int bh = data.dialogueBoxHeight;

        // ---- 实时预览 ----
        ResourceLocation bgTex = parseTex(data.dialogueBgTexture);
        // The texture is drawn at the box's size; if drawing it throws, the same rectangle is
        // filled with dialogueBgColor, just as when no texture is set.
        if (bgTex != null) {
            try { g.m_280163_(bgTex, boxX, boxY, 0.0F, 0.0F, bw, bh, bw, bh); }
            catch (Exception e) { g.m_280509_(boxX, boxY, boxX + bw, boxY + bh, data.dialogueBgColor); }
        } else {
            g.m_280509_(boxX, boxY, boxX + bw, boxY + bh, data.dialogueBgColor);
        }
        g.m_280637_(boxX, boxY, bw, bh, data.dialogueBorderColor);

        // 内边缘辅助线（半透明绿色轮廓）
        int padL = data.dialoguePaddingLeft;
        int padT = data.dialoguePaddingTop;
        int padR = data.dialoguePaddingRight;
        int padB = data.dialoguePaddingBottom;
        int innerL = boxX + padL;
        int innerT = boxY + padT;
        int innerR = boxX + bw - padR;
        int innerB = boxY + bh - padB;
        // The outline spans the area inside all four paddings. Drags cap each padding at half the
        // box dimension current at the time, which keeps the outline's width and height from going
        // negative unless the box is shrunk afterwards.
        g.m_280637_(innerL, innerT, innerR - innerL, innerB - innerT, 0x8800FF00);

        // ---- 内部元素预览 ----
        g.m_280430_(f_96547_, Component.m_237115_("gui.api.style.sample.npc"),
                boxX + data.dialoguePaddingLeft, boxY + data.dialogueNameOffsetY, data.dialogueTitleColor);
        g.m_280509_(boxX + data.dialoguePaddingLeft, boxY + data.dialogueDividerOffsetY,
                boxX + bw - data.dialoguePaddingRight, boxY + data.dialogueDividerOffsetY + 1,
                data.dialogueDividerColor);
        String prog = "1/3";
        g.m_280488_(f_96547_, prog, boxX + bw - f_96547_.m_92895_(prog) - data.dialogueProgressOffsetX,
                boxY + data.dialogueProgressOffsetY, data.dialogueProgressColor);
        g.m_280430_(f_96547_, Component.m_237115_("gui.api.style.sample.line"),
                innerL, innerT, data.dialogueBodyColor);

        // ---- 按钮预览（按钮右/下边缘紧贴内边缘线） ----
        int btnW = data.dialogueButtonWidth;
        int btnH = data.dialogueButtonHeight;
        int btnX = innerR - btnW;  // 按钮右边缘 = 右内边缘线
        int btnY = innerB - btnH;  // 按钮下边缘 = 下内边缘线
        ResourceLocation btnTex = parseTex(data.dialogueButtonTexture);
        if (btnTex != null) {
            try { g.m_280163_(btnTex, btnX, btnY, 0.0F, 0.0F, btnW, btnH, btnW, btnH); }
            catch (Exception e) { g.m_280509_(btnX, btnY, btnX + btnW, btnY + btnH, 0xFF338833); }
        } else {
            g.m_280509_(btnX, btnY, btnX + btnW, btnY + btnH, 0xFF338833);
        }
        g.m_280653_(f_96547_, Component.m_237115_("gui.api.dialogue.next"),
                btnX + btnW / 2, btnY + btnH / 2 - 4, 0xFFFFFF);

        // ================================================
        //  内边缘线手柄（调整 padding，橙色）
        // ================================================
        drawHandle(g, Handle.PAD_LEFT, 0xFFFFAA00);
        drawHandle(g, Handle.PAD_TOP, 0xFFFFAA00);
        drawHandle(g, Handle.PAD_RIGHT, 0xFFFFAA00);
        drawHandle(g, Handle.PAD_BOTTOM, 0xFFFFAA00);

        // ================================================
        //  外框边线手柄（调整 boxWidth/Height，青色）
        // ================================================
        drawHandle(g, Handle.BOX_W, 0xFF00AAFF);
        drawHandle(g, Handle.BOX_H, 0xFF00AAFF);

        // ================================================
        //  按钮边线手柄（调整 buttonWidth/Height，粉色）
        //  按钮右边线 = 无缝衔接右内边缘线
        //  按钮下边线 = 无缝衔接下内边缘线
        // ================================================
        drawHandle(g, Handle.BTN_W, 0xFFFF00FF);
        drawHandle(g, Handle.BTN_H, 0xFFFF00FF);

        // ================================================
        //  内部元素指示器（绿色，进度为紫色）
        // ================================================
        drawHandle(g, Handle.NAME_Y, 0xFF00FFAA);
        drawHandle(g, Handle.DIVIDER_Y, 0xFF00FFAA);
        drawHandle(g, Handle.PROGRESS_XY, 0xFFAA00FF);

        // ---- 信息面板 ----
        g.m_280488_(f_96547_, "Padding L:" + padL + " T:" + padT + " R:" + padR + " B:" + padB, 10, 20, 0xFFFFFF);
        g.m_280488_(f_96547_, "Box: " + bw + "x" + bh + "  Btn: " + btnW + "x" + btnH
                + "  NameY: " + data.dialogueNameOffsetY
                + "  DivY: " + data.dialogueDividerOffsetY
                + "  ProgX: " + data.dialogueProgressOffsetX
                + "  ProgY: " + data.dialogueProgressOffsetY, 10, 32, 0xFFFFFF);

        if (dragging != Handle.NONE) {
            g.m_280488_(f_96547_, "Dragging: " + dragging, 10, 44, 0xFFFF00);
        }

        super.m_88315_(g, mx, my, pt);
    }

    /** 绘制手柄：彩色小方块 + 黑色边缘，中央定位 */
    private void drawHandle(GuiGraphics g, Handle h, int color) {
        int[] p = handlePos(h);
        g.m_280509_(p[0] - 3, p[1] - 3, p[0] + 3, p[1] + 3, color);
        g.m_280637_(p[0] - 3, p[1] - 3, 6, 6, 0xFF000000);
    }

    // ======================== 鼠标交互 ========================

    @Override
    public boolean m_6375_(double mx, double my, int btn) {
        if (btn != 0) return super.m_6375_(mx, my, btn);
        // Re-syncs boxX and boxY with the current data before hit-testing, so the positions tested
        // match the ones drawn.
        updateBoxPos();
        // Handles are tried in enum order and the first one within reach wins. With a 100-high box
        // and bottom padding 8, PAD_BOTTOM sits 8 pixels above BOX_H, so a press 2 to 6 pixels
        // above the box's bottom edge picks PAD_BOTTOM.
        for (Handle h : Handle.values()) {
            if (h == Handle.NONE) continue;
            int[] p = handlePos(h);
            // An inclusive square test: the pointer may be up to HIT off on each axis, which gives
            // a 13x13 area around the handle point.
            if (Math.abs(mx - p[0]) <= HIT && Math.abs(my - p[1]) <= HIT) {
                dragging = h;
                return true;
            }
        }
        return super.m_6375_(mx, my, btn);
    }

    @Override
    public boolean m_7979_(double mx, double my, int btn, double dx, double dy) {
        if (dragging == Handle.NONE) return super.m_7979_(mx, my, btn, dx, dy);

        // boxX and boxY are the values from the press; they are not recomputed while dragging.
        int bw = data.dialogueBoxWidth;
        int bh = data.dialogueBoxHeight;

        switch (dragging) {
            // ========== 内边缘线 → 调整 padding ==========
            case PAD_LEFT -> {
                // Padding is the pointer's distance from the matching outer edge. For example, mx
                // 100 with boxX 80 gives a left padding of 20, capped at bw / 2 = 160 for a
                // 320-wide box.
                data.dialoguePaddingLeft = clamp((int)(mx - boxX), 0, bw / 2);
            }
            case PAD_TOP -> {
                data.dialoguePaddingTop = clamp((int)(my - boxY), 0, bh / 2);
            }
            case PAD_RIGHT -> {
                // Right padding counts leftward from the right edge: boxX 80, width 320 and mx 380
                // give 20.
                data.dialoguePaddingRight = clamp((int)(boxX + bw - mx), 0, bw / 2);
            }
            case PAD_BOTTOM -> {
                data.dialoguePaddingBottom = clamp((int)(boxY + bh - my), 0, bh / 2);
            }
            // ========== 外框边线 → 调整 box 大小 ==========
            case BOX_W -> {
                // Width is the pointer's distance from the left edge, kept within 80..f_96543_ -
                // 40. For example, boxX 80 and mx 500 give 420, while a 480 f_96543_ caps it at
                // 440.
                data.dialogueBoxWidth = clamp((int)(mx - boxX), 80, f_96543_ - 40);
            }
            case BOX_H -> {
                data.dialogueBoxHeight = clamp((int)(my - boxY), 40, f_96544_ - 80);
            }
            // ========== 按钮边线 → 调整 button 大小（按钮跟随内边缘线） ==========
            case BTN_W -> {
                // 按钮右边缘跟随右内边缘线：buttonWidth = innerR - mouseX
                int innerR = boxX + data.dialogueBoxWidth - data.dialoguePaddingRight;
                // Width is the pointer's distance left of the inner right edge: innerR 392 and mx
                // 300 give 92, kept within 20..200; height follows the same rule within 12..60.
                data.dialogueButtonWidth = clamp((int)(innerR - mx), 20, 200);
            }
            case BTN_H -> {
                // 按钮下边缘跟随下内边缘线
                int innerB = boxY + data.dialogueBoxHeight - data.dialoguePaddingBottom;
                data.dialogueButtonHeight = clamp((int)(innerB - my), 12, 60);
            }
            // ========== 内部元素 ==========
            case NAME_Y -> {
                // Offsets measure down from the box top; the name may go no lower than 4 pixels
                // above the bottom edge, and the divider no lower than 2.
                data.dialogueNameOffsetY = clamp((int)(my - boxY), 0, bh - 4);
            }
            case DIVIDER_Y -> {
                data.dialogueDividerOffsetY = clamp((int)(my - boxY), 0, bh - 2);
            }
            case PROGRESS_XY -> {
                // The X offset counts leftward from the box's right edge (boxX 80, width 320 and
                // mx 370 give 30); both offsets are capped at half the box size.
                data.dialogueProgressOffsetX = clamp((int)(boxX + bw - mx), 0, bw / 2);
                data.dialogueProgressOffsetY = clamp((int)(my - boxY), 0, bh / 2);
            }
            default -> {}
        }
        return true;
    }

    @Override
    public boolean m_6348_(double mx, double my, int btn) {
        // Returns true only when it ended a drag, so a release with nothing held goes to the
        // superclass.
        if (dragging != Handle.NONE) {
            dragging = Handle.NONE;
            return true;
        }
        return super.m_6348_(mx, my, btn);
    }

    private int clamp(int v, int min, int max) {
        // Applies the upper bound first, so when min exceeds max, as with f_96543_ - 40 below 80
        // on a narrow screen, min wins.
        return Math.max(min, Math.min(max, v));
    }

    @Override
    public boolean m_7043_() { return false; }

    @Override public void m_7379_() { this.f_96541_.m_91152_(parent); }
}
