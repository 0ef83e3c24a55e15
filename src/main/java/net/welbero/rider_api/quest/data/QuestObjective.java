package net.welbero.rider_api.quest.data;

import com.google.gson.JsonObject;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;

/**
 * Un obiettivo generico di una quest.
 */
public abstract class QuestObjective {

    /**
     * Used as the counter key in QuestProgress. Two objectives with the same id in one quest would
     * share one counter.
     */
    protected final String id;
    protected final String label;

    protected QuestObjective(String id, String label) {
        this.id    = id;
        this.label = label;
    }

    public String getId()    { return id; }
    public String getLabel() { return label; }

    /** @return true quando l'obiettivo è soddisfatto. */
    public abstract boolean isCompleted(QuestProgress progress);

    /** Quantità richiesta (1 per obiettivi booleani). */
    public abstract int getRequired();

    /** Quantità corrente nel progress. */
    public abstract int getCurrent(QuestProgress progress);

    /** Componente con etichetta e avanzamento (corrente/richiesto). */
    public Component getProgressComponent(QuestProgress progress) {
        // The label is shown as literal text, not translated. For example, "Zombies" with 3 of 10
        // gives "Zombies (3/10)".
        return Component.m_237113_(label + " (" + getCurrent(progress) + "/" + getRequired() + ")");
    }

    /** Tipo stringa usato per la serializzazione. */
    public abstract String getType();

    // ── Serializzazione ───────────────────────────────────────────────────────

    public abstract void writeBuf(FriendlyByteBuf buf);

    /** Deserializza correttamente in base al campo "type" del JSON. */
    public static QuestObjective fromJson(JsonObject o) {
        // A missing "type" fails; an unrecognised one throws IllegalArgumentException.
        String type = o.get("type").getAsString();
        return switch (type) {
            case "kill"     -> KillObjective.fromJson(o);
            case "collect"  -> CollectObjective.fromJson(o);
            case "dialogue" -> DialogueObjective.fromJson(o);
            default -> throw new IllegalArgumentException("Unknown objective type: " + type);
        };
    }

    public static QuestObjective fromBuf(FriendlyByteBuf buf) {
        // The type tag is consumed here, so each subclass fromBuf starts at id. A new subclass
        // needs a case in both switches.
        String type = buf.m_130277_();
        return switch (type) {
            case "kill"     -> KillObjective.fromBuf(buf);
            case "collect"  -> CollectObjective.fromBuf(buf);
            case "dialogue" -> DialogueObjective.fromBuf(buf);
            default -> throw new IllegalArgumentException("Unknown objective type: " + type);
        };
    }
}
