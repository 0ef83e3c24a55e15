/*
 * Lets the user pick an entity type through a searchable, scrollable list and hands the chosen
 * registry id string to a callback. The constructor fixes a predicate that limits which types can
 * appear. Typing in the search box calls filter, which rebuilds the shared filtered list from the
 * entity type registry, sorts it by id and asks the list widget to rebuild its rows. Clicking a
 * row passes its id to onPick and then switches back to the parent screen; cancel and m_7379_
 * switch back without calling onPick.
 */
package net.welbero.rider_api.quest.editor;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Searchable entity picker — shows registered EntityType registry names that pass the filter.
 * Used for objective targets whose type is not "collect", the NPC id and wave mobs.
 */
@OnlyIn(Dist.CLIENT)
public class EntityPickerScreen extends Screen {

    /**
     * Screen shown again after a pick, cancel or m_7379_.
     */
    private final Screen parent;
    /**
     * Receives the picked id as "namespace:path", the ResourceLocation string form.
     */
    private final Consumer<String> onPick;
    /**
     * Types failing this test never appear, whatever the search text.
     */
    private final Predicate<EntityType<?>> filter;

    private EditBox searchBox;
    private EntityListWidget listWidget;

    /**
     * Replaced by a new list on each filter call; EntityListWidget reads it only inside refresh.
     */
    private List<EntityType<?>> filtered = new ArrayList<>();

    public EntityPickerScreen(Screen parent, Consumer<String> onPick) {
        // The default predicate accepts every registered type.
        this(parent, onPick, t -> true);
    }

    public EntityPickerScreen(Screen parent, Consumer<String> onPick, Predicate<EntityType<?>> filter) {
        super(Component.m_237115_("gui.api.editor.picker.entity_title"));
        this.parent  = parent;
        this.onPick  = onPick;
        this.filter  = filter;
    }

    @Override
    protected void m_7856_() {
        searchBox = new EditBox(f_96547_, f_96543_ / 2 - 100, 30, 200, 20, Component.m_237113_("search"));
        searchBox.m_257771_(Component.m_237115_("gui.api.editor.picker.search_entity"));
        // Every text change reruns filter with the full current text.
        searchBox.m_94151_(this::filter);
        m_142416_(searchBox);

        listWidget = new EntityListWidget();
        m_142416_(listWidget);

        m_142416_(Button.m_253074_(Component.m_237115_("gui.api.editor.btn.cancel"),
                        b -> f_96541_.m_91152_(parent))
                .m_252987_(f_96543_ / 2 - 50, f_96544_ - 28, 100, 20).m_253136_());

        // Fills filtered with every type the predicate allows, and refreshes the list because
        // listWidget is now assigned.
        filter("");
    }

    /**
     * The query is lowercased and tested as a substring of either the id string (not lowercased)
     * or the lowercased display name, so "zomb" keeps a type whose id is "minecraft:zombie".
     */
    private void filter(String text) {
        String lower = text.toLowerCase(Locale.ROOT);
        filtered = new ArrayList<>();

        for (EntityType<?> type : BuiltInRegistries.f_256780_) {
            if (!filter.test(type)) continue;
            ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(type);
            String idStr = id.toString();
            String name  = type.m_20676_().getString().toLowerCase(Locale.ROOT);
            // An empty query keeps every type that passes the predicate.
            if (lower.isEmpty() || idStr.contains(lower) || name.contains(lower)) {
                filtered.add(type);
            }
        }

        // Sorting the full id string groups types by namespace first, e.g. "minecraft:cow" before
        // "minecraft:pig".
        filtered.sort((a, b) -> {
            String ka = BuiltInRegistries.f_256780_.m_7981_(a).toString();
            String kb = BuiltInRegistries.f_256780_.m_7981_(b).toString();
            return ka.compareTo(kb);
        });

        // Rows are rebuilt only when a list widget exists.
        if (listWidget != null) listWidget.refresh();
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        m_280273_(g);
        super.m_88315_(g, mx, my, pt);
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 12, 0xFFFFFF);
    }

    private class EntityListWidget extends ObjectSelectionList<EntityListWidget.Entry> {

        EntityListWidget() {
            // The list is f_96544_ - 90 tall, starting at y 60, with 18-pixel rows that fit the
            // name line and the id line below it.
            super(f_96541_, f_96543_, f_96544_ - 90, 60, 60 + (f_96544_ - 90), 18);
            m_93488_(false);
            m_93496_(false);
            refresh();
        }

        /**
         * Clears every row, then adds one per filtered type, in the sorted order.
         */
        void refresh() {
            m_93516_();
            filtered.forEach(t -> m_7085_(new Entry(t)));
        }

        class Entry extends ObjectSelectionList.Entry<Entry> {
            final EntityType<?> type;
            final ResourceLocation id;

            /**
             * The id is looked up once here and reused for drawing and picking.
             */
            Entry(EntityType<?> t) {
                this.type = t;
                this.id   = BuiltInRegistries.f_256780_.m_7981_(t);
            }

            @Override
            public Component m_142172_() { return type.m_20676_(); }

            @Override
            public void m_6311_(GuiGraphics g, int idx, int top, int left, int w, int h,
                                int mx, int my, boolean hover, float pt) {
                // The translucent highlight is drawn first so the text stays on top of it.
                if (hover)
                    g.m_280509_(left, top, left + w, top + h, 0x33FFFFFF);

                g.m_280430_(f_96547_, type.m_20676_(), left + 4, top + 2, 0xFFFFFF);
                // second line, one font line height below the name
                g.m_280488_(f_96547_, id.toString(), left + 4, top + 2 + f_96547_.f_92710_, 0xFF888888);
            }

            @Override
            public boolean m_6375_(double mx, double my, int btn) {
                // The callback runs before the screen switch, so the parent's data already holds
                // the new id when it is shown again.
                onPick.accept(id.toString());
                f_93386_.m_91152_(parent);
                return true;
            }
        }
    }

    /**
     * Returns to the parent without calling onPick.
     */
    @Override public void m_7379_() { this.f_96541_.m_91152_(parent); }
}
