package net.welbero.rider_api.quest.data;

import com.google.gson.JsonObject;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * Descrizione di un effetto di stato (mob effect).
 *
 * Formato JSON:
 * <pre>
 * {
 *   "effect": "minecraft:speed",
 *   "duration": -1,
 *   "amplifier": 1,
 *   "ambient": false,
 *   "visible": true,
 *   "show_icon": true
 * }
 * </pre>
 *
 * @param effect    ResourceLocation dell'effetto (es. "minecraft:speed" oppure "mymod:cursed")
 * @param duration  Durata in tick. -1 = infinito.
 * @param amplifier Livello amplificatore (0 = livello I, 1 = livello II, ...).
 * @param ambient   Se {@code true} l'effetto usa particelle "ambient" (es. beacon).
 * @param visible   Se {@code true} le particelle dell'effetto sono visibili.
 * @param showIcon  Se {@code true} mostra l'icona nell'HUD.
 */
public record MobEffectDef(
        ResourceLocation effect,
        int duration,
        int amplifier,
        boolean ambient,
        boolean visible,
        boolean showIcon
) {

    /** Durata convenzionale per "infinita". */
    public static final int INFINITE = -1;

    /**
     * Crea il {@link MobEffectInstance} corrispondente.
     * @return {@code null} se la risorsa non corrisponde a nessun effetto registrato.
     */
    @Nullable
    public MobEffectInstance create() {
        // An unknown effect id gives null here rather than throwing.
        MobEffect fx = BuiltInRegistries.f_256974_.m_7745_(effect);
        if (fx == null) return null;
        // A negative amplifier is clamped only here; for example, -2 becomes 0 (level I). The
        // record, toJson and writeBuf keep the raw value.
        return new MobEffectInstance(
                fx,
                duration,
                Math.max(0, amplifier),
                ambient,
                visible,
                showIcon
        );
    }

    // ── JSON ──────────────────────────────────────────────────────────────────

    public static MobEffectDef fromJson(JsonObject o) {
        // Only "effect" is required; a missing one fails. Defaults are duration INFINITE (-1),
        // amplifier 0, ambient false, and visible and show_icon true.
        return new MobEffectDef(
                new ResourceLocation(o.get("effect").getAsString()),
                o.has("duration")  ? o.get("duration").getAsInt()   : INFINITE,
                o.has("amplifier") ? o.get("amplifier").getAsInt()  : 0,
                o.has("ambient")   && o.get("ambient").getAsBoolean(),
                !o.has("visible")  || o.get("visible").getAsBoolean(),
                !o.has("show_icon") || o.get("show_icon").getAsBoolean()
        );
    }

    /**
     * Writes only values that differ from fromJson's defaults, so a toJson then fromJson round
     * trip gives the same record. Duration is always written because its default is -1, not 0.
     */
    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("effect",    effect.toString());
        o.addProperty("duration",  duration);
        if (amplifier != 0) o.addProperty("amplifier", amplifier);
        if (ambient)        o.addProperty("ambient",   true);
        if (!visible)       o.addProperty("visible",   false);
        if (!showIcon)      o.addProperty("show_icon", false);
        return o;
    }

    // ── Network ───────────────────────────────────────────────────────────────

    public void writeBuf(FriendlyByteBuf buf) {
        buf.m_130085_(effect);
        // The field order is effect, duration, amplifier, then the three flags. fromBuf must read
        // in exactly this order.
        buf.m_130130_(duration);
        buf.m_130130_(amplifier);
        buf.writeBoolean(ambient);
        buf.writeBoolean(visible);
        buf.writeBoolean(showIcon);
    }

    /**
     * Left-to-right argument evaluation makes this read order match writeBuf.
     */
    public static MobEffectDef fromBuf(FriendlyByteBuf buf) {
        return new MobEffectDef(
                buf.m_130281_(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean()
        );
    }
}
