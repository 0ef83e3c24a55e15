/*
 * Lets the user edit the xp reward and the item rewards held in a QuestEditorData, writing every
 * change straight into that object as it happens rather than on Done. Typing in the xp box updates
 * data.rewardXp. The add button opens an ItemPickerScreen whose callback appends a new reward and
 * rebuilds the list. RewardListWidget mirrors data.rewardItems by clearing and re-adding one Entry
 * per reward. Each Entry splits clicks by x position into remove, decrement and increment zones.
 * The Done button and m_7379_ both pass parent to m_91152_.
 */
package net.welbero.rider_api.quest.editor;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** Edits the xp reward and the item-reward list. Each row of the scrolling
 * list shows a rendered item icon + name + count. */
@OnlyIn(Dist.CLIENT)
public class RewardEditorScreen extends Screen {

    private final Screen parent;
    private final QuestEditorData data;
    private RewardListWidget listWidget;

    public RewardEditorScreen(Screen parent, QuestEditorData data) {
        super(Component.m_237115_("gui.api.editor.rewards.title"));
        this.parent = parent;
        this.data = data;
    }

    @Override
    protected void m_7856_() {
        int cx = this.f_96543_ / 2;

        EditBox xpBox = new EditBox(this.f_96547_, cx - 100, 30, 130, 20, Component.m_237113_("xp"));
        xpBox.m_94144_(String.valueOf(data.rewardXp));
        xpBox.m_94151_(v -> {
            // Any text that fails to parse, including an empty field or "12a", is ignored, so
            // rewardXp keeps the last value that did parse; negative numbers are accepted.
            try { data.rewardXp = Integer.parseInt(v); } catch (NumberFormatException ignored) {}
        });
        this.m_142416_(xpBox);
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.api.editor.rewards.add_item"), b -> {
            this.f_96541_.m_91152_(new ItemPickerScreen(this, id -> {
                QuestEditorData.RewardItem rew = new QuestEditorData.RewardItem();
                rew.item = id;
                // Every pick appends a new row with count 1, so picking the same id twice gives
                // two separate rewards.
                rew.count = 1;
                data.rewardItems.add(rew);
                listWidget.refresh();
            }));
        }).m_252987_(cx + 40, 30, 60, 20).m_253136_());

        listWidget = new RewardListWidget();
        this.m_142416_(listWidget);

        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.api.editor.btn.done"), b -> this.f_96541_.m_91152_(parent))
            .m_252987_(cx - 50, this.f_96544_ - 30, 100, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 10, 0xFFFFFF);
        g.m_280488_(this.f_96547_, Component.m_237115_("gui.api.editor.field.xp").getString(),
            this.f_96543_ / 2 - 145, 36, 0xAAAAAA);
    }

    /** Anchored list of rewards: item icon + "name xN" + qty steppers + remove. */
    private class RewardListWidget extends ObjectSelectionList<RewardListWidget.Entry> {

        RewardListWidget() {
            // With f_96544_ at 240, the list spans y 60 to 200 with 22 px rows, which clears the
            // xp row at 30 and the Done button at 210.
            super(RewardEditorScreen.this.f_96541_, RewardEditorScreen.this.f_96543_,
                RewardEditorScreen.this.f_96544_ - 100, 60, 60 + (RewardEditorScreen.this.f_96544_ - 100), 22);
            this.m_93488_(false);
            this.m_93496_(false);
            refresh();
        }

        void refresh() {
            // Entries are cleared and rebuilt from data.rewardItems, so row order always follows
            // the list and removals take effect immediately.
            this.m_93516_();
            data.rewardItems.forEach(r -> this.m_7085_(new Entry(r)));
        }

        class Entry extends ObjectSelectionList.Entry<Entry> {
            final QuestEditorData.RewardItem reward;
            final ItemStack stack;

            Entry(QuestEditorData.RewardItem r) {
                this.reward = r;
                // An id not found in the registry falls back to Items.f_42127_, so the row still
                // has a stack to draw.
                Item item = BuiltInRegistries.f_257033_.m_6612_(new ResourceLocation(r.item)).orElse(Items.f_42127_);
                this.stack = new ItemStack(item);
            }

            @Override
            public Component m_142172_() {
                return Component.m_237113_(reward.item);
            }

            @Override
            public void m_6311_(GuiGraphics g, int index, int top, int left,
                               int entryWidth, int entryHeight, int mouseX, int mouseY,
                               boolean hovered, float partialTick) {
                g.m_280480_(stack, left + 2, top + 2);
                // The count is read from reward each frame, so the stepper clicks show up without
                // a refresh.
                g.m_280488_(f_96547_, stack.m_41786_().getString() + " x" + reward.count,
                    left + 24, top + 7, 0xFFFFFF);
                if (hovered) {
                    // The steppers are drawn only while the row is hovered, but m_6375_ tests
                    // their zones without checking hover.
                    g.m_280488_(f_96547_, "[-]", left + entryWidth - 90, top + 7, 0xFFAAAAAA);
                    g.m_280488_(f_96547_, "[+]", left + entryWidth - 70, top + 7, 0xFFAAAAAA);
                }
                // "Remove" scoped to a clear hit-zone at the row's right edge
                if (hovered && mouseX > left + entryWidth - 50) {
                    g.m_280509_(left + entryWidth - 50, top, left + entryWidth, top + entryHeight, 0x55FF4444);
                    g.m_280137_(f_96547_, "Remove", left + entryWidth - 25, top + 7, 0xFFFFFF);
                }
            }

            @Override
            public boolean m_6375_(double mouseX, double mouseY, int button) {
                // Zones are measured from m_93520_: with 300, x above 250 removes, x between 210
                // and 230 decrements, and x between 230 and 250 increments; x exactly 230 or 250
                // matches none and returns false.
                int right = RewardListWidget.this.m_93520_();
                if (mouseX > right - 50) {
                    data.rewardItems.remove(reward);
                    RewardListWidget.this.refresh();
                    return true;
                }
                if (mouseX > right - 90 && mouseX < right - 70) { // [-]
                    // Counts never drop below 1, so pressing [-] on a count of 1 leaves it at 1.
                    reward.count = Math.max(1, reward.count - 1); return true;
                }
                if (mouseX > right - 70 && mouseX < right - 50) { // [+]
                    // There is no upper bound on the count.
                    reward.count++; return true;
                }
                return false;
            }
        }
    }

    @Override public void m_7379_() { this.f_96541_.m_91152_(parent); }
}
