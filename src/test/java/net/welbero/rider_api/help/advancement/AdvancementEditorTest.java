/*
 * Drives the advancement editor screen the way a player would: it clicks widgets found by their
 * labels, scrolls rows into view and types into text boxes. It then presses Export and compares
 * the JSON file the editor writes. Each test starts a server over the advpack resource folder and
 * opens the editor on Alex's client. The exports present at setup are recorded, so export() can
 * find the one new file and stop() can delete only what this test wrote. Helpers fetch the current
 * screen on every call, because clicks open and close sub-pages of the editor.
 */
package net.welbero.rider_api.help.advancement;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;
import net.welbero.rider_api.TestGame;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The advancement editor on the 427x240 stand-in window, over a pack holding the recipe test:gem and the loot table test:chests/bonus. */
class AdvancementEditorTest {
    MinecraftServer server;
    Minecraft client;
    List<Path> before;

    @BeforeEach
    void start() throws IOException, URISyntaxException {
        server = TestGame.start(Path.of(getClass().getResource("/advpack").toURI()));
        client = server.m_6846_().login("Alex").getClient();
        client.m_91152_(new AdvancementEditorScreen());
        before = exports();
    }

    @AfterEach
    void stop() throws IOException {
        server.stop();
        TestGame.deleteNewExports("advancement_export_", before);
    }

    static List<Path> exports() throws IOException {
        return TestGame.exports("advancement_export_");
    }

    Screen screen() { return client.f_91080_; }

    void click(String label) {
        // Labels are matched exactly, and several carry counts such as "Criteria (0)", so the
        // label to click changes as the editor fills in; a miss fails with the label and the
        // screen's m_96636_ text.
        click(screen().m_6702_().stream().filter(c -> c instanceof AbstractWidget b && b.m_6035_().getString().equals(label))
                .map(c -> (AbstractWidget) c).findFirst().orElseThrow(() -> new AssertionError("no " + label + " on " + screen().m_96636_().getString())));
    }

    void click(AbstractWidget w) {
        // The editor's rows scroll with the wheel until the widget shows.
        for (int i = 0; i < 20 && !w.f_93624_; i++) {
            // Widgets above y 48 are scrolled with +1, the rest with -1; after 20 steps the click
            // goes ahead whether or not the widget shows.
            double dy = w.m_252907_() < 48 ? 1 : -1;
            client.runAs(() -> screen().m_6050_(100, 100, dy));
        }
        // Clicks the centre of the widget's box.
        at(w.m_252754_() + w.m_5711_() / 2, w.m_252907_() + w.m_93694_() / 2);
    }

    void at(double x, double y) {
        // The screen is taken before runAs, so the click goes to the screen shown when at was
        // called, even if the click replaces it.
        Screen s = screen();
        client.runAs(() -> s.m_6375_(x, y, 0));
    }

    /** Clicks into the nth text box, deletes its text and types the new one. */
    void type(int n, String text) {
        // n counts only text boxes, in the screen's child order; clicking the box first gives it
        // focus for the key events.
        EditBox box = screen().m_6702_().stream().filter(c -> c instanceof EditBox).map(c -> (EditBox) c).skip(n).findFirst().orElseThrow();
        click(box);
        Screen s = screen();
        client.runAs(() -> {
            // The length is read once, before any key press, so exactly the old text is removed
            // before the new characters are sent one by one.
            for (int i = box.m_94155_().length(); i > 0; i--) s.m_7933_(259, 0, 0);
            for (char c : text.toCharArray()) s.m_5534_(c, 0);
        });
    }

    void enter() {
        Screen s = screen();
        client.runAs(() -> s.m_7933_(257, 0, 0));
    }

    /** The criteria list's row (rows start at y 64, 22 apart; x 250 edits, x 300 removes). */
    void row(int index, int x) { at(x, 69 + index * 22); }

    JsonObject export() throws IOException {
        click("Export");
        // The first export not present at setup is taken as this test's file.
        Path file = exports().stream().filter(p -> !before.contains(p)).findFirst().orElseThrow();
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    static JsonElement json(String text) { return JsonParser.parseString(text); }

    void pickIcon() {
        click("Pick icon");
        type(0, "diamond");
        at(124, 61); // the item grid's first cell
    }

    /** Three criteria, the last removed; the first gets a name, a trigger from the cycle and conditions, the second a typed trigger. */
    void twoCriteria() {
        click("Criteria");
        click("Criteria (0)");
        // Three rows are added before any is edited; removing the third leaves the two that are
        // filled in below.
        for (int i = 0; i < 3; i++) click("Add");
        row(2, 300);
        row(0, 250);
        type(0, "got_gem");
        // One click moves the trigger from minecraft:impossible to minecraft:inventory_changed, as
        // CRITERIA expects.
        click("Trigger: minecraft:impossible");
        // The third text box takes the conditions as JSON text.
        type(2, "{\"items\": [{\"tag\": \"c:gems\", \"count\": {\"min\": 2}}]}");
        click("Done");
        row(1, 250);
        type(0, "ate");
        type(1, "minecraft:consume_item");
        click("Done");
        // The first Done closes the criterion's page, the second the criteria list.
        click("Done");
    }

    static final String CRITERIA = """
            {"got_gem": {"trigger": "minecraft:inventory_changed", "conditions": {"items": [{"tag": "c:gems", "count": {"min": 2}}]}},
             "ate": {"trigger": "minecraft:consume_item"}}""";

    void recipeReward() {
        click("Rewards");
        click("Recipes (0)");
        // "gem" is resolved by the suggestion to the pack's test:gem.
        type(0, "gem");
        enter(); // takes the first suggestion
        click("Done");
    }

    @Test
    void displayPageFillsInTheDisplay() throws IOException {
        pickIcon();
        type(1, "adv.test.made");
        type(2, "Made in the editor.");
        // One click moves the frame from Task to the exported goal.
        click("Frame: Task");
        type(3, "minecraft:story/root");
        click("Pick background");
        type(0, "panel");
        at(53, 74); // the texture grid's first cell
        // Both toggles flip their defaults: show_toast ends false and hidden true.
        click("Show toast");
        click("Hidden");
        JsonObject adv = export();
        assertEquals("minecraft:story/root", adv.get("parent").getAsString());
        // The title is exported as a translate key, while the description is exported as plain
        // text.
        assertEquals(json("""
                {"icon": {"item": "minecraft:diamond"}, "title": {"translate": "adv.test.made"},
                 "description": {"text": "Made in the editor."}, "frame": "goal", "background": "test:textures/gui/parchment_panel_background.png",
                 "show_toast": false, "announce_to_chat": true, "hidden": true}"""), adv.get("display"));
    }

    @Test
    void criteriaAreAddedEditedAndRemovedAndRequiredTogether() throws IOException {
        twoCriteria();
        // Two more, the first of them removed, then one more: the new one takes a name not in use.
        click("Criteria (2)");
        click("Add");
        click("Add");
        row(2, 300);
        click("Add");
        click("Done");
        click("Requirements (0)");
        // AND gives every criterion its own group, in the order the criteria were listed.
        click("All criteria (AND)");
        click("Done");
        JsonObject adv = export();
        JsonObject criteria = json(CRITERIA).getAsJsonObject();
        criteria.add("criterion_3", json("{\"trigger\": \"minecraft:impossible\"}"));
        criteria.add("criterion_4", json("{\"trigger\": \"minecraft:impossible\"}"));
        // JsonObject equality ignores member order, so the generated names can be added in any
        // order; the requirements array, by contrast, is compared in order.
        assertEquals(criteria, adv.get("criteria"));
        assertEquals(json("[[\"got_gem\"], [\"ate\"], [\"criterion_3\"], [\"criterion_4\"]]"), adv.get("requirements"));
    }

    @Test
    void orPutsTheCriteriaInOneGroupAndClearEmptiesTheRequirements() throws IOException {
        twoCriteria();
        click("Requirements (0)");
        click("All criteria (AND)");
        // Clear empties the groups; the screen is then drawn into a recording GuiGraphics so its
        // text can be read.
        click("Clear");
        GuiGraphics g = new GuiGraphics();
        client.runAs(() -> screen().m_88315_(g, 0, 0, 0));
        assertTrue(g.drawnTexts().contains("Groups: 0"));
        // OR puts every criterion into one group.
        click("Any criterion (OR)");
        click("Done");
        assertEquals(json("[[\"got_gem\", \"ate\"]]"), export().get("requirements"));
    }

    @Test
    void rewardsTakeSuggestedRecipesAndLootTables() throws IOException {
        recipeReward();
        type(0, "25x"); // "x" isn't a number: 25 stays
        type(1, "test:reward");
        click("Loot tables (0)");
        type(0, "bonus");
        enter();
        // Loot tables are looked up the same way: "bonus" resolves to test:chests/bonus.
        click("Done");
        assertEquals(json("""
                {"experience": 25, "recipes": ["test:gem"], "loot": ["test:chests/bonus"], "function": "test:reward"}"""),
                export().get("rewards"));
    }

    @Test
    void exportWritesTheAdvancementTellsThePlayerAndCloses() throws IOException {
        pickIcon();
        twoCriteria();
        click("Requirements (0)");
        click("All criteria (AND)");
        click("Done");
        recipeReward();
        JsonObject adv = export();
        // Exporting closes the editor and reports the file in chat.
        assertNull(screen());
        assertTrue(client.f_91074_.getChatLog().get(0).getString().startsWith("Exported to "));
        // Untouched fields export their defaults: empty title and description text, frame task,
        // toast and chat on, not hidden. There is no parent, and rewards holds only the recipes.
        JsonObject expected = json("""
                {"display": {"icon": {"item": "minecraft:diamond"}, "title": {"text": ""}, "description": {"text": ""},
                  "frame": "task", "show_toast": true, "announce_to_chat": true, "hidden": false},
                 "requirements": [["got_gem"], ["ate"]], "rewards": {"recipes": ["test:gem"]}}""").getAsJsonObject();
        expected.add("criteria", json(CRITERIA));
        assertEquals(expected, adv);
    }
}
