package net.welbero.rider_api.quest.data;

// ── Stati della quest ─────────────────────────────────────────────────────────

public enum QuestState {
    /**
     * Names are stored with name() and read back with valueOf, so renaming or removing a constant
     * breaks existing data.
     */
    LOCKED,     // Prerequisiti non soddisfatti
    AVAILABLE,  // Disponibile, non ancora iniziata
    ACTIVE,     // In corso
    COMPLETED,  // Completata con successo
    FAILED      // Fallita
}
