package net.welbero.rider_api.quest.client.style;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * Complete visual style configuration for dialogue box and journal screen.
 *
 * <p>All fields have defaults so mods can override individual properties
 * via JSON without specifying every field.</p>
 *
 * <h3>JSON example: {@code yourmod:quest_gui_styles/my_style.json}</h3>
 * <pre>{@code
 * {
 *   "dialogue": {
 *     "background_texture": "yourmod:textures/gui/my_dialogue.png",
 *     "bg_color": "0xCC0A0A1E",
 *     "button_texture": "yourmod:textures/gui/my_button.png",
 *     "button_hover_texture": "yourmod:textures/gui/my_button_hover.png"
 *   },
 *   "journal": {
 *     "background_texture": "yourmod:textures/gui/my_frame.png",
 *     "frame_color": "0xFF1A1A2E",
 *     "item_texture": "yourmod:textures/gui/my_item.png",
 *     "text_color": "0xFFDDDDDD"
 *   }
 * }
 * }</pre>
 *
 * <p>Textures default to null. All color values accept a JSON number or a hex
 * string, with or without a {@code "0x"} / {@code "#"} prefix.</p>
 */
public class GuiStyle {

    // ── Dialogue style ────────────────────────────────────────────────────────

    @Nullable public final ResourceLocation dialogueBgTexture;
    /**
     * Colors are packed ARGB ints with alpha in the top byte. For example, 0xCC000000 has alpha
     * 0xCC = 204 of 255, which is about 80% opaque black.
     */
    public final int dialogueBgColor;
    public final int dialogueBorderColor;
    public final int dialogueTitleColor;
    public final int dialogueBodyColor;
    public final int dialogueProgressColor;
    public final int dialogueDividerColor;

    /**
     * The default box is 320 by 100. Left and right padding of 8 each leave 320 - 8 - 8 = 304
     * across, and top 24 plus bottom 8 leave 100 - 24 - 8 = 68 down.
     */
    public final int dialogueBoxWidth;
    public final int dialogueBoxHeight;

    public final int dialoguePaddingLeft;
    /**
     * The default top padding (24) exceeds both dialogueNameOffsetY (6) and dialogueDividerOffsetY
     * (18). Changing one of the three without the others can reorder them.
     */
    public final int dialoguePaddingTop;
    public final int dialoguePaddingRight;
    public final int dialoguePaddingBottom;

    /**
     * The button defaults to 80 by 20. Nothing here keeps it inside the box size.
     */
    public final int dialogueButtonWidth;
    public final int dialogueButtonHeight;

    /** Relative Y offset of the speaker name from the box top. */
    public final int dialogueNameOffsetY;
    /** Relative Y offset of the divider line from the box top. */
    public final int dialogueDividerOffsetY;
    /** Relative X / Y offset of the progress text. */
    public final int dialogueProgressOffsetX;
    public final int dialogueProgressOffsetY;

    // ── Dialogue button texture ───────────────────────────────────────────────

    /** Normal-state texture for the dialogue button; null = flat color. */
    @Nullable public final ResourceLocation dialogueButtonTexture;
    /** Hover-state texture for the dialogue button; null = flat color. */
    @Nullable public final ResourceLocation dialogueButtonHoverTexture;

    // ── Journal style ─────────────────────────────────────────────────────────

    @Nullable public final ResourceLocation journalBgTexture;
    public final int journalFrameColor;
    public final int journalScreenColor;

    @Nullable public final ResourceLocation journalHeaderTexture;
    public final int journalHeaderBgColor;
    public final int journalHeaderTextColor;

    public final int journalItemBgColor;
    /** Normal-state texture for quest list items; null = flat color. */
    @Nullable public final ResourceLocation journalItemTexture;

    /** Normal-state texture for journal buttons; null = flat color. */
    @Nullable public final ResourceLocation journalButtonTexture;
    /** Hover-state texture for journal buttons; null = flat color. */
    @Nullable public final ResourceLocation journalButtonHoverTexture;

    public final int journalTextColor;
    public final int journalDescColor;
    public final int journalDotActiveColor;
    public final int journalDotCompletableColor;
    public final int journalScrollTrackColor;
    public final int journalScrollThumbColor;

    /** Flat color for journal buttons (used when texture is absent). */
    public final int journalButtonColor;
    /** Hover color for journal buttons (used when hover texture is absent). */
    public final int journalButtonHoverColor;
    /** Text color for journal button labels. */
    public final int journalButtonTextColor;

    /**
     * This copies every builder field one by one. A new property needs a field, a builder default
     * and setter, an assignment here and a key in GuiStyleRegistry.parseStyle; without the key,
     * JSON can never change it from the default.
     */
    private GuiStyle(Builder b) {
        this.dialogueBgTexture = b.dialogueBgTexture;
        this.dialogueBgColor = b.dialogueBgColor;
        this.dialogueBorderColor = b.dialogueBorderColor;
        this.dialogueTitleColor = b.dialogueTitleColor;
        this.dialogueBodyColor = b.dialogueBodyColor;
        this.dialogueProgressColor = b.dialogueProgressColor;
        this.dialogueDividerColor = b.dialogueDividerColor;
        this.dialogueBoxWidth = b.dialogueBoxWidth;
        this.dialogueBoxHeight = b.dialogueBoxHeight;
        this.dialoguePaddingLeft = b.dialoguePaddingLeft;
        this.dialoguePaddingTop = b.dialoguePaddingTop;
        this.dialoguePaddingRight = b.dialoguePaddingRight;
        this.dialoguePaddingBottom = b.dialoguePaddingBottom;
        this.dialogueButtonWidth = b.dialogueButtonWidth;
        this.dialogueButtonHeight = b.dialogueButtonHeight;
        this.dialogueNameOffsetY = b.dialogueNameOffsetY;
        this.dialogueDividerOffsetY = b.dialogueDividerOffsetY;
        this.dialogueProgressOffsetX = b.dialogueProgressOffsetX;
        this.dialogueProgressOffsetY = b.dialogueProgressOffsetY;
        this.dialogueButtonTexture = b.dialogueButtonTexture;
        this.dialogueButtonHoverTexture = b.dialogueButtonHoverTexture;
        this.journalBgTexture = b.journalBgTexture;
        this.journalFrameColor = b.journalFrameColor;
        this.journalScreenColor = b.journalScreenColor;
        this.journalHeaderTexture = b.journalHeaderTexture;
        this.journalHeaderBgColor = b.journalHeaderBgColor;
        this.journalHeaderTextColor = b.journalHeaderTextColor;
        this.journalItemBgColor = b.journalItemBgColor;
        this.journalItemTexture = b.journalItemTexture;
        this.journalButtonTexture = b.journalButtonTexture;
        this.journalButtonHoverTexture = b.journalButtonHoverTexture;
        this.journalTextColor = b.journalTextColor;
        this.journalDescColor = b.journalDescColor;
        this.journalDotActiveColor = b.journalDotActiveColor;
        this.journalDotCompletableColor = b.journalDotCompletableColor;
        this.journalScrollTrackColor = b.journalScrollTrackColor;
        this.journalScrollThumbColor = b.journalScrollThumbColor;
        this.journalButtonColor = b.journalButtonColor;
        this.journalButtonHoverColor = b.journalButtonHoverColor;
        this.journalButtonTextColor = b.journalButtonTextColor;
    }

    /** Shared default instance (no textures, builder default colors). */
    public static final GuiStyle DEFAULT = new Builder().build();

    /**
     * Each call returns a fresh builder holding all defaults, so configuring one never alters
     * DEFAULT or another style.
     */
    public static Builder builder() { return new Builder(); }

    // ── Builder ───────────────────────────────────────────────────────────────

    public static class Builder {

        // Dialogue defaults: semi-transparent black box
        @Nullable ResourceLocation dialogueBgTexture = null;
        int dialogueBgColor          = 0xCC000000;   // ~80% opacity black
        int dialogueBorderColor      = 0xFFAAAAAA;   // Light gray
        int dialogueTitleColor       = 0xFFD700;     // Gold
        int dialogueBodyColor        = 0xFFFFFFFF;
        int dialogueProgressColor    = 0xFFAAAAAA;   // Light gray
        /**
         * Alpha 0x66 = 102 of 255, about 40% opaque white.
         */
        int dialogueDividerColor     = 0x66FFFFFF;

        int dialogueBoxWidth         = 320;
        int dialogueBoxHeight        = 100;
        int dialoguePaddingLeft      = 8;
        int dialoguePaddingTop       = 24;
        int dialoguePaddingRight     = 8;
        int dialoguePaddingBottom    = 8;
        int dialogueButtonWidth      = 80;
        int dialogueButtonHeight     = 20;
        int dialogueNameOffsetY      = 6;
        int dialogueDividerOffsetY   = 18;
        int dialogueProgressOffsetX  = 8;
        int dialogueProgressOffsetY  = 6;
        @Nullable ResourceLocation dialogueButtonTexture       = null;
        @Nullable ResourceLocation dialogueButtonHoverTexture  = null;

        // Journal defaults: dark navy theme
        @Nullable ResourceLocation journalBgTexture           = null;
        int journalFrameColor         = 0xFF1A1A2E;   // Dark navy border/frame
        int journalScreenColor        = 0xFF0F0F1A;   // Very dark blue-black background
        @Nullable ResourceLocation journalHeaderTexture       = null;
        int journalHeaderBgColor      = 0xFF16213E;   // Dark navy header
        int journalHeaderTextColor    = 0xFF6EC6FF;   // Sky blue title
        int journalItemBgColor        = 0xFF162032;   // Navy for items
        @Nullable ResourceLocation journalItemTexture         = null;
        @Nullable ResourceLocation journalButtonTexture       = null;
        @Nullable ResourceLocation journalButtonHoverTexture  = null;
        int journalTextColor          = 0xFFDDDDDD;   // Light gray/white text
        int journalDescColor          = 0xFF888888;   // Muted gray description
        int journalDotActiveColor     = 0xFFFFAA22;   // Orange/amber dot
        int journalDotCompletableColor = 0xFF44FF88;  // Green dot
        /**
         * Alpha 0x33 = 51 of 255, 20% opaque white.
         */
        int journalScrollTrackColor   = 0x33FFFFFF;   // Subtle track
        int journalScrollThumbColor   = 0xFFAAAAAA;   // Gray thumb
        /**
         * Buttons start with the header background color, and their labels with the header text
         * color; each is set on its own.
         */
        int journalButtonColor        = 0xFF16213E;   // Dark navy button
        int journalButtonHoverColor   = 0xFF1E3A5F;   // Lighter blue hover
        int journalButtonTextColor    = 0xFF6EC6FF;   // Sky blue button text

        // ── Dialogue setters ──────────────────────────────────────────────────

        public Builder dialogueBgTexture(ResourceLocation v)          { dialogueBgTexture = v;           return this; }
        /**
         * Setters store values unchecked, so zero or negative sizes, paddings and offsets pass
         * through unchanged.
         */
        public Builder dialogueBgColor(int v)                         { dialogueBgColor = v;             return this; }
        public Builder dialogueBorderColor(int v)                     { dialogueBorderColor = v;         return this; }
        public Builder dialogueTitleColor(int v)                      { dialogueTitleColor = v;          return this; }
        public Builder dialogueBodyColor(int v)                       { dialogueBodyColor = v;           return this; }
        public Builder dialogueProgressColor(int v)                   { dialogueProgressColor = v;       return this; }
        public Builder dialogueDividerColor(int v)                    { dialogueDividerColor = v;        return this; }
        public Builder dialogueBoxWidth(int v)                        { dialogueBoxWidth = v;            return this; }
        public Builder dialogueBoxHeight(int v)                       { dialogueBoxHeight = v;           return this; }
        public Builder dialoguePaddingLeft(int v)                     { dialoguePaddingLeft = v;         return this; }
        public Builder dialoguePaddingTop(int v)                      { dialoguePaddingTop = v;          return this; }
        public Builder dialoguePaddingRight(int v)                    { dialoguePaddingRight = v;        return this; }
        public Builder dialoguePaddingBottom(int v)                   { dialoguePaddingBottom = v;       return this; }
        public Builder dialogueButtonWidth(int v)                     { dialogueButtonWidth = v;         return this; }
        public Builder dialogueButtonHeight(int v)                    { dialogueButtonHeight = v;        return this; }
        public Builder dialogueNameOffsetY(int v)                     { dialogueNameOffsetY = v;         return this; }
        public Builder dialogueDividerOffsetY(int v)                  { dialogueDividerOffsetY = v;      return this; }
        public Builder dialogueProgressOffsetX(int v)                 { dialogueProgressOffsetX = v;     return this; }
        public Builder dialogueProgressOffsetY(int v)                 { dialogueProgressOffsetY = v;     return this; }
        /**
         * Passing null restores the flat-color fallback for this state.
         */
        public Builder dialogueButtonTexture(ResourceLocation v)      { dialogueButtonTexture = v;       return this; }
        public Builder dialogueButtonHoverTexture(ResourceLocation v) { dialogueButtonHoverTexture = v;  return this; }

        // ── Journal setters ───────────────────────────────────────────────────

        public Builder journalBgTexture(ResourceLocation v)           { journalBgTexture = v;            return this; }
        public Builder journalFrameColor(int v)                       { journalFrameColor = v;           return this; }
        public Builder journalScreenColor(int v)                      { journalScreenColor = v;          return this; }
        public Builder journalHeaderTexture(ResourceLocation v)       { journalHeaderTexture = v;        return this; }
        public Builder journalHeaderBgColor(int v)                    { journalHeaderBgColor = v;        return this; }
        public Builder journalHeaderTextColor(int v)                  { journalHeaderTextColor = v;      return this; }
        public Builder journalItemBgColor(int v)                      { journalItemBgColor = v;          return this; }
        public Builder journalItemTexture(ResourceLocation v)         { journalItemTexture = v;          return this; }
        public Builder journalButtonTexture(ResourceLocation v)       { journalButtonTexture = v;        return this; }
        public Builder journalButtonHoverTexture(ResourceLocation v)  { journalButtonHoverTexture = v;   return this; }
        public Builder journalTextColor(int v)                        { journalTextColor = v;            return this; }
        public Builder journalDescColor(int v)                        { journalDescColor = v;            return this; }
        public Builder journalDotActiveColor(int v)                   { journalDotActiveColor = v;       return this; }
        public Builder journalDotCompletableColor(int v)              { journalDotCompletableColor = v;  return this; }
        public Builder journalScrollTrackColor(int v)                 { journalScrollTrackColor = v;     return this; }
        public Builder journalScrollThumbColor(int v)                 { journalScrollThumbColor = v;     return this; }
        public Builder journalButtonColor(int v)                      { journalButtonColor = v;          return this; }
        public Builder journalButtonHoverColor(int v)                 { journalButtonHoverColor = v;     return this; }
        public Builder journalButtonTextColor(int v)                  { journalButtonTextColor = v;      return this; }

        /**
         * Values are copied at build time. One builder can produce several styles, and later
         * setter calls do not affect styles already built.
         */
        public GuiStyle build() { return new GuiStyle(this); }
    }
}
