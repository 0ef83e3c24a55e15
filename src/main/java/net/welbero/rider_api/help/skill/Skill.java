package net.welbero.rider_api.help.skill;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * 骑士装备技能定义。
 * <p>
 * 通过 {@link SkillWheelScreen} 渲染环形技能选择盘时使用。
 * <ul>
 *   <li>{@code id} — 与 Variables 中 {@code "skill_option"} 对应的数值 ID</li>
 *   <li>{@code name} — 技能显示名称</li>
 *   <li>{@code description} — 描述文本，选中环形段时自动换行显示</li>
 *   <li>{@code icon} — 技能段中央图标的资源路径（按 16×16 绘制）</li>
 *   <li>{@code tintColor} — 可选 RGB tint，为 0 时使用默认配色</li>
 *   <li>{@code available} — 可用性开关，{@code false} 时该段变暗且不可选中</li>
 * </ul>
 */
public record Skill(int id, Component name, Component description,
                    ResourceLocation icon, int tintColor,
                    boolean available) {

    public static Builder of(int id) {
        return new Builder(id);
    }

    /**
     * Defaults: empty name and description, no icon, tint 0 (default colours), available.
     */
    public static class Builder {
        private final int id;
        private Component name = Component.m_237119_();
        private Component desc = Component.m_237119_();
        /**
         * A null icon means the segment draws no icon.
         */
        private ResourceLocation icon = null;
        private int tint = 0;
        private boolean available = true;

        public Builder(int id) { this.id = id; }

        public Builder name(Component c) { this.name = c; return this; }
        public Builder name(String s)    { this.name = Component.m_237113_(s); return this; }
        public Builder desc(Component c) { this.desc = c; return this; }
        public Builder desc(String s)    { this.desc = Component.m_237113_(s); return this; }
        public Builder icon(ResourceLocation r) { this.icon = r; return this; }
        /**
         * The wheel uses only the low 24 bits for segment colour and forces full alpha on text, so
         * the alpha byte has no effect. Any non-zero value counts as tinted: 0xFF000000 gives
         * black, not the default colours.
         */
        public Builder tint(int argb)    { this.tint = argb; return this; }
        public Builder available(boolean b) { this.available = b; return this; }

        public Skill build() {
            return new Skill(id, name, desc, icon, tint, available);
        }
    }
}
