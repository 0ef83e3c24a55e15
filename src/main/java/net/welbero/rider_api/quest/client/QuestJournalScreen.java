/*
 * Draws a centered, phone-shaped quest journal panel from the client quest cache and handles
 * clicks, wheel scrolling and key presses on it. currentList builds the rows. The render pass,
 * computeTotalHeight and the click handler each walk those rows top to bottom using the same
 * heights for each row and for the expanded details. The three must stay in step, or the scrollbar
 * and hit-tests drift away from what is drawn. The shared state is scrollOffset and the single
 * expandedQuestId, and the footer button changes modes by opening a new screen instance.
 */
package net.welbero.rider_api.quest.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import net.welbero.rider_api.message.MessageLoader;
import net.welbero.rider_api.message.common.quest.AcceptQuestPacket;
import net.welbero.rider_api.quest.client.style.GuiStyle;
import net.welbero.rider_api.quest.client.style.GuiStyleRegistry;
import net.welbero.rider_api.quest.data.DialogueObjective;
import net.welbero.rider_api.quest.data.QuestDefinition;
import net.welbero.rider_api.quest.data.QuestFilter;
import net.welbero.rider_api.quest.data.QuestObjective;
import net.welbero.rider_api.quest.data.QuestProgress;
import net.welbero.rider_api.quest.data.QuestState;
import net.welbero.rider_api.quest.registry.QuestRegistry;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import org.lwjgl.glfw.GLFW;

/**
 * クエスト一覧 + 展開詳細スクリーン。
 * 「別のクエストを見る」ボタンで repeatableQuests モードに切り替え可能。
 */
public class QuestJournalScreen extends Screen {

    private final GuiStyle style;
    /**
     * Kept as well as the resolved style so that the mode-switch screen can be rebuilt with the
     * same style lookup; it may be null and is passed unchanged to getOrDefault.
     */
    @Nullable private final ResourceLocation styleId;
    private final QuestFilter filter;
    private final boolean repeatableMode;

    /**
     * Number of pixels the list is scrolled up; the scroll handler keeps it within 0..maxScroll,
     * and it starts at 0 in every new instance, including after a mode switch.
     */
    private int scrollOffset = 0;
    /**
     * Fixed panel size; all layout is relative to the top-left corner (px, py), which is
     * recomputed on every frame, click and scroll from the window size.
     */
    private static final int PHONE_W = 140, PHONE_H = 230;
    /**
     * Height of one collapsed row; the list area also stops this far above the panel bottom to
     * leave room for the footer button.
     */
    private static final int ITEM_H = 22;
    /**
     * Id of the single expanded row, or null when no row is expanded; clicking the expanded row
     * again clears it.
     */
    private ResourceLocation expandedQuestId = null;

    public QuestJournalScreen() { this(null, QuestFilter.all()); }
    public QuestJournalScreen(@Nullable ResourceLocation styleId) { this(styleId, QuestFilter.all()); }
    public QuestJournalScreen(@Nullable ResourceLocation styleId, QuestFilter filter) { this(styleId, filter, false); }
    /**
     * The shorter constructors default to QuestFilter.all() and normal (non-repeatable) mode.
     */
    public QuestJournalScreen(@Nullable ResourceLocation styleId, QuestFilter filter, boolean repeatableMode) {
        super(Component.m_237115_("gui.api.journal.title"));
        this.style = GuiStyleRegistry.INSTANCE.getOrDefault(styleId);
        this.styleId = styleId;
        this.filter = filter;
        this.repeatableMode = repeatableMode;
    }

    /** 現在表示すべきリストを返す */
    private List<QuestProgress> currentList() {
        // Builds a fresh list on every call; render, height measurement and clicks each lay rows
        // out in the order returned, with active quests before available ones, and filtering
        // happens after the lists are merged.
        List<QuestProgress> list = new ArrayList<>();
        if (repeatableMode) {
            list.addAll(ClientQuestCache.INSTANCE.repeatableCompleted());
        } else {
            list.addAll(ClientQuestCache.INSTANCE.activeQuests());
            list.addAll(ClientQuestCache.INSTANCE.availableQuests());
        }
        return filter.apply(list);
    }

    /**
     * Empty override; the footer and accept buttons are not widget objects but are drawn in
     * m_88315_ and hit-tested in m_6375_.
     */
    @Override protected void m_7856_() {}

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        this.m_280273_(g);
        // Centers the panel: in a 400x300 window, px = 200 - 70 = 130 and py = 150 - 115 = 35.
        int px = this.f_96543_ / 2 - PHONE_W / 2;
        int py = this.f_96544_ / 2 - PHONE_H / 2;

        // When a background texture is set, it is stretched over a frame 4 px wider on each side
        // and 6 px taller at top and bottom; otherwise two fills draw the frame and then the inner
        // screen.
        if (style.journalBgTexture != null)
            g.m_280163_(style.journalBgTexture, px - 4, py - 6, 0.0F, 0.0F, PHONE_W + 8, PHONE_H + 12, PHONE_W + 8, PHONE_H + 12);
        else {
            g.m_280509_(px - 4, py - 6, px + PHONE_W + 4, py + PHONE_H + 6, style.journalFrameColor);
            g.m_280509_(px, py, px + PHONE_W, py + PHONE_H, style.journalScreenColor);
        }

        // タイトルバー
        if (style.journalHeaderTexture != null)
            g.m_280163_(style.journalHeaderTexture, px, py, 0.0F, 0.0F, PHONE_W, 16, PHONE_W, 16);
        else
            g.m_280509_(px, py, px + PHONE_W, py + 16, style.journalHeaderBgColor);
        Component header = repeatableMode
            ? Component.m_237115_("gui.api.journal.repeatable_header")
            : Component.m_237115_("gui.api.journal.header");
        g.m_280653_(this.f_96547_, header, px + PHONE_W / 2, py + 4, style.journalHeaderTextColor);

        // クエストリスト or 空メッセージ
        List<QuestProgress> list = currentList();
        if (list.isEmpty()) {
            g.m_280653_(this.f_96547_, Component.m_237115_("gui.api.journal.no_quests"),
                px + PHONE_W / 2, py + PHONE_H / 2, style.journalDescColor);
        } else {
            renderListItems(g, px, py, list, mx, my);
        }

        // 切り替えボタン（フッター）
        renderSwitchButton(g, px, py, mx, my);

        super.m_88315_(g, mx, my, pt);
    }

    private void renderListItems(GuiGraphics g, int px, int py, List<QuestProgress> list,
                                  int mx, int my) {
        int listTop = py + 20;
        // The list band runs from 20 px below the top to ITEM_H above the bottom, which gives 230
        // - 20 - 22 = 188 px of visible list.
        int listBot = py + PHONE_H - ITEM_H;
        g.m_280588_(px, listTop, px + PHONE_W, listBot);
        // Rows start scrollOffset above the band top, so rows scrolled out of view still advance
        // renderY and the later rows land in the right place.
        int renderY = listTop - scrollOffset;
        for (QuestProgress prog : list) {
            ResourceLocation qid = prog.getQuestId();
            boolean expanded = qid.equals(expandedQuestId);
            Optional<QuestDefinition> defOpt = QuestRegistry.INSTANCE.get(qid);
            // A quest id with no registered definition still gets a row, titled with the raw id.
            String title = defOpt.map(d -> d.title()).orElse(qid.toString());

            // アイテム背景
            int itemW = PHONE_W - 4;
            if (style.journalItemTexture != null)
                g.m_280163_(style.journalItemTexture, px + 2, renderY, 0.0F, 0.0F, itemW, ITEM_H, itemW, ITEM_H);
            else
                g.m_280509_(px + 2, renderY, px + PHONE_W - 2, renderY + ITEM_H, style.journalItemBgColor);
            // Faint white overlay that marks the expanded row.
            if (expanded) g.m_280509_(px + 2, renderY, px + PHONE_W - 2, renderY + ITEM_H, 0x22FFFFFF);

            // 状態ドット
            boolean isAvailable = prog.getState() == QuestState.AVAILABLE;
            // Completable only when the definition exists and every objective reports complete; a
            // definition with no objectives also counts, because allMatch over nothing is true.
            boolean completable = defOpt.map(def -> def.objectives().stream()
                .allMatch(o -> o.isCompleted(prog))).orElse(false);
            // Available quests get the fixed blue dot before the completable check is made.
            int dotColor = isAvailable ? 0xFF44AAFF :
                (completable ? style.journalDotCompletableColor : style.journalDotActiveColor);
            g.m_280509_(px + 5, renderY + 8, px + 10, renderY + 13, dotColor);

            // タイトル（MOD名ラベルが付く場合は少し短くする）
            Component titleComp = title.startsWith("quest.")
                ? Component.m_237115_(title) : Component.m_237113_(title);
            // Title width budget in pixels: active rows in normal mode need room only for the
            // arrow (120), rows with an accept button get 94, and a mod badge also cuts active
            // rows back to 94.
            int titleMaxW = (!isAvailable && !repeatableMode)
                ? 120   // 展開ボタン分だけ
                : 94;   // 受注ボタン分
            if (filter.showModLabel() && !isAvailable && !repeatableMode) titleMaxW = 94; // MOD名分
            // Titles beginning with "quest." were turned into translation keys above and other
            // titles into literal text; the resolved string is trimmed to titleMaxW pixels.
            String titleStr = this.f_96547_.m_92834_(titleComp.getString(), titleMaxW);
            g.m_280488_(this.f_96547_, titleStr, px + 14, renderY + 7, style.journalTextColor);

            // MOD名バッジ
            if (filter.showModLabel() && !isAvailable && !repeatableMode) {
                // The badge shows the display name of the quest id's namespace, trimmed to 34 px
                // and right-aligned so it ends 2 px inside the panel edge.
                String ns = qid.m_135827_();
                String modName = this.f_96547_.m_92834_(
                    QuestFilter.modDisplayName(ns).getString(), 34);
                g.m_280488_(this.f_96547_, modName,
                    px + PHONE_W - 2 - this.f_96547_.m_92895_(modName), renderY + 7, style.journalDescColor);
            }

            // 展開ボタンまたは受注ボタン（repeatableMode/availableはAcceptボタン）
            if (isAvailable || repeatableMode) {
                // Accept button box, 18x16 px at the right end of the row; the click handler uses
                // these same numbers.
                int bx = px + PHONE_W - 22, by = renderY + 3, bw = 18, bh = ITEM_H - 6;
                boolean hover = mx >= bx && mx < bx + bw && my >= by && my < by + bh;
                g.m_280509_(bx, by, bx + bw, by + bh, hover ? style.journalButtonHoverColor : style.journalButtonColor);
                g.m_280137_(this.f_96547_, "+", bx + bw / 2, by + 4, style.journalButtonTextColor);
            } else {
                g.m_280488_(this.f_96547_, expanded ? "▲" : "▼",
                    px + PHONE_W - 12, renderY + 7, style.journalDescColor);
            }
            renderY += ITEM_H;

            // 展開詳細
            if (expanded && defOpt.isPresent()) {
                QuestDefinition def = defOpt.get();
                g.m_280509_(px + 4, renderY, px + PHONE_W - 4, renderY + 1, style.journalDescColor);
                // The 1 px divider plus a 4 px gap gives the 5 px that the height code adds.
                renderY += 5;
                // 発注元MOD表示（ONLY_MODモードでは省略）
                if (filter.mode != QuestFilter.Mode.ONLY_MOD) {
                    Component sourceComp = Component.m_237110_("gui.api.journal.source",
                        QuestFilter.modDisplayName(qid.m_135827_()));
                    g.m_280430_(this.f_96547_, sourceComp, px + 8, renderY, style.journalDescColor);
                    renderY += this.f_96547_.f_92710_ + 2;
                }
                Component descComp = def.description().startsWith("quest.")
                    ? Component.m_237115_(def.description()) : Component.m_237113_(def.description());
                for (FormattedCharSequence line :
                        this.f_96547_.m_92923_(descComp, PHONE_W - 12)) {
                    g.m_280648_(this.f_96547_, line, px + 8, renderY, style.journalDescColor);
                    renderY += this.f_96547_.f_92710_ + 1;
                }
                renderY += 3;
                for (QuestObjective obj : def.objectives()) {
                    // Dialogue objectives are hidden while a quest is only available, which is why
                    // the height code counts only non-dialogue objectives for available quests.
                    if (isAvailable && obj instanceof DialogueObjective) continue;
                    boolean done = obj.isCompleted(prog);
                    int c = done ? style.journalDotCompletableColor : style.journalTextColor;
                    // §a is a Minecraft formatting code that turns the check mark green.
                    String check = done ? "§a✔ " : "○ ";
                    Component objLine = Component.m_237113_(check).m_7220_(obj.getProgressComponent(prog));
                    g.m_280430_(this.f_96547_, objLine, px + 10, renderY, c);
                    renderY += this.f_96547_.f_92710_ + 3;
                }
                renderY += 4;
            }
        }
        // Ends the clip region opened before the loop, so the scrollbar is drawn unclipped.
        g.m_280618_();

        // スクロールインジケーター
        int listH = listBot - listTop;
        int totalH = computeTotalHeight(list);
        if (totalH > listH) {
            // The thumb is sized by the visible share of the content but is at least 12 px; with
            // listH 188 and totalH 376, thumbH is 94 and maxScroll is 188, so scrollOffset 94
            // places the thumb at listTop + 47.
            int thumbH = Math.max(12, listH * listH / totalH);
            int maxScroll = totalH - listH;
            // The totalH > listH check makes maxScroll positive, so this division never divides by
            // zero.
            int thumbY = listTop + (int)((float)scrollOffset / maxScroll * (listH - thumbH));
            g.m_280509_(px + PHONE_W - 3, listTop, px + PHONE_W - 1, listBot, style.journalScrollTrackColor);
            g.m_280509_(px + PHONE_W - 3, thumbY, px + PHONE_W - 1, thumbY + thumbH, style.journalScrollThumbColor);
        }
    }

    /** フッターの切り替えボタン */
    private void renderSwitchButton(GuiGraphics g, int px, int py, int mx, int my) {
        // The footer button is 16 px tall and starts 18 px above the panel bottom; m_6375_ repeats
        // these bounds.
        int switchY = py + PHONE_H - 18;
        int btnX = px + 2, btnW = PHONE_W - 4, btnH = 16;
        boolean hover = mx >= btnX && mx < btnX + btnW && my >= switchY && my < switchY + btnH;

        ResourceLocation tex = hover ? style.journalButtonHoverTexture : style.journalButtonTexture;
        // A missing hover texture falls back to the normal texture, and a missing normal texture
        // falls back to flat colors.
        if (tex == null) tex = style.journalButtonTexture;
        if (tex != null)
            g.m_280163_(tex, btnX, switchY, 0.0F, 0.0F, btnW, btnH, btnW, btnH);
        else
            g.m_280509_(btnX, switchY, btnX + btnW, switchY + btnH,
                hover ? style.journalButtonHoverColor : style.journalButtonColor);
        Component text = repeatableMode
            ? Component.m_237115_("gui.api.journal.back_to_active")
            : Component.m_237115_("gui.api.journal.view_repeatable");
        g.m_280653_(this.f_96547_, text, px + PHONE_W / 2, switchY + 4, style.journalButtonTextColor);
    }

    /**
     * Must add exactly what renderListItems adds to renderY. With line height 9, ONLY_MOD off, 2
     * description lines and 3 objectives, an expanded row gives 22 + 5 + 11 + 20 + 3 + 36 + 4 =
     * 101.
     */
    private int computeTotalHeight(List<QuestProgress> list) {
        int h = 0;
        for (QuestProgress prog : list) {
            h += ITEM_H;
            if (prog.getQuestId().equals(expandedQuestId)) {
                Optional<QuestDefinition> defOpt = QuestRegistry.INSTANCE.get(prog.getQuestId());
                if (defOpt.isPresent()) {
                    QuestDefinition def = defOpt.get();
                    boolean isAvailable = prog.getState() == QuestState.AVAILABLE;
                    h += 5;
                    if (filter.mode != QuestFilter.Mode.ONLY_MOD) h += this.f_96547_.f_92710_ + 2;
                    Component descComp = def.description().startsWith("quest.")
                        ? Component.m_237115_(def.description()) : Component.m_237113_(def.description());
                    h += this.f_96547_.m_92923_(descComp, PHONE_W - 12).size()
                         * (this.f_96547_.f_92710_ + 1) + 3;
                    int objCount = isAvailable
                        ? (int)def.objectives().stream().filter(o -> !(o instanceof DialogueObjective)).count()
                        : def.objectives().size();
                    h += objCount * (this.f_96547_.f_92710_ + 3) + 4;
                }
            }
        }
        return h;
    }

    @Override
    public boolean m_6375_(double mxD, double myD, int btn) {
        int px = this.f_96543_ / 2 - PHONE_W / 2;
        int py = this.f_96544_ / 2 - PHONE_H / 2;
        int mx = (int)mxD, my = (int)myD;

        // 切り替えボタン判定
        int switchY = py + PHONE_H - 18;
        // The footer is checked before the list; the new screen keeps the style and filter, flips
        // the mode, and starts with no scroll and no expanded row.
        if (mx >= px + 2 && mx < px + PHONE_W - 2 && my >= switchY && my < switchY + 16) {
            this.f_96541_.m_91152_(
                new QuestJournalScreen(this.styleId, this.filter, !this.repeatableMode));
            return true;
        }

        List<QuestProgress> list = currentList();
        int listTop = py + 20;
        // Rows are clipped to listTop..py+PHONE_H-ITEM_H, so clicks outside it reach none of them.
        if (my < listTop || my >= py + PHONE_H - ITEM_H) return super.m_6375_(mxD, myD, btn);
        // Replays the render layout from the same starting offset, so renderY matches each drawn
        // row.
        int renderY = listTop - scrollOffset;
        for (QuestProgress prog : list) {
            ResourceLocation qid = prog.getQuestId();
            boolean isAvailable = prog.getState() == QuestState.AVAILABLE;

            // The accept box is tested before the row toggle because it lies inside the row, so a
            // click on it never expands the row.
            if (isAvailable || repeatableMode) {
                // 受注ボタン
                int bx = px + PHONE_W - 22, by = renderY + 3, bw = 18, bh = ITEM_H - 6;
                if (mx >= bx && mx < bx + bw && my >= by && my < by + bh) {
                    // Sends an accept request for this row's quest id and consumes the click.
                    MessageLoader.getApiLoader().sendToServer(
                        new AcceptQuestPacket(qid));
                    return true;
                }
            }

            // アイテムクリック → 展開/折りたたみ
            if (mx >= px + 2 && mx < px + PHONE_W - 2 && my >= renderY && my < renderY + ITEM_H) {
                // Clicking the expanded row collapses it; clicking any other row makes that row
                // the only expanded one.
                expandedQuestId = qid.equals(expandedQuestId) ? null : qid;
                return true;
            }
            renderY += ITEM_H;
            // Adds the expanded row's detail height with the computeTotalHeight formula; clicks
            // that land in a detail area match no row and fall through.
            if (qid.equals(expandedQuestId)) {
                Optional<QuestDefinition> defOpt = QuestRegistry.INSTANCE.get(qid);
                if (defOpt.isPresent()) {
                    QuestDefinition def = defOpt.get();
                    renderY += 5;
                    if (filter.mode != QuestFilter.Mode.ONLY_MOD) renderY += this.f_96547_.f_92710_ + 2;
                    Component descComp = def.description().startsWith("quest.")
                        ? Component.m_237115_(def.description()) : Component.m_237113_(def.description());
                    renderY += this.f_96547_.m_92923_(descComp, PHONE_W - 12).size()
                               * (this.f_96547_.f_92710_ + 1) + 3;
                    int objCount = isAvailable
                        ? (int)def.objectives().stream().filter(o -> !(o instanceof DialogueObjective)).count()
                        : def.objectives().size();
                    renderY += objCount * (this.f_96547_.f_92710_ + 3) + 4;
                }
            }
        }
        return super.m_6375_(mxD, myD, btn);
    }

    @Override
    public boolean m_6050_(double mx, double my, double dy) {
        int px = this.f_96543_ / 2 - PHONE_W / 2;
        int py = this.f_96544_ / 2 - PHONE_H / 2;
        // Scrolls only while the pointer is over the panel, edges included.
        if (mx < px || mx > px + PHONE_W || my < py || my > py + PHONE_H)
            return super.m_6050_(mx, my, dy);
        List<QuestProgress> list = currentList();
        int totalH = computeTotalHeight(list);
        // Equal to the 188 px list band used by the render pass.
        int listH = PHONE_H - 20 - ITEM_H;
        int maxScroll = Math.max(0, totalH - listH);
        // Each wheel step moves 10 px and maxScroll is recomputed from the current expansion; for
        // example, offset 5 with dy = 1 gives 5 - 10 = -5, which is clamped to 0.
        scrollOffset = (int)Math.max(0, Math.min(maxScroll, scrollOffset - dy * 10));
        return true;
    }

    @Override public boolean m_7043_() { return false; }
    @Override public boolean m_7933_(int key, int scan, int mod) {
        // E calls m_7379_ and reports the key as handled; other keys go to the superclass.
        if (key == GLFW.GLFW_KEY_E) { m_7379_(); return true; }
        return super.m_7933_(key, scan, mod);
    }
}
