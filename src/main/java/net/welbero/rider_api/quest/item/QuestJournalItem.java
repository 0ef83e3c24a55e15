/*
 * An item that carries a QuestFilter and an optional style id, both fixed when it is built. When
 * used and level.f_46443_ is true, it opens a QuestJournalScreen built from that same pair. Its
 * tooltip adds one line taken from the filter's description.
 */
package net.welbero.rider_api.quest.item;

import java.util.List;

import javax.annotation.Nullable;

import net.welbero.rider_api.quest.client.QuestJournalScreen;
import net.welbero.rider_api.quest.data.QuestFilter;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class QuestJournalItem extends Item {

    private final QuestFilter filter;
    @Nullable private final ResourceLocation styleId;

    /**
     * Without a filter the item falls back to QuestFilter.all(). Without a style id, styleId stays
     * null and reaches the screen as null.
     */
    public QuestJournalItem(Properties props)                     { this(props, QuestFilter.all(), null); }
    public QuestJournalItem(Properties props, QuestFilter filter) { this(props, filter, null); }

    public QuestJournalItem(Properties props, QuestFilter filter, @Nullable ResourceLocation styleId) {
        super(props.m_41487_(1));
        this.filter  = filter;
        this.styleId = styleId;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(
            Level level, Player player, InteractionHand hand) {
        // openScreen carries @OnlyIn(Dist.CLIENT), so Forge strips it from the server side. That
        // is why it is only reached behind this flag check, the same flag that is passed into the
        // result holder.
        if (level.f_46443_) openScreen();
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                      List<Component> lines, TooltipFlag flag) {
        // Adds one tooltip line coloured 0xFF888888. The level argument may be null here and is
        // not read.
        lines.add(filter.describe().m_6881_()
                .m_130938_(s -> s.m_178520_(0xFF888888)));

    }

    @OnlyIn(Dist.CLIENT)
    private void openScreen() {
        Minecraft.m_91087_().m_91152_(new QuestJournalScreen(styleId, filter));
    }
}
