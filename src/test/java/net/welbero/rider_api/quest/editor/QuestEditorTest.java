/*
 * Drives QuestEditorScreen the way a player would, through clicks, wheel scrolls, key presses and
 * typed characters. It then presses Export and compares the written JSON with the QUEST and WAVES
 * texts. Export files are found by their quest_export_ prefix: start() records the files already
 * present, exported() reads only new ones, and stop() deletes the new ones. at() and key() send
 * raw input to the current screen, and the other helpers build on them. Later tests load an
 * exported quest back through a datapack and through Import.
 */
package net.welbero.rider_api.quest.editor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.components.tabs.TabNavigationBar;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.welbero.rider_api.TestGame;
import net.welbero.rider_api.quest.QuestTestContent;
import net.welbero.rider_api.quest.data.CollectObjective;
import net.welbero.rider_api.quest.data.DialogueObjective;
import net.welbero.rider_api.quest.data.KillObjective;
import net.welbero.rider_api.quest.data.QuestDefinition;
import net.welbero.rider_api.quest.data.QuestObjective;
import net.welbero.rider_api.quest.editor.translation.TranslationManager;
import net.welbero.rider_api.quest.registry.QuestRegistry;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QuestEditorTest {
    /**
     * Expected export of fillQuest(); the order of its dialogue keys follows the add, remove, move
     * and edit steps taken there.
     */
    static final String QUEST = """
            {"title": "quest.test.made", "description": "quest.test.made.desc", "npc_id": "test:guide",
             "require_npc_dialogue": true, "parents": ["test:second"],
             "objectives": [{"type": "kill", "id": "hunt", "label": "Kill something", "entity": "test:dummy", "count": 2},
               {"type": "collect", "id": "gems", "label": "Collect something", "item": "minecraft:apple", "count": 3},
               {"type": "dialogue", "id": "talk", "label": "Talk to NPC", "npc_id": "test:guide", "count": 1}],
             "reward": {"xp": 15, "items": [{"item": "minecraft:diamond", "count": 2}]},
             "dialogues": ["quest.test.made.bye", "quest.test.made.hello"], "greetings": ["npc.test.guide.hello"],
             "gui_style": "test:dark", "accept_message": "quest.test.made.accepted_by_the_player", "auto_start": true, "repeatable": true}""";
    /**
     * Expected waves array after fillWave(). The trigger, the booleans, the amplifier and the
     * duration come from clicks; the other values come from typed text.
     */
    static final String WAVES = """
            [{"id": "wave_1", "trigger": "after_previous_cleared", "delay_ticks": 40, "spawn_radius": 5.0, "show_boss_bar": true,
              "boss_bar_name": "quest.test.made.boss", "must_clear": false,
              "mobs": [{"entity": "test:dummy", "count": 3, "max_health": 30.0, "custom_name": "Brute", "persistent": false,
                "nbt": "{Glowing:1b}", "effects": [{"effect": "minecraft:glowing", "duration": 200, "amplifier": 1}]}]}]""";

    MinecraftServer server;
    Minecraft client;
    List<Path> before;

    @BeforeEach
    void start() throws IOException {
        server = TestGame.start(QuestTestContent.pack());
        client = server.m_6846_().login("Alex").getClient();
        client.m_91152_(new QuestEditorScreen());
        before = exports();
    }

    @AfterEach
    void stop() throws IOException {
        server.stop();
        TestGame.deleteNewExports("quest_export_", before);
    }

    static List<Path> exports() throws IOException {
        return TestGame.exports("quest_export_");
    }

    /** The files the export wrote: the quest, then its translations if any. */
    List<JsonObject> exported() throws IOException {
        // Quest files go in at index 0 and files whose path contains _en_us_ go at the end, so the
        // quest comes first whatever order exports() lists them in. For example, a translation
        // listed first gives [translation], and the quest inserted at 0 then gives [quest,
        // translation].
        List<JsonObject> out = new ArrayList<>();
        for (Path p : exports()) {
            if (before.contains(p)) continue;
            JsonObject json = JsonParser.parseString(Files.readString(p)).getAsJsonObject();
            out.add(p.toString().contains("_en_us_") ? out.size() : 0, json);
        }
        return out;
    }

    Screen screen() { return client.f_91080_; }

    Stream<AbstractWidget> widgets() {
        // Opens up TabNavigationBar children so tab buttons can be clicked by label; other
        // children are kept only if they are AbstractWidgets.
        return screen().m_6702_().stream().flatMap(c -> c instanceof TabNavigationBar bar ? bar.m_6702_().stream() : Stream.of(c))
                .filter(c -> c instanceof AbstractWidget).map(c -> (AbstractWidget) c);
    }

    <T> T widget(Class<T> type, int n) {
        // Counts only top-level children of the given type, so n is the position among those, not
        // among all widgets.
        return screen().m_6702_().stream().filter(type::isInstance).map(type::cast).skip(n).findFirst().orElseThrow();
    }

    void click(String label, int n) {
        // Picks the nth widget with exactly this label; the failure message includes the current
        // screen's m_96636_() text.
        click(widgets().filter(w -> w.m_6035_().getString().equals(label)).skip(n).findFirst()
                .orElseThrow(() -> new AssertionError("no " + label + " on " + screen().m_96636_().getString())));
    }

    void click(String label) { click(label, 0); }

    void click(AbstractWidget w) {
        // A form scrolls with the wheel until the widget shows.
        for (int i = 0; i < 40 && !w.f_93624_; i++) {
            // Scrolls with dy 1 while w.m_252907_() is under 40 and with -1 otherwise, for at most
            // 40 steps. After that it clicks even if the widget is still not shown.
            double dy = w.m_252907_() < 40 ? 1 : -1;
            client.runAs(() -> screen().m_6050_(100, 100, dy));
        }
        // Clicks at half of m_5711_() and m_93694_() in from the widget's m_252754_()/m_252907_()
        // corner.
        at(w.m_252754_() + w.m_5711_() / 2, w.m_252907_() + w.m_93694_() / 2);
    }

    void at(double x, double y) {
        Screen s = screen();
        client.runAs(() -> s.m_6375_(x, y, 0));
    }

    void key(int key) {
        Screen s = screen();
        client.runAs(() -> s.m_7933_(key, 0, 0));
    }

    /** Clicks into the nth text box, deletes its text and types the new one. */
    void type(int n, String text) {
        EditBox box = widget(EditBox.class, n);
        click(box);
        Screen s = screen();
        client.runAs(() -> {
            // One press per character already in the box empties it, then each character of the
            // new text is sent. Both loops go to the screen that was current after the box was
            // clicked.
            for (int i = box.m_94155_().length(); i > 0; i--) s.m_7933_(259, 0, 0);
            for (char c : text.toCharArray()) s.m_5534_(c, 0);
        });
    }

    /** Clicks the list's row at x (rows span x 105 to 325 on the 427-wide screen; entries act by how far right the click is). */
    void row(int index, int x) {
        // Adds 5 to the row's top so the click lands inside the row.
        at(x, widget(ObjectSelectionList.class, 0).rowTop(index) + 5);
    }

    /** Searches a picker list and takes its first row. */
    void pick(String search) {
        // The picker's search box is its first text box, and the first row after filtering is
        // taken.
        type(0, search);
        row(0, 200);
    }

    /**
     * Fills the key and text boxes of the translation screen and saves; the last test checks that
     * the editor field that opened it receives the key.
     */
    void translate(String key, String text) {
        type(0, key);
        type(1, text);
        click("Save");
    }

    void fillQuest() {
        // The first Set opens the translation screen for the title, the second the one for the
        // description.
        click("Set", 0);
        translate("quest.test.made", "Made Here");
        click("Set", 1);
        translate("quest.test.made.desc", "Made in the editor.");
        // "..." opens the NPC picker, and the guide is found by search.
        click("...");
        pick("guide");
        click("Require NPC dialogue");
        click("Start automatically");
        click("Repeatable");
        // Typing "sec" and pressing the key is expected to leave test:second as the only parent in
        // QUEST.
        click("Parent quests");
        type(0, "sec");
        key(257);
        click("Done");

        click("Objectives & Rewards");
        click("Objectives (0)");
        click("Add kill");
        click("Add collect");
        click("Add dialogue");
        // Rows 0 to 2 are the kill, collect and dialogue objectives, in the order added; a click
        // at x 250 opens a row's edit screen.
        row(0, 250); // edit
        type(0, "hunt");
        click("...");
        pick("dummy");
        // The fourth text box of the kill form gives the kill count of 2 in QUEST.
        type(3, "2");
        click("Done");
        row(1, 250);
        type(0, "gems");
        click("...");
        type(0, "apple");
        at(124, 61); // the item grid's first cell
        click("Done");
        row(2, 250);
        type(0, "talk");
        type(2, "test:guide");
        click("Done");
        click("Done");

        click("Objectives & Rewards");
        click("Rewards");
        // 15 in the first box becomes the reward's xp.
        type(0, "15");
        click("Add item");
        type(0, "diamond");
        at(124, 61);
        row(0, 265); // [+]
        click("Done");

        click("Dialogue & Style");
        click("Dialogues (0)");
        // Adds three lines, each saved with its own key and translated text.
        for (String line : List.of("hi", "x", "bye")) {
            click("Add");
            translate("quest.test.made." + line, line + ".");
        }
        // Trace of the list: [hi, x, bye]; removing x gives [hi, bye]; moving bye up gives [bye,
        // hi]; re-keying hi gives the [bye, hello] order in QUEST.
        row(1, 300); // remove x
        row(1, 205); // move bye up
        row(1, 259); // edit hi
        type(0, "quest.test.made.hello");
        click("Save");
        click("Done");
        click("Dialogue & Style");
        click("Greetings (0)");
        type(0, "npc.test.guide.hello");
        click("Add");
        click("Done");
        click("Dialogue & Style");
        // On the last tab, the first two boxes take the style id and the accept message key.
        type(0, "test:dark");
        type(1, "quest.test.made.accepted_by_the_player");
    }

    void fillWave() {
        click("Objectives & Rewards");
        click("Waves (0)");
        click("Add wave");
        row(0, 257); // edit
        click("On accept"); // the trigger cycles
        click("On objective");
        // Boxes 1, 2 and 4 give delay_ticks 40, spawn_radius 5.0 and boss_bar_name.
        type(1, "40");
        type(2, "5");
        type(4, "quest.test.made.boss");
        // One click on each toggle leads to show_boss_bar true and must_clear false in WAVES.
        click("Show boss bar");
        click("Must be cleared");
        click("Mobs (0)");
        click("Add mob");
        row(0, 257);
        click("...");
        pick("dummy");
        // Boxes 1, 2, 3 and 9 give count 3, custom_name Brute, max_health 30.0 and the nbt string.
        type(1, "3");
        type(2, "Brute");
        type(3, "30");
        type(9, "{Glowing:1b}");
        // One click leads to persistent false in WAVES.
        click("Persistent");
        click("Effects (0)");
        click("Add effect");
        pick("glow");
        row(0, 160); // amplifier +1
        row(0, 205); // duration: next step
        // Five Done presses are expected to lead back to the editor, where Export is pressed next.
        for (int i = 0; i < 5; i++) click("Done");
    }

    static String describe(QuestDefinition d) {
        // Joins a definition's fields into one string so two definitions can be compared with
        // assertEquals. Each objective is listed by type, id, label, required count and target,
        // and each wave by its toJson output.
        return Arrays.asList(d.title(), d.description(), d.guiStyleId(), d.npcId(), d.requireNpcDialogue(), d.parentIds(),
                d.objectives().stream().map(o -> o.getType() + " " + o.getId() + " " + o.getLabel() + " " + o.getRequired() + " " + target(o)).toList(),
                d.waves().stream().map(w -> w.toJson()).toList(), d.dialogues(), d.acceptMessageKey(), d.completeMessageKey(),
                d.reward().xp, d.reward().items, d.autoStart(), d.repeatable()).toString();
    }

    static Object target(QuestObjective o) {
        // Any objective that is neither a kill nor a collect objective is cast to
        // DialogueObjective.
        return o instanceof KillObjective k ? k.getEntityType()
                : o instanceof CollectObjective c ? c.getItemId() : ((DialogueObjective) o).getNpcId();
    }

    @Test
    void fillsInTheQuestThroughItsTabsAndSubScreens() throws IOException {
        fillQuest();
        click("Export");
        assertEquals(JsonParser.parseString(QUEST), exported().get(0));
    }

    @Test
    void editsAWaveWithAMobAndAnEffect() throws IOException {
        fillWave();
        click("Export");
        assertEquals(JsonParser.parseString(WAVES), exported().get(0).get("waves"));
    }

    static JsonObject made() {
        // QUEST with the WAVES array added under "waves", which is the full export of fillQuest()
        // followed by fillWave().
        JsonObject quest = JsonParser.parseString(QUEST).getAsJsonObject();
        quest.add("waves", JsonParser.parseString(WAVES));
        return quest;
    }

    /** A datapack holding the quest as test:made. */
    static Path pack(Path dir, JsonObject quest) throws IOException {
        // Writes the quest under data/test/quests so it loads as test:made, and returns the pack
        // root for TestGame.start.
        Path file = dir.resolve("data/test/quests/made.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, quest.toString());
        return dir;
    }

    @Test
    void exportWritesQuestAndTranslationsTellsThePlayerAndLoadsBack(@TempDir Path dir) throws IOException {
        fillQuest();
        fillWave();
        click("Export");
        // Export closes the editor and reports the file name in chat.
        assertNull(screen());
        assertTrue(client.f_91074_.getChatLog().get(0).getString().startsWith("Quest exported to quest_export_"));

        JsonObject quest = exported().get(0);
        assertEquals(made(), quest);
        // The translations file holds only the texts typed into translation screens. hello carries
        // "hi." because the key was changed after that text was saved.
        assertEquals(JsonParser.parseString("""
                {"quest.test.made": "Made Here", "quest.test.made.desc": "Made in the editor.",
                 "quest.test.made.bye": "bye.", "quest.test.made.hello": "hi."}"""), exported().get(1));

        // A new server loads the exported file, and its registered definition must match one built
        // directly from made().
        server = TestGame.start(pack(dir, quest));
        ResourceLocation id = new ResourceLocation("test", "made");
        assertEquals(describe(QuestDefinition.fromJson(id, made())), describe(QuestRegistry.INSTANCE.get(id).orElseThrow()));
    }

    @Test
    void importFillsTheEditorAndExportGivesTheSameJson(@TempDir Path dir) throws IOException {
        // Both packs load, so the import list holds test:made among the test pack's quests.
        server = TestGame.start(QuestTestContent.pack(), pack(dir, made()));
        client = server.m_6846_().login("Alex").getClient();
        client.m_91152_(new QuestEditorScreen());
        click("Import");
        List<?> rows = widget(ObjectSelectionList.class, 0).m_6702_();
        // The row whose m_142172_() text is test:made is clicked at x 200 to import it.
        row(rows.indexOf(rows.stream().filter(r -> ((ObjectSelectionList.Entry<?>) r).m_142172_().getString().equals("test:made"))
                .findFirst().orElseThrow()), 200);
        assertInstanceOf(QuestEditorScreen.class, screen());
        click("Export");
        // Exporting the imported quest without changes gives made() again.
        assertEquals(made(), exported().get(0));
    }

    @Test
    void translationEditorSavesTheKeyIntoItsFieldAndCancelKeepsIt() {
        // Saving fills the key into the first box and stores the text under that key.
        click("Set");
        translate("quest.test.five", "Five");
        assertEquals("quest.test.five", widget(EditBox.class, 0).m_94155_());
        assertEquals("Five", TranslationManager.INSTANCE.get("quest.test.five"));

        click("Set");
        // Reopening shows the stored text for the key in the second box.
        assertEquals("Five", widget(EditBox.class, 1).m_94155_());
        type(0, "quest.test.other");
        type(1, "Other");
        // Cancel keeps the first box at the earlier key. TranslationManager.get for the other key
        // is expected to return the key itself, not "Other".
        click("Cancel");
        assertEquals("quest.test.five", widget(EditBox.class, 0).m_94155_());
        assertEquals("quest.test.other", TranslationManager.INSTANCE.get("quest.test.other"));

        // Escape, like Cancel or Done, goes back to the editor.
        click("Set");
        key(256);
        click("Parent quests");
        key(256);
        // Neither Escape changes the field.
        assertEquals("quest.test.five", widget(EditBox.class, 0).m_94155_());
    }
}
