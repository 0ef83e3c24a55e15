/*
 * Provides a tab with three 220-wide buttons that open the objective list, wave list and reward
 * editors. Each editor gets the host screen as its parent and works on the shared QuestEditorData
 * or its objectives list. The objective and wave buttons show counts in their labels.
 */
package net.welbero.rider_api.quest.editor;

import net.welbero.rider_api.quest.editor.wave.WaveListEditorScreen;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.tabs.GridLayoutTab;
import net.minecraft.client.gui.layouts.GridLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ObjectivesRewardsTab extends GridLayoutTab {

    public ObjectivesRewardsTab(Screen screen, QuestEditorData data) {
        super(Component.m_237115_("gui.api.editor.tab.objectives"));
        // Rows are added to f_267367_ through this helper, one button after another.
        GridLayout.RowHelper rows = f_267367_.m_267750_(6).m_264606_(1);

        // The count is read once, here, so the label stays the same after objectives are added or
        // removed, until this tab is built again.
        rows.m_264139_(Button.m_253074_(
                        Component.m_237110_("gui.api.editor.btn.edit_objectives", data.objectives.size()),
                        b -> screen.getMinecraft().m_91152_(
                                new ObjectiveListEditorScreen(screen, data.objectives)))
                .m_252780_(220).m_253136_());

        // The wave editor gets the whole data object, not only the waves list.
        rows.m_264139_(Button.m_253074_(
                        Component.m_237110_("gui.api.editor.btn.edit_waves", data.waves.size()),
                        b -> screen.getMinecraft().m_91152_(
                                new WaveListEditorScreen(screen, data)))
                .m_252780_(220).m_253136_());

        // The reward editor also works on the whole data object.
        rows.m_264139_(Button.m_253074_(
                        Component.m_237115_("gui.api.editor.btn.edit_rewards"),
                        b -> screen.getMinecraft().m_91152_(
                                new RewardEditorScreen(screen, data)))
                .m_252780_(220).m_253136_());
    }
}
