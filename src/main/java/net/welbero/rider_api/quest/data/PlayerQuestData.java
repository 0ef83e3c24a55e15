/*
 * Holds one player's progress records keyed by quest id, in insertion order, and moves them to and
 * from NBT and network buffers. NBT keeps every record, while the network form leaves out LOCKED
 * ones, so a copy rebuilt by fromBuf can hold fewer entries than the original.
 */
package net.welbero.rider_api.quest.data;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/**
 * Container dei dati di quest di un singolo player.
 * Viene serializzato su NBT e su rete.
 */
public class PlayerQuestData {

    private final Map<ResourceLocation, QuestProgress> progresses = new LinkedHashMap<>();

    // ── Accesso ───────────────────────────────────────────────────────────────

    public Optional<QuestProgress> get(ResourceLocation questId) {
        return Optional.ofNullable(progresses.get(questId));
    }

    public Map<ResourceLocation, QuestProgress> all() {
        // Callers get a read-only view; changes go through put, getOrCreate, remove and clearAll.
        return Collections.unmodifiableMap(progresses);
    }

    public List<QuestProgress> active() {
        return progresses.values().stream()
                .filter(p -> p.getState() == QuestState.ACTIVE)
                .toList();
    }

    public QuestProgress getOrCreate(ResourceLocation questId) {
        // A new record starts ACTIVE with empty counters, as set by the QuestProgress constructor.
        return progresses.computeIfAbsent(questId, QuestProgress::new);
    }

    public void put(QuestProgress p) {
        // Replaces any earlier record with the same quest id.
        progresses.put(p.getQuestId(), p);
    }

    public void remove(ResourceLocation questId) {
        progresses.remove(questId);
    }

    // ── NBT ───────────────────────────────────────────────────────────────────

    public CompoundTag toNbt() {
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        progresses.values().forEach(p -> list.add(p.toNbt()));
        tag.m_128365_("quests", list);
        return tag;
    }

    public static PlayerQuestData fromNbt(CompoundTag tag) {
        PlayerQuestData d = new PlayerQuestData();
        // A tag without a quests list yields empty data rather than failing.
        if (tag.m_128441_("quests")) {
            // 10 = tipo tag compound
            for (Tag t : tag.m_128437_("quests", 10)) {
                QuestProgress p = QuestProgress.fromNbt((CompoundTag) t);
                // If two entries share a quest id, the later one wins.
                d.progresses.put(p.getQuestId(), p);
            }
        }
        return d;
    }

    // ── Rete (solo quest non LOCKED) ──────────────────────────────────────────

    public void writeBuf(FriendlyByteBuf buf) {
        List<QuestProgress> list = progresses.values().stream()
                .filter(p -> p.getState() != QuestState.LOCKED)
                .toList();
        // The count written is the filtered size, so fromBuf reads exactly as many records as
        // follow.
        buf.writeInt(list.size());
        list.forEach(p -> p.writeBuf(buf));
    }

    public static PlayerQuestData fromBuf(FriendlyByteBuf buf) {
        PlayerQuestData d = new PlayerQuestData();
        int size = buf.readInt();
        for (int i = 0; i < size; i++) {
            QuestProgress p = QuestProgress.fromBuf(buf);
            d.progresses.put(p.getQuestId(), p);
        }
        return d;
    }

    public void clearAll() { progresses.clear(); }
}
