/*
 * Builds a three-tab quest editor around one QuestEditorData that every tab and the import screen
 * receive by reference. Export serializes that instance to a pretty-printed JSON file and passes
 * the strings it uses to TranslationManager to write a second file. Import hands the same instance
 * to QuestImportScreen, which fills it in place through copyFrom.
 */
package net.welbero.rider_api.quest.editor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileWriter;
import java.util.HashSet;
import java.util.Set;

import net.welbero.rider_api.quest.editor.translation.TranslationManager;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.tabs.GridLayoutTab;
import net.minecraft.client.gui.components.tabs.TabManager;
import net.minecraft.client.gui.components.tabs.TabNavigationBar;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The tabbed quest editor. Holds a {@link QuestEditorData} that all tabs
 * read from and write into. Bottom of the screen shows the action bar with
 * export and import buttons.
 */
public class QuestEditorScreen extends Screen {

    /**
     * Pretty printing makes the exported quest file readable by people.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Final and shared: the tabs and QuestImportScreen all get this same object, so nothing may
     * replace it; imports change its contents instead.
     */
    private final QuestEditorData data = new QuestEditorData();
    private TabManager tabManager;
    private TabNavigationBar tabBar;

    public QuestEditorScreen() {
        super(Component.m_237115_("gui.api.editor.title"));
    }

    @Override
    protected void m_7856_() {
        // The TabManager gets two callbacks that forward to this screen's m_142416_ and m_169411_,
        // so the widgets it manages are registered with this screen.
        tabManager = new TabManager(child -> this.m_142416_(child), widget -> this.m_169411_(widget));

        // Each tab is built with the shared data, so all three read and write the same instance.
        GridLayoutTab basicInfoTab = new BasicInfoTab(this, data);
        GridLayoutTab objectivesTab = new ObjectivesRewardsTab(this, data);
        GridLayoutTab dialogueTab = new DialogueStyleTab(this, data);

        tabBar = TabNavigationBar.m_267630_(tabManager, this.f_96543_)
                .m_267824_(basicInfoTab, objectivesTab, dialogueTab)
                .m_267625_();

        this.m_142416_(tabBar);
        tabBar.m_276089_(0, false);
        tabBar.m_267766_();

        // The tab area starts at the y read from the tab bar and its height is f_96544_ minus that
        // y minus 40. With f_96544_ = 240 and top = 24, it is 176 high.
        int top = tabBar.m_264198_().m_274349_();
        tabManager.m_267817_(new ScreenRectangle(0, top, this.f_96543_, this.f_96544_ - top - 40));

        // Bottom action buttons
        this.m_142416_(Button.m_253074_(
                Component.m_237115_("gui.api.editor.export"), b -> exportJson())
                .m_252987_(this.f_96543_ / 2 - 100, this.f_96544_ - 54, 96, 20)
                .m_253136_());

        // The two 96-wide buttons sit 4 either side of f_96543_ / 2. With f_96543_ = 320, export
        // spans 60–156 and import 164–260.
        this.m_142416_(Button.m_253074_(
                Component.m_237115_("gui.api.editor.import"), b -> {
                    // Passes this screen as the parent and the shared data as the target, so the
                    // import writes into the instance the tabs hold.
                    this.f_96541_.m_91152_(new QuestImportScreen(this, data));
                })
                .m_252987_(this.f_96543_ / 2 + 4, this.f_96544_ - 54, 96, 20)
                .m_253136_());
    }

    private void exportJson() {
        try {
            JsonObject root = data.toJson();

            // 1. Export the Quest JSON
            File jsonFile = new File("quest_export_" + System.currentTimeMillis() + ".json");
            // Writes as UTF-8, and try-with-resources closes the file before the translation step
            // begins.
            try (FileWriter w = new FileWriter(jsonFile, java.nio.charset.StandardCharsets.UTF_8)) {
                GSON.toJson(root, w);
            }

            // 2. Gather all translatable strings used in the quest
            Set<String> usedKeys = new HashSet<>();
            // Title and description are added even when empty; the removeIf below drops empty
            // strings.
            usedKeys.add(data.title);
            usedKeys.add(data.description);
            data.objectives.forEach(o -> usedKeys.add(o.label));
            data.waves.forEach(w -> {
                if (!w.announce.isEmpty()) usedKeys.add(w.announce);
                if (!w.bossBarName.isEmpty()) usedKeys.add(w.bossBarName);
                w.mobs.forEach(m -> {
                    if (!m.customName.isEmpty()) usedKeys.add(m.customName);
                });
            });
            // A HashSet keeps a string used in several places only once.
            usedKeys.addAll(data.dialogues);
            if (data.acceptMessageKey != null) usedKeys.add(data.acceptMessageKey);
            if (data.completeMessageKey != null) usedKeys.add(data.completeMessageKey);

            // Filter out empty strings
            usedKeys.removeIf(String::isEmpty);

            // 3. Write the matching translations
            File enFile = new File("quest_export_en_us_" + System.currentTimeMillis() + ".json");
            // Both files are created by relative name, so they resolve against the process working
            // directory.
            TranslationManager.INSTANCE.exportFiltered(usedKeys, enFile);

            this.f_96541_.f_91074_.m_213846_(Component.m_237110_("gui.api.editor.export_success_with_lang", jsonFile.getName(), enFile.getName()));
            // Runs m_7379_ only after both files have been written; on a failure, the editor stays
            // open.
            this.m_7379_();
        } catch (Exception ex) {
            // Catches any Exception from serializing, writing or the translation export, and
            // reports it with the exception message.
            this.f_96541_.f_91074_.m_213846_(Component.m_237110_("gui.api.editor.export_failed", ex.getMessage()));
        }
    }

    @Override
    public boolean m_7043_() { return false; }
}
