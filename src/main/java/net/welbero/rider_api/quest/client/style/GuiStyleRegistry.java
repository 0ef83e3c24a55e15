/*
 * Keeps GuiStyle objects keyed by resource location in two maps: one filled by code through
 * registerRuntime, one rebuilt from JSON files under quest_gui_styles on each resource reload.
 * Lookups check the JSON map first, then the runtime map, and getOrDefault falls back to
 * GuiStyle.DEFAULT. parseStyle starts from builder defaults and overrides only the keys present in
 * the "dialogue" and "journal" sections, through helpers that skip absent keys. A file that fails
 * to parse is logged and left out while the other files still load.
 */
package net.welbero.rider_api.quest.client.style;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.logging.LogUtils;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.Logger;

/**
 * Registry for {@link GuiStyle} objects. Supports runtime registration (via
 * {@link #INSTANCE}) and data-driven JSON loading (from {@code quest_gui_styles/}).
 *
 * <p>JSON-loaded styles take priority over runtime-registered styles.</p>
 *
 * <h3>JSON resource path</h3>
 * {@code <namespace>/quest_gui_styles/<path>.json}
 */
public class GuiStyleRegistry extends SimpleJsonResourceReloadListener {

    private static final Logger LOG = LogUtils.getLogger();

    /**
     * The constructor is private, so every registration and reload goes through this one object;
     * apply only runs once it is added as a reload listener.
     */
    public static final GuiStyleRegistry INSTANCE = new GuiStyleRegistry();

    /**
     * Concurrent maps let get run while apply or registerRuntime write to them from another
     * thread.
     */
    private final Map<ResourceLocation, GuiStyle> runtime = new ConcurrentHashMap<>();
    private final Map<ResourceLocation, GuiStyle> loaded  = new ConcurrentHashMap<>();

    private GuiStyleRegistry() {
        // The folder name is searched in every namespace, so a file at
        // <namespace>/quest_gui_styles/foo.json is stored under the key <namespace>:foo.
        super(new Gson(), "quest_gui_styles");
    }

    // ── Registration API ──────────────────────────────────────────────────────

    /**
     * Registers a style programmatically. A JSON-loaded style with the same
     * location takes priority over it.
     */
    public void registerRuntime(ResourceLocation id, GuiStyle style) {
        // Registering the same id again replaces the earlier style.
        runtime.put(id, style);
    }

    /**
     * Looks up a style by location. JSON-loaded styles take priority.
     */
    public Optional<GuiStyle> get(@Nullable ResourceLocation id) {
        // A null id gives an empty result, so getOrDefault(null) returns DEFAULT.
        if (id == null) return Optional.empty();
        GuiStyle s = loaded.get(id);
        if (s != null) return Optional.of(s);
        return Optional.ofNullable(runtime.get(id));
    }

    /**
     * Returns the style for the given location, or {@link GuiStyle#DEFAULT} if not found.
     */
    public GuiStyle getOrDefault(@Nullable ResourceLocation id) {
        return get(id).orElse(GuiStyle.DEFAULT);
    }

    // ── Resource reloading ────────────────────────────────────────────────────

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> map,
                         ResourceManager rm, ProfilerFiller pf) {
        // Clearing first drops styles whose files were removed; runtime entries stay, so a runtime
        // style shows again once its JSON override is gone.
        loaded.clear();
        for (var e : map.entrySet()) {
            try {
                // A top-level value that is not an object throws here; the catch logs it and
                // leaves that id out of loaded.
                GuiStyle style = parseStyle(e.getValue().getAsJsonObject());
                loaded.put(e.getKey(), style);
                LOG.debug("[quest] loaded gui style: {}", e.getKey());
            } catch (Exception ex) {
                LOG.error("[quest] failed to load gui style {}: {}", e.getKey(), ex.getMessage());
            }
        }
        // Counts only the files that parsed.
        LOG.info("[quest] loaded {} gui styles", loaded.size());
    }

    // ── JSON parsing ──────────────────────────────────────────────────────────

    private static GuiStyle parseStyle(JsonObject o) {
        // Every builder field starts at its default, so a file containing just {} yields the same
        // values as DEFAULT.
        GuiStyle.Builder b = GuiStyle.builder();

        // ── dialogue section ──────────────────────────────────────────────────
        if (o.has("dialogue")) {
            // A non-object value under "dialogue" throws and rejects the whole file.
            JsonObject d = o.getAsJsonObject("dialogue");
            ifStr(d,   "background_texture",   v -> b.dialogueBgTexture(rl(v)));
            ifColor(d, "bg_color",             b::dialogueBgColor);
            ifColor(d, "border_color",         b::dialogueBorderColor);
            ifColor(d, "title_color",          b::dialogueTitleColor);
            ifColor(d, "body_color",           b::dialogueBodyColor);
            ifColor(d, "progress_color",       b::dialogueProgressColor);
            ifColor(d, "divider_color",        b::dialogueDividerColor);
            ifInt(d,   "box_width",            b::dialogueBoxWidth);
            ifInt(d,   "box_height",           b::dialogueBoxHeight);

            // Padding is a nested object in which each side is optional.
            if (d.has("padding")) {
                JsonObject p = d.getAsJsonObject("padding");
                ifInt(p, "left",   b::dialoguePaddingLeft);
                ifInt(p, "top",    b::dialoguePaddingTop);
                ifInt(p, "right",  b::dialoguePaddingRight);
                ifInt(p, "bottom", b::dialoguePaddingBottom);
            }
            ifInt(d, "button_width",            b::dialogueButtonWidth);
            ifInt(d, "button_height",           b::dialogueButtonHeight);
            ifInt(d, "name_offset_y",           b::dialogueNameOffsetY);
            ifInt(d, "divider_offset_y",        b::dialogueDividerOffsetY);
            ifInt(d, "progress_offset_x",       b::dialogueProgressOffsetX);
            ifInt(d, "progress_offset_y",       b::dialogueProgressOffsetY);
            ifStr(d, "button_texture",          v -> b.dialogueButtonTexture(rl(v)));
            ifStr(d, "button_hover_texture",    v -> b.dialogueButtonHoverTexture(rl(v)));
        }

        // ── journal section ───────────────────────────────────────────────────
        if (o.has("journal")) {
            JsonObject j = o.getAsJsonObject("journal");
            ifStr(j,   "background_texture",      v -> b.journalBgTexture(rl(v)));
            ifColor(j, "frame_color",             b::journalFrameColor);
            ifColor(j, "screen_color",            b::journalScreenColor);
            ifStr(j,   "header_texture",          v -> b.journalHeaderTexture(rl(v)));
            ifColor(j, "header_bg_color",         b::journalHeaderBgColor);
            ifColor(j, "header_text_color",       b::journalHeaderTextColor);
            ifColor(j, "item_bg_color",           b::journalItemBgColor);
            ifStr(j,   "item_texture",            v -> b.journalItemTexture(rl(v)));
            ifStr(j,   "button_texture",          v -> b.journalButtonTexture(rl(v)));
            ifStr(j,   "button_hover_texture",    v -> b.journalButtonHoverTexture(rl(v)));
            ifColor(j, "text_color",              b::journalTextColor);
            ifColor(j, "desc_color",              b::journalDescColor);
            ifColor(j, "dot_active_color",        b::journalDotActiveColor);
            ifColor(j, "dot_completable_color",   b::journalDotCompletableColor);
            ifColor(j, "scroll_track_color",      b::journalScrollTrackColor);
            ifColor(j, "scroll_thumb_color",      b::journalScrollThumbColor);
            ifColor(j, "button_color",            b::journalButtonColor);
            ifColor(j, "button_hover_color",      b::journalButtonHoverColor);
            ifColor(j, "button_text_color",       b::journalButtonTextColor);
        }

        return b.build();
    }

    // ── JSON helpers ──────────────────────────────────────────────────────────

    private static void ifStr(JsonObject o, String key, StrConsumer fn) {
        // A value that is an object or array throws, and rl throws on a malformed location,
        // rejecting the file.
        if (o.has(key)) fn.accept(o.get(key).getAsString());
    }

    private static void ifInt(JsonObject o, String key, IntConsumer fn) {
        // A non-numeric value throws and rejects the whole file.
        if (o.has(key)) fn.accept(o.get(key).getAsInt());
    }

    /**
     * Accepts a color as a JSON number, or as a hex string with a {@code 0x},
     * {@code 0X} or {@code #} prefix, or without any prefix.
     */
    private static void ifColor(JsonObject o, String key, IntConsumer fn) {
        if (!o.has(key)) return;
        JsonElement el = o.get(key);
        // An object, array or JSON null is ignored here and the default color stays.
        if (!el.isJsonPrimitive()) return;
        JsonPrimitive prim = el.getAsJsonPrimitive();
        if (prim.isString()) {
            String s = prim.getAsString().trim();
            if (s.startsWith("0x") || s.startsWith("0X")) {
                // parsed as long so ARGB values above 0x7FFFFFFF wrap into int range
                fn.accept((int) Long.parseLong(s.substring(2), 16));
            } else if (s.startsWith("#")) {
                // For example "#CC0A0A1E" becomes CC0A0A1E, which parses to 0xCC0A0A1E and keeps
                // those 32 bits in the int.
                fn.accept((int) Long.parseLong(s.substring(1), 16));
            } else {
                // Without a prefix the digits are still read as hex; six digits such as "FFD700"
                // give 0x00FFD700, whose alpha byte is zero.
                fn.accept((int) Long.parseLong(s, 16));
            }
        } else {
            // JSON numbers are decimal, so a color written this way must be given as its decimal
            // value.
            fn.accept(prim.getAsInt());
        }
    }

    private static ResourceLocation rl(String s) {
        // A string with no colon gets the minecraft namespace.
        return new ResourceLocation(s);
    }

    @FunctionalInterface interface StrConsumer { void accept(String v); }
    /**
     * Because it takes a primitive int, builder setters such as b::dialogueBgColor fit as method
     * references; their returned Builder is discarded.
     */
    @FunctionalInterface interface IntConsumer { void accept(int v); }
}
