package net.welbero.rider_api.quest.data;

import java.util.List;

import javax.annotation.Nullable;

/**
 * Configura quali quest mostrare nel journal delle quest.
 */
public final class QuestFilter {

    public enum Mode {
        /** Mostra tutte le quest da tutte le mod installate. Nessun label. */
        ALL,
        /** Mostra tutte le quest da tutte le mod installate, con ogni quest etichettata col nome della mod. */
        ALL_WITH_LABELS,
        /** Mostra solo le quest di una specifica mod. */
        ONLY_MOD
    }

    /**
     * Set only through the factories below.
     */
    public final Mode mode;
    /** Non-null solo quando mode == ONLY_MOD. */
    @Nullable public final String modId;

    /**
     * Private, so only() is the single way to set modId.
     */
    private QuestFilter(Mode mode, @Nullable String modId) {
        this.mode  = mode;
        this.modId = modId;
    }

    // ── Factory ───────────────────────────────────────────────────────────────

    public static QuestFilter all()                      { return new QuestFilter(Mode.ALL,             null); }
    public static QuestFilter allWithLabels()            { return new QuestFilter(Mode.ALL_WITH_LABELS, null); }
    /**
     * Compared exactly with the quest id's namespace. For example, only("mymod") keeps
     * "mymod:kill_zombies".
     */
    public static QuestFilter only(String modId)         { return new QuestFilter(Mode.ONLY_MOD,        modId); }

    // ── Application ───────────────────────────────────────────────────────────

    /**
     * Applica il filtro a una lista di progress (in ONLY_MOD tiene solo
     * le quest il cui namespace coincide con il modId).
     */
    public List<QuestProgress> apply(List<QuestProgress> all) {
        // only(null) skips this branch, and that leaves the list unfiltered.
        if (mode == Mode.ONLY_MOD && modId != null) {
            return all.stream()
                    .filter(p -> p.getQuestId().m_135827_().equals(modId))
                    .toList();
        }
        // Returns the very list passed in, not a copy, for ALL and ALL_WITH_LABELS.
        return all;
    }

    /** True se va mostrato il nome della mod accanto a ogni quest. */
    public boolean showModLabel() {
        return mode == Mode.ALL_WITH_LABELS;
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    /**
     * Restituisce il nome leggibile di una mod per il modId dato.
     * Fallback: il modId stesso se la mod non è nota.
     */
    public static net.minecraft.network.chat.Component modDisplayName(String namespace) {
        // Falls back to the raw namespace when no loaded mod has that id. The result is a literal
        // text, not a translation.
        return net.minecraft.network.chat.Component.m_237113_(
                net.minecraftforge.fml.ModList.get()
                        .getModContainerById(namespace)
                        .map(c -> c.getModInfo().getDisplayName())
                        .orElse(namespace)
        );
    }

    /** Etichetta visualizzabile dal player per questo filtro corrente. */
    public net.minecraft.network.chat.Component describe() {
        // The switch covers every Mode with no default, so adding a mode without a case here does
        // not compile.
        return switch (mode) {
            case ALL            -> net.minecraft.network.chat.Component.m_237115_("gui.api.journal.filter.all");
            case ALL_WITH_LABELS-> net.minecraft.network.chat.Component.m_237115_("gui.api.journal.filter.all_labeled");
            // The mod's display name is passed as the argument of the translation key.
            case ONLY_MOD       -> net.minecraft.network.chat.Component.m_237110_(
                    "gui.api.journal.filter.only", modDisplayName(modId));
        };
    }
}
