/*
 * Drives the quest client screens from the player's side, in a TestGame server loaded with the
 * test quest datapack. State is changed on the server through QuestAttachments and pushed with
 * QuestNetwork.syncToPlayer. The resulting screen is then checked through the texts it draws and
 * by clicking its widgets. render() collects drawn strings, click() finds a widget by its label
 * and clickAt() clicks raw coordinates, both acting inside client.runAs. Each test starts its own
 * server and stops it afterwards.
 */
package net.welbero.rider_api.quest;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.welbero.rider_api.TestGame;
import net.welbero.rider_api.message.common.quest.QuestNetwork;
import net.welbero.rider_api.quest.client.DialogueScreen;
import net.welbero.rider_api.quest.client.QuestJournalScreen;
import net.welbero.rider_api.quest.client.style.GuiStyle;
import net.welbero.rider_api.quest.client.style.GuiStyleRegistry;
import net.welbero.rider_api.quest.data.QuestFilter;
import net.welbero.rider_api.quest.data.QuestState;
import net.welbero.rider_api.quest.entity.QuestNpcEntity;
import net.welbero.rider_api.quest.item.QuestJournalItem;
import net.welbero.rider_api.quest.registry.QuestAttachments;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class QuestScreensTest {
    static final ResourceLocation FIRST = new ResourceLocation("test", "first"), SECOND = new ResourceLocation("test", "second");
    /**
     * This runs in the static initializer, so the registration happens once when the class loads,
     * not once per test. The journal is built with QuestFilter.allWithLabels() and the test:dark
     * style id.
     */
    static final Item JOURNAL = Registry.m_122965_(BuiltInRegistries.f_257033_, new ResourceLocation("test", "journal"),
            new QuestJournalItem(new Item.Properties(), QuestFilter.allWithLabels(), new ResourceLocation("test", "dark")));

    MinecraftServer server;
    ServerPlayer player;
    Minecraft client;

    @BeforeEach
    void start() {
        server = TestGame.start(QuestTestContent.pack());
        player = server.m_6846_().login("Alex");
        client = player.getClient();
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * Only the drawn strings are returned, so assertions check what the screen writes, not where
     * it writes it.
     */
    static List<String> render(Screen screen) {
        GuiGraphics g = new GuiGraphics();
        screen.m_88315_(g, 0, 0, 0);
        return g.drawnTexts();
    }

    /**
     * Takes the first renderable whose label text equals the given one and clicks one pixel inside
     * its m_252754_()/m_252907_() corner. A missing label fails the test with an AssertionError
     * naming the label. The screen is read once up front, so the click goes to the screen that was
     * showing when click() was called.
     */
    void click(String label) {
        Screen screen = client.f_91080_;
        AbstractWidget button = screen.renderables().stream().filter(r -> r instanceof AbstractWidget w && w.m_6035_().getString().equals(label))
                .map(r -> (AbstractWidget) r).findFirst().orElseThrow(() -> new AssertionError("no button " + label));
        client.runAs(() -> screen.m_6375_(button.m_252754_() + 1, button.m_252907_() + 1, 0));
    }

    void clickAt(int x, int y) {
        Screen screen = client.f_91080_;
        client.runAs(() -> screen.m_6375_(x, y, 0));
    }

    /**
     * Changes only the server-side record; the sync call is what lets the client screens see
     * SECOND as available.
     */
    void makeSecondAvailable() {
        QuestAttachments.get(player).getOrCreate(SECOND).setState(QuestState.AVAILABLE);
        QuestNetwork.syncToPlayer(player);
    }

    @Test
    void journalListsQuestsShowsObjectivesAcceptsAndTogglesRepeatable() {
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(JOURNAL));
        // With FIRST completed and SECOND available, the journal is expected to list the second
        // quest and not the finished first one.
        QuestAttachments.get(player).get(FIRST).orElseThrow().setState(QuestState.COMPLETED);
        makeSecondAvailable();
        server.runTicks(1);
        client.useItem(InteractionHand.MAIN_HAND);
        QuestJournalScreen journal = (QuestJournalScreen) client.f_91080_;
        List<String> shown = render(journal);
        assertTrue(shown.contains("Second Steps") && !shown.contains("First Steps"), shown.toString());

        // Rows start at y 25 (screen 427x240, phone 140x230); the first row's accept button is at x 263.
        clickAt(266, 25 + 5);
        // The accept button changes the server-side state, not just what the screen shows.
        assertEquals(QuestState.ACTIVE, QuestAttachments.get(player).get(SECOND).orElseThrow().getState());
        assertTrue(render(journal).containsAll(List.of("Second Steps", "test")));
        // Clicking the row body expands it and shows the objective with its progress.
        clickAt(150, 30);
        assertTrue(render(journal).stream().anyMatch(s -> s.contains("Talk (0/1)")));
        // Ten more rows scroll the list by 10 px: the expanded row now starts under the title bar, where a click doesn't reach it.
        for (int i = 0; i < 10; i++) QuestAttachments.get(player).getOrCreate(new ResourceLocation("test", "more" + i)).setState(QuestState.AVAILABLE);
        QuestNetwork.syncToPlayer(player);
        // One wheel step of -1 over the list applies the 10 px scroll described above, before the
        // click into the title bar.
        client.runAs(() -> journal.m_6050_(150, 100, -1));
        clickAt(150, 16);
        assertTrue(render(journal).stream().anyMatch(s -> s.contains("Talk (0/1)")));

        // The control near the bottom of the phone area switches the list to the repeatable quests
        // view.
        clickAt(150, 220);
        assertTrue(render(client.f_91080_).contains("Repeatable Quests"));
        // The journal item's tooltip describes the filter it was built with.
        assertTrue(new ItemStack(JOURNAL).m_41651_(player, TooltipFlag.f_256752_).stream()
                .anyMatch(c -> c.getString().equals("Shows all quests, with their mod")));
    }

    @Test
    void dialogueStepsThroughLinesAndAnswersTheServer() {
        // Spawns the guide NPC. After player.m_36157_ with it, the client is expected to show the
        // dialogue's first line.
        QuestNpcEntity npc = QuestTestContent.GUIDE.m_20615_(server.m_129783_());
        server.m_129783_().m_7967_(npc);

        player.m_36157_(npc, InteractionHand.MAIN_HAND);
        assertTrue(render(client.f_91080_).contains("Welcome, hunter."));
        // Next moves to the following line; Close on the last line leaves no screen open.
        click("Next");
        assertTrue(render(client.f_91080_).contains("Bring me three diamonds."));
        click("Close");
        assertNull(client.f_91080_);

        QuestAttachments.get(player).get(FIRST).orElseThrow().setState(QuestState.COMPLETED);
        makeSecondAvailable();
        player.m_36157_(npc, InteractionHand.MAIN_HAND);
        // Decline keeps SECOND available; Accept makes it active and closes the screen.
        click("Decline");
        assertEquals(QuestState.AVAILABLE, QuestAttachments.get(player).get(SECOND).orElseThrow().getState());
        player.m_36157_(npc, InteractionHand.MAIN_HAND);
        click("Accept");
        assertNull(client.f_91080_);
        assertEquals(QuestState.ACTIVE, QuestAttachments.get(player).get(SECOND).orElseThrow().getState());

        // With SECOND completed there is nothing left to offer, so the NPC shows its greeting
        // instead.
        QuestAttachments.get(player).get(SECOND).orElseThrow().setState(QuestState.COMPLETED);
        player.m_36157_(npc, InteractionHand.MAIN_HAND);
        assertTrue(render(client.f_91080_).contains("Good day!"));
        click("Close");
        assertNull(client.f_91080_);
    }

    @Test
    void stylesLoadFromTheDatapackAndTheDialogueTakesTheQuestsStyle() {
        // A style from the datapack loads with its colour value. An id without a valid style gives
        // back the shared GuiStyle.DEFAULT instance itself.
        GuiStyle dark = GuiStyleRegistry.INSTANCE.getOrDefault(new ResourceLocation("test", "dark"));
        assertEquals(0xFF101010, dark.dialogueBgColor);
        assertSame(GuiStyle.DEFAULT, GuiStyleRegistry.INSTANCE.getOrDefault(new ResourceLocation("test", "bad")));

        QuestAttachments.get(player).get(FIRST).orElseThrow().setState(QuestState.COMPLETED);
        makeSecondAvailable();
        QuestNpcEntity npc = QuestTestContent.GUIDE.m_20615_(server.m_129783_());
        server.m_129783_().m_7967_(npc);
        player.m_36157_(npc, InteractionHand.MAIN_HAND);
        AbstractWidget decline = client.f_91080_.renderables().stream().map(r -> (AbstractWidget) r)
                .filter(w -> w.m_6035_().getString().equals("Decline")).findFirst().orElseThrow();
        // The Decline button sits flush against the box's right padding. For example, with a width
        // of 427, a 300-wide box, right padding 10 and a 60-wide button: boxX = (427 - 300) / 2 =
        // 63, and the expected x is 63 + 300 - 10 - 60 = 293.
        int boxX = (Minecraft.GUI_WIDTH - dark.dialogueBoxWidth) / 2;
        assertEquals(boxX + dark.dialogueBoxWidth - dark.dialoguePaddingRight - dark.dialogueButtonWidth, decline.m_252754_());
    }
}
