/*
 * Holds every value the style editor edits as public mutable fields: texture location strings,
 * packed 32-bit colors and the dialogue box's layout sizes, which screens such as
 * DialogueLayoutEditorScreen write directly. toGuiStyle copies every color and layout number into
 * a GuiStyle builder and adds a ResourceLocation for each texture string that is set. toJson
 * builds a sparse tree holding the texture strings that are set and the numbers that differ from
 * GuiStyle.DEFAULT. Both conversions only read the fields and change nothing.
 */
package net.welbero.rider_api.quest.editor.style;

import com.google.gson.JsonObject;

import javax.annotation.Nullable;

import net.welbero.rider_api.quest.client.style.GuiStyle;
import net.minecraft.resources.ResourceLocation;

/**
 * 样式编辑器数据类。
 * <p>
 * 编辑器中所有可配置项的存储和序列化。
 * 支持转换为 {@link GuiStyle}，也支持输出为 JSON 格式。
 */
public class StyleEditorData {

    // ======================== 元数据 ========================
    /** 样式标识符（如 "mymod:my_theme"） */
    public String styleId = "yourmod:my_theme";

    // ======================== 对话框配色 ========================
    @Nullable public String dialogueBgTexture = null;
    /**
     * Colors are plain ints written in hex; putColor writes them back as eight hex digits, so this
     * value, which is negative as a Java int, still comes out as 0xCC000000. The layout editor
     * fills the box with it when the background texture is unset or fails to draw.
     */
    public int dialogueBgColor = 0xCC000000;
    public int dialogueBorderColor = 0xFFAAAAAA;
    public int dialogueTitleColor = 0xFFFFD700;
    public int dialogueBodyColor = 0xFFFFFFFF;
    public int dialogueProgressColor = 0xFFAAAAAA;
    /**
     * In the layout editor this color draws a one-pixel line across the area between the side
     * paddings.
     */
    public int dialogueDividerColor = 0x66FFFFFF;

    // ======================== 对话框布局 ========================
    public int dialogueBoxWidth = 320;
    /**
     * The box size and every inset below are read by the layout editor's preview and handles each
     * time they are used; its drags keep the height at 40 or more and the width at 80 or more.
     */
    public int dialogueBoxHeight = 100;
    /**
     * Insets from each box edge to the inner area: in the layout preview the body text starts at
     * the inner top-left corner and the button's bottom-right corner sits on the inner
     * bottom-right corner. Drags cap each inset at half the box dimension.
     */
    public int dialoguePaddingLeft = 8;
    public int dialoguePaddingTop = 24;
    public int dialoguePaddingRight = 8;
    public int dialoguePaddingBottom = 8;
    /**
     * In the layout preview the button is anchored at the inner bottom-right corner, so growing it
     * extends left and up; drags keep the width within 20..200 and the height within 12..60.
     */
    public int dialogueButtonWidth = 80;
    public int dialogueButtonHeight = 20;
    /**
     * Both are measured down from the box top; the name's x comes from dialoguePaddingLeft, not
     * from a separate offset.
     */
    public int dialogueNameOffsetY = 6;
    public int dialogueDividerOffsetY = 18;
    /**
     * Measured leftward from the box's right edge to the right end of the progress text, unlike
     * the Y offsets, which count from the top.
     */
    public int dialogueProgressOffsetX = 8;
    public int dialogueProgressOffsetY = 6;
    /**
     * Texture strings stay as entered; null and empty both mean unset, and toGuiStyle and toJson
     * skip them.
     */
    @Nullable public String dialogueButtonTexture = null;
    @Nullable public String dialogueButtonHoverTexture = null;

    // ======================== 任务书配色 ========================
    @Nullable public String journalBgTexture = null;
    /**
     * Journal values have no layout fields; they only pass through toGuiStyle and toJson.
     */
    public int journalFrameColor = 0xFF1A1A2E;
    public int journalScreenColor = 0xFF0F0F1A;
    @Nullable public String journalHeaderTexture = null;
    public int journalHeaderBgColor = 0xFF16213E;
    public int journalHeaderTextColor = 0xFF6EC6FF;
    public int journalItemBgColor = 0xFF162032;
    @Nullable public String journalItemTexture = null;
    @Nullable public String journalButtonTexture = null;
    @Nullable public String journalButtonHoverTexture = null;
    public int journalTextColor = 0xFFDDDDDD;
    public int journalDescColor = 0xFF888888;
    public int journalDotActiveColor = 0xFFFFAA22;
    public int journalDotCompletableColor = 0xFF44FF88;
    public int journalScrollTrackColor = 0x33FFFFFF;
    public int journalScrollThumbColor = 0xFFAAAAAA;
    public int journalButtonColor = 0xFF16213E;
    public int journalButtonHoverColor = 0xFF1E3A5F;
    public int journalButtonTextColor = 0xFF6EC6FF;

    // ======================== 转换 ========================

    /**
     * 转换为运行时 GuiStyle 对象。
     */
    public GuiStyle toGuiStyle() {
        // Every color and layout number is passed to the builder unconditionally, even when it
        // equals the default; only the textures are conditional.
        GuiStyle.Builder b = GuiStyle.builder()
                .dialogueBgColor(dialogueBgColor)
                .dialogueBorderColor(dialogueBorderColor)
                .dialogueTitleColor(dialogueTitleColor)
                .dialogueBodyColor(dialogueBodyColor)
                .dialogueProgressColor(dialogueProgressColor)
                .dialogueDividerColor(dialogueDividerColor)
                .dialogueBoxWidth(dialogueBoxWidth)
                .dialogueBoxHeight(dialogueBoxHeight)
                .dialoguePaddingLeft(dialoguePaddingLeft)
                .dialoguePaddingTop(dialoguePaddingTop)
                .dialoguePaddingRight(dialoguePaddingRight)
                .dialoguePaddingBottom(dialoguePaddingBottom)
                .dialogueButtonWidth(dialogueButtonWidth)
                .dialogueButtonHeight(dialogueButtonHeight)
                .dialogueNameOffsetY(dialogueNameOffsetY)
                .dialogueDividerOffsetY(dialogueDividerOffsetY)
                .dialogueProgressOffsetX(dialogueProgressOffsetX)
                .dialogueProgressOffsetY(dialogueProgressOffsetY)
                .journalFrameColor(journalFrameColor)
                .journalScreenColor(journalScreenColor)
                .journalHeaderBgColor(journalHeaderBgColor)
                .journalHeaderTextColor(journalHeaderTextColor)
                .journalItemBgColor(journalItemBgColor)
                .journalTextColor(journalTextColor)
                .journalDescColor(journalDescColor)
                .journalDotActiveColor(journalDotActiveColor)
                .journalDotCompletableColor(journalDotCompletableColor)
                .journalScrollTrackColor(journalScrollTrackColor)
                .journalScrollThumbColor(journalScrollThumbColor)
                .journalButtonColor(journalButtonColor)
                .journalButtonHoverColor(journalButtonHoverColor)
                .journalButtonTextColor(journalButtonTextColor);

        // 纹理 —— 仅在非空时设置
        if (dialogueBgTexture != null && !dialogueBgTexture.isEmpty()) {
            // Strings go to the ResourceLocation constructor as they are, with no catch, so any
            // exception it raises for a string leaves this method; an unset texture leaves its
            // builder method uncalled.
            b.dialogueBgTexture(new ResourceLocation(dialogueBgTexture));
        }
        if (journalBgTexture != null && !journalBgTexture.isEmpty()) {
            b.journalBgTexture(new ResourceLocation(journalBgTexture));
        }
        if (journalHeaderTexture != null && !journalHeaderTexture.isEmpty()) {
            b.journalHeaderTexture(new ResourceLocation(journalHeaderTexture));
        }
        if (journalItemTexture != null && !journalItemTexture.isEmpty()) {
            b.journalItemTexture(new ResourceLocation(journalItemTexture));
        }
        if (journalButtonTexture != null && !journalButtonTexture.isEmpty()) {
            b.journalButtonTexture(new ResourceLocation(journalButtonTexture));
        }
        if (journalButtonHoverTexture != null && !journalButtonHoverTexture.isEmpty()) {
            b.journalButtonHoverTexture(new ResourceLocation(journalButtonHoverTexture));
        }
        if (dialogueButtonTexture != null && !dialogueButtonTexture.isEmpty()) {
            b.dialogueButtonTexture(new ResourceLocation(dialogueButtonTexture));
        }
        if (dialogueButtonHoverTexture != null && !dialogueButtonHoverTexture.isEmpty()) {
            b.dialogueButtonHoverTexture(new ResourceLocation(dialogueButtonHoverTexture));
        }

        return b.build();
    }

    // ======================== JSON 序列化 ========================

    /**
     * 序列化为 JSON 对象。
     * <p>
     * 仅输出与 {@link GuiStyle#DEFAULT} 默认值不同的字段（差异化输出）。
     * 对话框想改边框颜色？只输出 dialogue.border_color 一行就够了。
     */
    public JsonObject toJson() {
        // Colors and layout numbers are compared with this default instance, not with this class's
        // own field initializers.
        final GuiStyle def = GuiStyle.DEFAULT;

        JsonObject root = new JsonObject();

        // ---- dialogue ----
        JsonObject d = new JsonObject();
        // Texture strings are written whenever they are non-empty, with no comparison against the
        // default.
        if (dialogueBgTexture != null && !dialogueBgTexture.isEmpty()) d.addProperty("background_texture", dialogueBgTexture);
        putColor(d, "bg_color", dialogueBgColor, def.dialogueBgColor);
        putColor(d, "border_color", dialogueBorderColor, def.dialogueBorderColor);
        putColor(d, "title_color", dialogueTitleColor, def.dialogueTitleColor);
        putColor(d, "body_color", dialogueBodyColor, def.dialogueBodyColor);
        putColor(d, "progress_color", dialogueProgressColor, def.dialogueProgressColor);
        putColor(d, "divider_color", dialogueDividerColor, def.dialogueDividerColor);
        // Layout numbers go out as JSON numbers; only colors become hex strings.
        if (dialogueBoxWidth != def.dialogueBoxWidth) d.addProperty("box_width", dialogueBoxWidth);
        if (dialogueBoxHeight != def.dialogueBoxHeight) d.addProperty("box_height", dialogueBoxHeight);

        // Padding is nested under one object, which is emitted only when at least one side differs
        // and holds just the sides that differ; with only left changed to 12, the result is
        // padding: {left: 12}.
        boolean padDirty = dialoguePaddingLeft != def.dialoguePaddingLeft
                || dialoguePaddingTop != def.dialoguePaddingTop
                || dialoguePaddingRight != def.dialoguePaddingRight
                || dialoguePaddingBottom != def.dialoguePaddingBottom;
        if (padDirty) {
            JsonObject padding = new JsonObject();
            if (dialoguePaddingLeft != def.dialoguePaddingLeft) padding.addProperty("left", dialoguePaddingLeft);
            if (dialoguePaddingTop != def.dialoguePaddingTop) padding.addProperty("top", dialoguePaddingTop);
            if (dialoguePaddingRight != def.dialoguePaddingRight) padding.addProperty("right", dialoguePaddingRight);
            if (dialoguePaddingBottom != def.dialoguePaddingBottom) padding.addProperty("bottom", dialoguePaddingBottom);
            d.add("padding", padding);
        }

        if (dialogueButtonWidth != def.dialogueButtonWidth) d.addProperty("button_width", dialogueButtonWidth);
        if (dialogueButtonHeight != def.dialogueButtonHeight) d.addProperty("button_height", dialogueButtonHeight);
        if (dialogueNameOffsetY != def.dialogueNameOffsetY) d.addProperty("name_offset_y", dialogueNameOffsetY);
        if (dialogueDividerOffsetY != def.dialogueDividerOffsetY) d.addProperty("divider_offset_y", dialogueDividerOffsetY);
        if (dialogueProgressOffsetX != def.dialogueProgressOffsetX) d.addProperty("progress_offset_x", dialogueProgressOffsetX);
        if (dialogueProgressOffsetY != def.dialogueProgressOffsetY) d.addProperty("progress_offset_y", dialogueProgressOffsetY);
        if (dialogueButtonTexture != null && !dialogueButtonTexture.isEmpty()) d.addProperty("button_texture", dialogueButtonTexture);
        if (dialogueButtonHoverTexture != null && !dialogueButtonHoverTexture.isEmpty()) d.addProperty("button_hover_texture", dialogueButtonHoverTexture);

        // A section with no entries is left out, so an editor left entirely at the defaults
        // serializes to an empty object.
        if (!d.entrySet().isEmpty()) root.add("dialogue", d);

        // ---- journal ----
        JsonObject j = new JsonObject();
        if (journalBgTexture != null && !journalBgTexture.isEmpty()) j.addProperty("background_texture", journalBgTexture);
        putColor(j, "frame_color", journalFrameColor, def.journalFrameColor);
        putColor(j, "screen_color", journalScreenColor, def.journalScreenColor);
        if (journalHeaderTexture != null && !journalHeaderTexture.isEmpty()) j.addProperty("header_texture", journalHeaderTexture);
        putColor(j, "header_bg_color", journalHeaderBgColor, def.journalHeaderBgColor);
        putColor(j, "header_text_color", journalHeaderTextColor, def.journalHeaderTextColor);
        putColor(j, "item_bg_color", journalItemBgColor, def.journalItemBgColor);
        if (journalItemTexture != null && !journalItemTexture.isEmpty()) j.addProperty("item_texture", journalItemTexture);
        // These keys match the dialogue section's button texture keys but sit under journal, so
        // the two never clash.
        if (journalButtonTexture != null && !journalButtonTexture.isEmpty()) j.addProperty("button_texture", journalButtonTexture);
        if (journalButtonHoverTexture != null && !journalButtonHoverTexture.isEmpty()) j.addProperty("button_hover_texture", journalButtonHoverTexture);
        putColor(j, "text_color", journalTextColor, def.journalTextColor);
        putColor(j, "desc_color", journalDescColor, def.journalDescColor);
        putColor(j, "dot_active_color", journalDotActiveColor, def.journalDotActiveColor);
        putColor(j, "dot_completable_color", journalDotCompletableColor, def.journalDotCompletableColor);
        putColor(j, "scroll_track_color", journalScrollTrackColor, def.journalScrollTrackColor);
        putColor(j, "scroll_thumb_color", journalScrollThumbColor, def.journalScrollThumbColor);
        putColor(j, "button_color", journalButtonColor, def.journalButtonColor);
        putColor(j, "button_hover_color", journalButtonHoverColor, def.journalButtonHoverColor);
        putColor(j, "button_text_color", journalButtonTextColor, def.journalButtonTextColor);

        if (!j.entrySet().isEmpty()) root.add("journal", j);

        return root;
    }

    /** 辅助：仅当值与默认值不同时输出颜色 JSON 字符串 */
    private static void putColor(JsonObject o, String key, int value, int defVal) {
        if (value != defVal) {
            // %08X prints the int's bits as eight uppercase hex digits with leading zeros:
            // 0x66FFFFFF becomes the string 0x66FFFFFF, and 0x00FF0000 keeps its leading zeros as
            // 0x00FF0000.
            o.addProperty(key, String.format("0x%08X", value));
        }
    }
}
