/*
 * Radial picker for the skill stored in the player's "skill_option" variable. Setup resolves the
 * skill list, either as given or read from the head armor, and preselects the current id. Each
 * frame advances the animations, maps the mouse angle to a segment, draws the ring and icons under
 * a centre scale, then draws the text unscaled. The selected field links drawing and closing:
 * closing writes the selected id back, so a left click or a Ctrl release commits the choice.
 */
package net.welbero.rider_api.help.skill;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;

import net.welbero.rider_api.data.Variables;
import net.welbero.rider_api.item.base.armor.BaseRiderArmorBase;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.EquipmentSlot;

import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;

/**
 * 环形技能选择盘 Screen。
 * <p>
 * 鼠标移动到某段自动选中，选中段向外扩张。动画包括打开缩放、段扩张和图标外移。
 * 选中技能的名称绘制在中心，描述绘制在选中段外侧。
 * <p>
 * 未传入技能列表时，从玩家头部装备的 {@link BaseRiderArmorBase} 获取。
 */
public class SkillWheelScreen extends Screen {

    /**
     * This is null after the no-argument constructor. Setup fills it, and after that it is never
     * null.
     */
    private List<Skill> skills;

    /**
     * Ring radii in GUI units, before the open scale is applied. A fully selected segment's outer
     * edge moves from 60 to 66.
     */
    private static final float INNER = 25f;
    private static final float OUTER = 60f;
    private static final float HOVER_EXPAND = 6f;
    /**
     * Slices per segment arc. With n skills, each slice spans 2π/(32n).
     */
    private static final int SUB = 32;

    /**
     * Index into skills, or -1 for none. Only available skills are ever stored here.
     */
    private int selected = -1;

    /** 打开动画进度 0→1 */
    private float openAnim = 0f;
    /** 每段选中渐变 0→1 */
    private float[] segAnim = new float[0];

    public SkillWheelScreen(List<Skill> skills) {
        this();
        this.skills = skills;
    }

    public SkillWheelScreen() {
        super(Component.m_237113_("Skill Wheel"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        Minecraft mc = Minecraft.m_91087_();

        if (skills == null || skills.isEmpty()) {
            // Falls back to the head-slot armor only when no list was given or the list was empty.
            // With no player, or with another head item, the list is empty.
            skills = (mc.f_91074_ != null
                    && mc.f_91074_.m_6844_(EquipmentSlot.HEAD).m_41720_() instanceof BaseRiderArmorBase armorBase)
                    ? armorBase.getSkillList(mc.f_91074_) : List.of();
        }

        // When there are still no skills, m_7861_ is called, but setup carries on and render shows
        // the empty-state message.
        if (skills.isEmpty()) { m_7861_(); }

        // Reallocated on every setup, which resets each segment's hover animation to 0.
        segAnim = new float[Math.max(skills.size(), 1)];
        // Preselects the first available skill whose id matches the stored value. If nothing
        // matches, selected keeps its current value.
        int cur = (int) Variables.getVariable(mc.f_91074_, "skill_option");
        for (int i = 0; i < skills.size(); i++)
            if (skills.get(i).id() == cur && skills.get(i).available()) { selected = i; break; }
    }

    // ── 不暂停游戏 ────────────────────────────────────────────────

    @Override public boolean m_7043_() { return false; }

    @Override public void m_280273_(GuiGraphics gui) {
        gui.m_280509_(0, 0, f_96543_, f_96544_, 0x66000000);
    }

    // ── 渲染 ──────────────────────────────────────────────────────

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float pt) {
        m_280273_(gui);

        // Grows by 0.15·pt each frame and stops at 1.
        openAnim = Math.min(1f, openAnim + pt * 0.15f);
        for (int i = 0; i < segAnim.length; i++) {
            float t = (i == selected) ? 1f : 0f;
            // Each segment covers min(1, 0.35·pt) of its remaining gap to 1 (selected) or 0 (not
            // selected). With pt = 1, a newly selected segment goes 0, 0.35, 0.58, and so on, and
            // never overshoots.
            segAnim[i] += (t - segAnim[i]) * Math.min(1f, pt * 0.35f);
        }

        // This runs after the animation step, so a change of hover starts easing on the next
        // frame.
        updateSelection(mouseX, mouseY);

        if (skills.isEmpty()) {
            drawCenterText(gui, Component.m_237113_("无可用技能"), Component.m_237113_("请装备相关物品"));
            return;
        }

        float cx = f_96543_ / 2f, cy = f_96544_ / 2f;
        // easeOutBack maps 0 to 0 and 1 to 1 but rises past 1 on the way, so the wheel briefly
        // overshoots its full size.
        float scale = easeOutBack(openAnim);

        // The pose moves the centre to the origin, scales, and moves back, so the scaling happens
        // around the screen centre. Only the ring and icons fall inside this push and pop.
        gui.m_280168_().m_85836_();
        gui.m_280168_().m_252880_(cx, cy, 0);
        gui.m_280168_().m_85841_(scale, scale, 1f);
        gui.m_280168_().m_252880_(-cx, -cy, 0);

        renderWheel(gui);
        renderIcons(gui);
        gui.m_280168_().m_85849_();

        // 文本在缩放变换之外单独渲染
        renderTexts(gui, scale);

        super.m_88315_(gui, mouseX, mouseY, pt);
    }

    // ── 选择 ──────────────────────────────────────────────────────

    private void updateSelection(double mx, double my) {
        int n = skills.size();
        if (n == 0) { selected = -1; return; }

        // Within 15 units of the centre nothing is selected. There is no outer limit, so any point
        // farther out picks a segment.
        double dx = mx - f_96543_ / 2.0, dy = my - f_96544_ / 2.0;
        double d = Math.sqrt(dx * dx + dy * dy);
        if (d < 15) { selected = -1; return; }

        // Screen y grows downward, so atan2(dx, -dy) measures the angle clockwise from straight
        // up. It is then shifted into 0..2π.
        double ang = Math.atan2(dx, -dy);
        if (ang < 0) ang += Math.PI * 2;
        double seg = Math.PI * 2 / n;
        // Adding half a segment centres segment 0 at the top. For example, with n = 4 and the
        // mouse straight to the right, ang = π/2 and (π/2 + π/4)/(π/2) = 1.5, giving idx 1. Angles
        // just short of 2π wrap to 0 through the modulo.
        int idx = (int) Math.floor((ang + seg / 2) / seg) % n;

        // Pointing at an unavailable segment clears the selection rather than keeping the previous
        // one.
        if (!skills.get(idx).available()) { selected = -1; return; }
        selected = idx;
    }

    // ── 环形内容（RenderSystem + BufferBuilder） ──────────────────

    private void renderWheel(GuiGraphics gui) {
        int n = skills.size();
        float cx = f_96543_ / 2f, cy = f_96544_ / 2f;
        // Vertices pass through the current pose matrix, so the centre scale set in render applies
        // to the ring.
        Matrix4f mat = gui.m_280168_().m_85850_().m_252922_();

        // Blending lets the fill be translucent. Cull and depth tests are off, so triangle winding
        // does not matter and the ring draws over everything; all three states are restored at the
        // end.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.disableDepthTest();
        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        // The fill and outlines of every segment share one triangle buffer, which is drawn with a
        // single upload at the end.
        BufferBuilder bb = Tesselator.m_85913_().m_85915_();
        bb.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);

        double segAng = Math.PI * 2 / n;

        for (int i = 0; i < n; i++) {
            Skill s = skills.get(i);
            float hover = segAnim[i];
            float outer = OUTER + HOVER_EXPAND * hover;
            float inner = INNER;
            // Start angle of segment i, half a segment before its centre. -π/2 points up and
            // angles grow clockwise on screen, which matches updateSelection.
            double base = i * segAng - segAng / 2 - Math.PI / 2;

            float r, g, b;
            // Only the low 24 bits of the tint are read, as RGB. A tint of 0 selects the default
            // blue, which brightens with hover.
            if (s.tintColor() != 0) {
                int c = s.tintColor();
                r = ((c >> 16) & 0xFF) / 255f; g = ((c >> 8) & 0xFF) / 255f; b = (c & 0xFF) / 255f;
            } else {
                r = 0.10f + 0.30f * hover; g = 0.40f + 0.40f * hover; b = 0.80f + 0.20f * hover;
            }
            if (!s.available()) { r *= 0.4f; g *= 0.4f; b *= 0.4f; }

            // Alpha grades from the inner edge to the outer edge and rises with hover: 0.25 to
            // 0.60 when idle, 0.50 to 1.00 when fully selected.
            float aInner = 0.25f + 0.25f * hover, aOuter = 0.60f + 0.40f * hover;
            // Each slice is the quad between the two radii, split into two triangles.
            for (int k = 0; k < SUB; k++) {
                double a1 = base + segAng * k / SUB, a2 = base + segAng * (k + 1) / SUB;
                float x1o = cx + (float) Math.cos(a1) * outer, y1o = cy + (float) Math.sin(a1) * outer;
                float x2o = cx + (float) Math.cos(a2) * outer, y2o = cy + (float) Math.sin(a2) * outer;
                float x1i = cx + (float) Math.cos(a1) * inner, y1i = cy + (float) Math.sin(a1) * inner;
                float x2i = cx + (float) Math.cos(a2) * inner, y2i = cy + (float) Math.sin(a2) * inner;
                bb.m_252986_(mat, x1i, y1i, 0).m_85950_(r,g,b,aInner).m_5752_();
                bb.m_252986_(mat, x1o, y1o, 0).m_85950_(r,g,b,aOuter).m_5752_();
                bb.m_252986_(mat, x2o, y2o, 0).m_85950_(r,g,b,aOuter).m_5752_();
                bb.m_252986_(mat, x1i, y1i, 0).m_85950_(r,g,b,aInner).m_5752_();
                bb.m_252986_(mat, x2o, y2o, 0).m_85950_(r,g,b,aOuter).m_5752_();
                bb.m_252986_(mat, x2i, y2i, 0).m_85950_(r,g,b,aInner).m_5752_();
            }

            // 白色边线：外弧与两侧径向边
            float lineAlpha = 0.30f + 0.50f * hover;
            // The inner arc gets no outline. Lines are 1 unit wide, with alpha from 0.30 when idle
            // to 0.80 when fully selected.
            for (int k = 0; k < SUB; k++) {
                double a1 = base + segAng * k / SUB, a2 = base + segAng * (k + 1) / SUB;
                float x1 = cx + (float) Math.cos(a1) * outer, y1 = cy + (float) Math.sin(a1) * outer;
                float x2 = cx + (float) Math.cos(a2) * outer, y2 = cy + (float) Math.sin(a2) * outer;
                quadLine(bb, mat, x1, y1, x2, y2, 1f, 1f, 1f, 1f, lineAlpha);
            }
            float x1_in = cx + (float) Math.cos(base) * inner, y1_in = cy + (float) Math.sin(base) * inner;
            float x1_out = cx + (float) Math.cos(base) * outer, y1_out = cy + (float) Math.sin(base) * outer;
            quadLine(bb, mat, x1_in, y1_in, x1_out, y1_out, 1f, 1f, 1f, 1f, lineAlpha);
            float x2_in = cx + (float) Math.cos(base + segAng) * inner, y2_in = cy + (float) Math.sin(base + segAng) * inner;
            float x2_out = cx + (float) Math.cos(base + segAng) * outer, y2_out = cy + (float) Math.sin(base + segAng) * outer;
            quadLine(bb, mat, x2_in, y2_in, x2_out, y2_out, 1f, 1f, 1f, 1f, lineAlpha);
        }

        BufferUploader.m_231202_(bb.m_231175_());

        RenderSystem.enableDepthTest();
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    // ── 四边形线（替代 GL_LINES） ─────────────────────────────────

    private void quadLine(BufferBuilder bb, Matrix4f mat,
                          float x1, float y1, float x2, float y2, float w,
                          float r, float g, float b, float a) {
        // Offsets both ends by w/2 along the unit normal to form a rectangle. For example, from
        // (0,0) to (10,0) with w = 1, the corners sit at y ±0.5. Near-zero lengths are skipped,
        // which avoids dividing by zero.
        float dx = x2 - x1, dy = y2 - y1;
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        if (length < 1e-4f) return;
        float nx = (-dy / length) * w * 0.5f, ny = (dx / length) * w * 0.5f;
        bb.m_252986_(mat, x1 - nx, y1 - ny, 0).m_85950_(r,g,b,a).m_5752_();
        bb.m_252986_(mat, x1 + nx, y1 + ny, 0).m_85950_(r,g,b,a).m_5752_();
        bb.m_252986_(mat, x2 + nx, y2 + ny, 0).m_85950_(r,g,b,a).m_5752_();
        bb.m_252986_(mat, x1 - nx, y1 - ny, 0).m_85950_(r,g,b,a).m_5752_();
        bb.m_252986_(mat, x2 + nx, y2 + ny, 0).m_85950_(r,g,b,a).m_5752_();
        bb.m_252986_(mat, x2 - nx, y2 - ny, 0).m_85950_(r,g,b,a).m_5752_();
    }

    // ── 图标 ──────────────────────────────────────────────────────

    private void renderIcons(GuiGraphics gui) {
        int n = skills.size();
        float cx = f_96543_ / 2f, cy = f_96544_ / 2f;
        double segAng = Math.PI * 2 / n;
        // Icons sit on each segment's centre angle, unlike the fill, which starts half a segment
        // earlier. They sit at radius 42.5 and move out by 3 with hover.
        final float midR = (INNER + OUTER) / 2f;

        for (int i = 0; i < n; i++) {
            Skill s = skills.get(i);
            float hover = segAnim[i];
            double a = i * segAng - Math.PI / 2;
            float r = midR + 3f * hover;
            int x = Math.round((cx + (float) Math.cos(a) * r));
            int y = Math.round((cy + (float) Math.sin(a) * r));

            if (s.icon() != null) {
                RenderSystem.enableBlend();
                float alpha = s.available() ? 0.8f + 0.2f * hover : 0.4f;
                // Alpha is 0.8 to 1.0 with hover, or a fixed 0.4 when unavailable. It is reset
                // afterwards so later draws are not faded.
                gui.m_280246_(1f, 1f, 1f, alpha);
                gui.m_280163_(s.icon(), x - 8, y - 8, 0, 0, 16, 16, 16, 16);
                gui.m_280246_(1f, 1f, 1f, 1f);
            }
        }
    }

    // ── 文本 ──────────────────────────────────────────────────────

    private void renderTexts(GuiGraphics gui, float scale) {
        float cx = f_96543_ / 2f, cy = f_96544_ / 2f;

        if (selected >= 0 && selected < skills.size()) {
            Skill s = skills.get(selected);
            // 中心名称
            int nameWidth = this.f_96547_.m_92852_(s.name());
            gui.m_280614_(this.f_96547_, s.name(), (int)cx - nameWidth / 2, (int)cy - 4, 0xFFFFFFFF, true);

            // 外部描述（自动换行，避免截断）
            Component outerText = s.description();
            // A null or blank description falls back to the name, so something is always shown
            // beside the segment.
            if (outerText == null || outerText.getString().trim().isEmpty()) {
                outerText = s.name();
            }
            // The top byte is forced to 0xFF so the text is opaque, whatever alpha the tint had.
            int textColor = (s.tintColor() != 0 ? s.tintColor() : 0xFFFFAA00) | 0xFF000000;
            if (!s.available()) textColor = 0xFFAAAAAA;

            int n = skills.size();
            double segAng = Math.PI * 2 / n;
            double a = selected * segAng - Math.PI / 2;

            // The pose scale does not apply here, so the radius is multiplied by hand to follow
            // the wheel: 78 units when fully open.
            float textRadius = (OUTER + 18f) * scale;
            int tx = Math.round(cx + (float) Math.cos(a) * textRadius);
            int ty = Math.round(cy + (float) Math.sin(a) * textRadius);

            int maxTextWidth = 120;
            // Lines are 9 units apart and centred vertically on the anchor. Three lines, for
            // example, start 13 units above it.
            List<FormattedCharSequence> lines = this.f_96547_.m_92923_(outerText, maxTextWidth);
            int totalHeight = lines.size() * 9;
            int startY = ty - totalHeight / 2;

            // On the right side, text starts 6 units past the anchor; on the left side, it ends 6
            // units before it. Within ±0.1, near the top and bottom, each line is centred. With 4
            // skills, segment 0 is centred and segment 1 is left-aligned.
            float cosA = (float) Math.cos(a);
            if (cosA > 0.1f) {
                int startX = tx + 6;
                for (int j = 0; j < lines.size(); j++) {
                    gui.m_280649_(this.f_96547_, lines.get(j), startX, startY + j * 9, textColor, true);
                }
            } else if (cosA < -0.1f) {
                for (int j = 0; j < lines.size(); j++) {
                    int lw = this.f_96547_.m_92724_(lines.get(j));
                    gui.m_280649_(this.f_96547_, lines.get(j), tx - 6 - lw, startY + j * 9, textColor, true);
                }
            } else {
                for (int j = 0; j < lines.size(); j++) {
                    int lw = this.f_96547_.m_92724_(lines.get(j));
                    gui.m_280649_(this.f_96547_, lines.get(j), tx - lw / 2, startY + j * 9, textColor, true);
                }
            }
        } else {
            Component title = Component.m_237115_("skill_wheel.api.select_skill");
            int w = this.f_96547_.m_92852_(title);
            gui.m_280614_(this.f_96547_, title, (int)cx - w / 2, (int)cy - 4, 0xFF888888, true);
        }
    }

    // ── 空状态 ────────────────────────────────────────────────────

    private void drawCenterText(GuiGraphics gui, Component first, Component second) {
        int cx = f_96543_ / 2, cy = f_96544_ / 2;
        int w1 = this.f_96547_.m_92852_(first);
        gui.m_280614_(this.f_96547_, first, cx - w1 / 2, cy - 8, 0xFFFFFFFF, true);
        // The second line is left out when its text is empty.
        if (!second.getString().isEmpty()) {
            int w2 = this.f_96547_.m_92852_(second);
            gui.m_280614_(this.f_96547_, second, cx - w2 / 2, cy + 4, 0xFFCCCCCC, true);
        }
    }

    // ── 缓动 ──────────────────────────────────────────────────────

    private float easeOutBack(float x) {
        // Checks: f(0) = 0, f(1) = 1, and f(0.8) = 1 + 2.70158·(−0.008) + 1.70158·0.04 ≈ 1.0465,
        // which is the overshoot.
        float c1 = 1.70158f, c3 = c1 + 1;
        return 1 + c3 * (float) Math.pow(x - 1, 3) + c1 * (float) Math.pow(x - 1, 2);
    }

    // ── 交互 ──────────────────────────────────────────────────────

    @Override
    public void m_7379_() {
        // The range and availability are checked again here, so every path that closes the screen
        // saves a valid choice. With nothing selected, the stored option is left unchanged.
        if (selected >= 0 && selected < skills.size() && skills.get(selected).available())
            Variables.setVariable(Minecraft.m_91087_().f_91074_, "skill_option", skills.get(selected).id());
        super.m_7379_();
    }

    // 松开左/右 Ctrl 时确认选择并关闭
    @Override public boolean m_7920_(int key, int scan, int mods) {
        // Consumes the release and commits through m_7379_. Other keys keep the default handling.
        if (key == GLFW.GLFW_KEY_LEFT_CONTROL || key == GLFW.GLFW_KEY_RIGHT_CONTROL) { m_7379_(); return true; }
        return super.m_7920_(key, scan, mods);
    }

    @Override public boolean m_6375_(double mx, double my, int btn) {
        // With nothing selected, or with any other button, the click falls through to the default
        // handling.
        if (btn == 0 && selected >= 0) { m_7379_(); return true; }
        return super.m_6375_(mx, my, btn);
    }
}
