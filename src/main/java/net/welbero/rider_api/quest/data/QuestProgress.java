/*
 * Tracks one player's standing in one quest: a state, a dialogue line index and integer counters
 * keyed by objective id. It is copied to and from NBT and a network buffer, and objectives read
 * their current amounts from it through getCounter.
 */
package net.welbero.rider_api.quest.data;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/**
 * Stato corrente di una quest per un singolo player.
 */
public class QuestProgress {

    private final ResourceLocation questId;
    /** Contatori per obiettivo (objective.id → valore corrente). */
    private final Map<String, Integer> counters = new HashMap<>();
    /** Indice della riga di dialogo corrente. */
    private int dialogueStep;
    private QuestState state;

    public QuestProgress(ResourceLocation questId) {
        this.questId      = questId;
        this.dialogueStep = 0;
        // New records begin ACTIVE, not AVAILABLE; fromNbt and fromBuf overwrite this right after
        // construction.
        this.state        = QuestState.ACTIVE;
    }

    // ── Accessors ─────────────────────────────────────────────────────────────

    public ResourceLocation getQuestId()      { return questId; }
    public QuestState getState()              { return state; }
    public void setState(QuestState s)        { this.state = s; }

    /** Indice corrente della riga di dialogo. */
    public int getDialogueStep()              { return dialogueStep; }
    public void advanceDialogue()             { dialogueStep++; }
    public void resetDialogue()               { dialogueStep = 0; }

    /** Azzera tutti i contatori e il dialogo. */
    public void reset() {
        counters.clear();
        // The state is left untouched, so a reset quest keeps whatever state it had.
        dialogueStep = 0;
    }

    /** Ritorna il valore corrente di un contatore (0 se mai inizializzato). */
    public int getCounter(String objectiveId) {
        return counters.getOrDefault(objectiveId, 0);
    }

    /** Incrementa il contatore della quantità indicata. */
    public void incrementCounter(String objectiveId, int amount) {
        // A missing counter starts from the amount itself; adding 3 then 2 gives 5, and a negative
        // amount lowers the total.
        counters.merge(objectiveId, amount, Integer::sum);
    }

    public void setCounter(String objectiveId, int value) {
        counters.put(objectiveId, value);
    }

    // ── NBT ───────────────────────────────────────────────────────────────────

    public CompoundTag toNbt() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("quest", questId.toString());
        tag.m_128359_("state", state.name());
        tag.m_128405_("dialogue_step", dialogueStep);
        CompoundTag cTag = new CompoundTag();
        // Each counter becomes an int entry named after its objective id.
        counters.forEach(cTag::m_128405_);
        tag.m_128365_("counters", cTag);
        return tag;
    }

    public static QuestProgress fromNbt(CompoundTag tag) {
        QuestProgress p = new QuestProgress(new ResourceLocation(tag.m_128461_("quest")));
        // valueOf throws if the stored name matches no QuestState constant, so renaming a constant
        // breaks saved data.
        p.state        = QuestState.valueOf(tag.m_128461_("state"));
        p.dialogueStep = tag.m_128451_("dialogue_step");
        CompoundTag cTag = tag.m_128469_("counters");
        for (String k : cTag.m_128431_()) p.counters.put(k, cTag.m_128451_(k));
        return p;
    }

    // ── Network ───────────────────────────────────────────────────────────────

    public void writeBuf(FriendlyByteBuf buf) {
        buf.m_130085_(questId);
        buf.m_130070_(state.name());
        buf.writeInt(dialogueStep);
        buf.writeInt(counters.size());
        // Each counter is written as its key followed by its value, after the size, and fromBuf
        // reads them back in that same pairing.
        counters.forEach((k, v) -> { buf.m_130070_(k); buf.writeInt(v); });
    }

    public static QuestProgress fromBuf(FriendlyByteBuf buf) {
        ResourceLocation id = buf.m_130281_();
        QuestProgress p = new QuestProgress(id);
        p.state        = QuestState.valueOf(buf.m_130277_());
        p.dialogueStep = buf.readInt();
        int size       = buf.readInt();
        // The key is read before the value because Java evaluates put's arguments left to right.
        for (int i = 0; i < size; i++) p.counters.put(buf.m_130277_(), buf.readInt());
        return p;
    }
}
