/*
 * Tests the quest style editor by driving it through TestGame: a server starts, a client logged in
 * as Alex opens StyleEditorScreen, and helpers turn pixel points, widget labels and typed text
 * into mouse and key events. Every pointer helper draws a frame first, so clicks land on the
 * latest layout. Each test edits colours, a texture or the box layout, presses Export and reads
 * the new style_export_ file as JSON. The last test also writes that JSON into a data folder and
 * loads it back through GuiStyleRegistry on a new server. Export files made during a test are
 * deleted afterwards.
 */
package net.welbero.rider_api.quest.editor.style;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.welbero.rider_api.TestGame;
import net.welbero.rider_api.quest.client.style.GuiStyle;
import net.welbero.rider_api.quest.client.style.GuiStyleRegistry;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The style editor on the 427x240 stand-in window, scrolled by 70 px so that the dialogue colours show. */
class StyleEditorTest {
    MinecraftServer server;
    Minecraft client;
    /**
     * Export files that existed before the test; export() and stop() treat only files outside this
     * list as made by the test.
     */
    List<Path> before;

    @BeforeEach
    void start() throws IOException {
        server = TestGame.start();
        client = server.m_6846_().login("Alex").getClient();
        client.m_91152_(new StyleEditorScreen());
        // Taken after the screen opens and before any click, so every export the test triggers is
        // new relative to it.
        before = exports();
    }

    @AfterEach
    void stop() throws IOException {
        server.stop();
        // Deletes only the exports missing from before, so files from earlier runs stay.
        TestGame.deleteNewExports("style_export_", before);
    }

    static List<Path> exports() throws IOException {
        return TestGame.exports("style_export_");
    }

    Screen screen() { return client.f_91080_; }

    /** A frame, which places the colour fields, then the texts it drew. */
    List<String> render() {
        GuiGraphics g = new GuiGraphics();
        Screen s = screen();
        client.runAs(() -> s.m_88315_(g, 0, 0, 0));
        return g.drawnTexts();
    }

    /** The picker's count of the textures it shows. */
    int found() {
        // substring(7) drops the seven characters of "Found: ", so "Found: 2" yields 2; a frame
        // without that text throws NoSuchElementException.
        return Integer.parseInt(render().stream().filter(t -> t.startsWith("Found: ")).findFirst().orElseThrow().substring(7));
    }

    void press(double x, double y) {
        // A frame is drawn before every press so that widget positions, including scrolled rows,
        // match the current layout when the click is hit-tested.
        render();
        client.f_91067_.click(x, y, 0);
    }

    void click(double x, double y) {
        press(x, y);
        client.f_91067_.release(0);
    }

    void drag(double x, double y, double toX, double toY) {
        press(x, y);
        client.f_91067_.moveTo(toX, toY);
        client.f_91067_.release(0);
    }

    void click(String label) {
        // Only the first child widget with an equal label is used, so a label repeated on several
        // rows, such as "...", always hits the first in child order; no match fails with an
        // AssertionError naming the label.
        AbstractWidget w = screen().m_6702_().stream().filter(c -> c instanceof AbstractWidget b && b.m_6035_().getString().equals(label))
                .map(c -> (AbstractWidget) c).findFirst().orElseThrow(() -> new AssertionError("no " + label));
        click(w.m_252754_() + w.m_5711_() / 2, w.m_252907_() + w.m_93694_() / 2);
    }

    /** Clears the focused box (eight backspaces) and types the text. */
    void type(String text) {
        Screen s = screen();
        client.runAs(() -> {
            // Eight backspaces empty a box only if it holds at most eight characters; longer
            // content would leave characters behind.
            for (int i = 0; i < 8; i++) s.m_7933_(259, 0, 0);
            for (char c : text.toCharArray()) s.m_5534_(c, 0);
        });
    }

    void scrollToColours() {
        // The pointer is moved first so the scroll lands over the scrollable area; the five
        // notches give the 70 px offset that the coordinates in editColours assume.
        client.f_91067_.moveTo(100, 100);
        client.f_91067_.scroll(-5);
    }

    JsonObject export() throws IOException {
        click("Export");
        // Any new export file counts, and findFirst takes the first in list order, so each test
        // exports once; Export also closes the screen, so it must be the last UI step.
        Path file = exports().stream().filter(p -> !before.contains(p)).findFirst().orElseThrow();
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    /** The border's hex box gets FF112233; the title's picker drags its red slider to the middle (0x80). */
    void editColours() {
        scrollToColours();
        click(150, 157);
        type("FF112233");
        click(100, 177); // the title's swatch opens the picker at 49, 144
        drag(73, 170, 128, 170); // the R row: pressed at 0, dragged to the middle
        click(300, 100); // outside: the picker closes
    }

    void pickTexture() {
        click("...");
        click(213, 35); // the search box
        type("panel");
        click(53, 74); // the grid's first cell
    }

    /**
     * The box's right edge from 373 to 353 (width 300), then its top padding line from 104 to 110 (padding 30), then its
     * bottom edge from 180 to 190 in five moves, a frame after each (height 110).
     */
    void moveBox() {
        click("Edit layout");
        drag(373, 130, 353, 130);
        drag(213, 104, 213, 110);
        press(213, 180);
        for (int y = 182; y <= 190; y += 2) {
            client.f_91067_.moveTo(213, y);
            render();
        }
        client.f_91067_.release(0);
        click("Done");
    }

    @Test
    void hexTextAndThePickerSetColours() throws IOException {
        editColours();
        JsonObject dialogue = export().getAsJsonObject("dialogue");
        assertEquals("0xFF112233", dialogue.get("border_color").getAsString());
        assertEquals("0xFF80D700", dialogue.get("title_color").getAsString());
    }

    @Test
    void textThatIsNotHexLeavesTheColourAsItWas() throws IOException {
        scrollToColours();
        click(150, 157);
        type("FF12345g");
        // The expected 0x0FF12345 is the seven digits FF12345 typed before the g, so the colour
        // kept is the last text that parsed.
        assertEquals("0x0FF12345", export().getAsJsonObject("dialogue").get("border_color").getAsString());
    }

    @Test
    void texturePickerListsFiltersAndWritesThePickedId() {
        click("...");
        assertTrue(found() >= 2); // this one and the mod's own
        click(213, 35);
        type("panel");
        assertEquals(1, found());
        click(53, 74);
        assertInstanceOf(StyleEditorScreen.class, screen());
        // skip(1) passes over the first edit box; the second one holds the picked texture id.
        assertEquals("test:textures/gui/parchment_panel_background.png", screen().m_6702_().stream().filter(c -> c instanceof EditBox)
                .map(c -> ((EditBox) c).m_94155_()).skip(1).findFirst().orElseThrow());

        // Each button is drawn once: the rows only where they show in the scroll area.
        List<String> shown = render();
        assertEquals(1, Collections.frequency(shown, "Export"));
        // The expected count is the "..." widgets whose f_93624_ flag is set, so rows scrolled out
        // of view must not be drawn.
        assertEquals(screen().m_6702_().stream().filter(c -> c instanceof AbstractWidget w && w.f_93624_ && w.m_6035_().getString().equals("...")).count(),
                Collections.frequency(shown, "..."));
        click("...");
        Screen picker = screen();
        client.runAs(() -> picker.m_7933_(256, 0, 0)); // Escape
        assertInstanceOf(StyleEditorScreen.class, screen());
    }

    @Test
    void layoutDragsAreKeptByDone() throws IOException {
        moveBox();
        JsonObject dialogue = export().getAsJsonObject("dialogue");
        assertEquals(300, dialogue.get("box_width").getAsInt());
        assertEquals(110, dialogue.get("box_height").getAsInt());
        // The padding must equal {"top": 30} exactly, so the export writes no other side after
        // only the top line was moved.
        assertEquals(JsonParser.parseString("{\"top\": 30}"), dialogue.get("padding"));
    }

    @Test
    void exportTellsThePlayerClosesAndLoadsBackThroughTheRegistry(@TempDir Path dir) throws IOException {
        pickTexture();
        editColours();
        moveBox();
        JsonObject style = export();
        assertNull(screen());
        assertTrue(client.f_91074_.getChatLog().get(0).getString().startsWith("Exported to "));

        // This path under data/test/quest_gui_styles is what lets the registry find the style as
        // test:made once a server loads dir.
        Path file = dir.resolve("data/test/quest_gui_styles/made.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, style.toString());
        // A new server started on dir reads the written JSON, so the asserts below check the
        // export round trip and not the editor's state.
        server = TestGame.start(dir);
        GuiStyle made = GuiStyleRegistry.INSTANCE.get(new ResourceLocation("test", "made")).orElseThrow();
        assertEquals(new ResourceLocation("test", "textures/gui/parchment_panel_background.png"), made.dialogueBgTexture);
        assertEquals(0xFF112233, made.dialogueBorderColor);
        assertEquals(0xFF80D700, made.dialogueTitleColor);
        assertEquals(300, made.dialogueBoxWidth);
        assertEquals(30, made.dialoguePaddingTop);
    }
}
