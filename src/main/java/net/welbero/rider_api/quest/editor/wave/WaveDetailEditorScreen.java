/*
 * Builds a scrolling form for one wave's settings, writing each field straight into the passed
 * WaveData through the callbacks given to the ScrollFormScreen helpers. The trigger button cycles
 * through TRIGGERS and rebuilds the form, since the objective fields exist only while the trigger
 * is on_objective. Objective choices come from the shared QuestEditorData, and the last button
 * opens the mob list editor for this wave.
 */
package net.welbero.rider_api.quest.editor.wave;

import java.util.List;

import net.welbero.rider_api.quest.editor.QuestEditorData;
import net.welbero.rider_api.quest.editor.common.ScrollFormScreen;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** 波次综合编辑：触发条件 + 延迟 + kill 要求 + 播报 + BossBar。 */
public class WaveDetailEditorScreen extends ScrollFormScreen {

    /**
     * Sets the cycling order of the trigger button; each id also forms a translation key in
     * triggerName.
     */
    private static final List<String> TRIGGERS = List.of(
            "on_accept", "on_objective", "after_previous_cleared", "manual");

    private final QuestEditorData data;
    private final QuestEditorData.WaveData wave;

    public WaveDetailEditorScreen(Screen parent, QuestEditorData data, QuestEditorData.WaveData wave) {
        super(parent, Component.m_237115_("gui.api.wave.detail.title"));
        this.data = data;
        this.wave = wave;
    }

    @Override
    protected void buildForm() {
        label("gui.api.wave.field.id");
        // A blank entry keeps the previous id instead of clearing it; other input is trimmed.
        editBox(wave.id, v -> wave.id = v.isBlank() ? wave.id : v.trim());

        label("gui.api.wave.field.trigger");
        button(triggerName(wave.trigger), b -> {
            // An unknown trigger gives index −1, and (−1+1)%4 = 0 moves it to on_accept.
            int i = TRIGGERS.indexOf(wave.trigger);
            wave.trigger = TRIGGERS.get((i + 1) % TRIGGERS.size());
            b.m_93666_(triggerName(wave.trigger));
            // Needed because whether the objective fields appear is decided only when the form is
            // built.
            rebuild();
        });

        if (wave.trigger.equals("on_objective")) {
            label("gui.api.wave.field.trigger_objective");
            EditBox box = editBox(wave.triggerObjective, v -> wave.triggerObjective = v.trim());
            // The cycling button appears only when objectives exist, which keeps ids.size() above
            // zero for the modulo below.
            if (!data.objectives.isEmpty()) {
                label("gui.api.wave.field.pick_objective");
                button(Component.m_237115_("gui.api.wave.field.next_objective"), b -> {
                    var ids = data.objectives.stream().map(o -> o.id).toList();
                    // Same wrap as the trigger: a typed id not in the list gives −1 and jumps to
                    // the first objective, and the last objective wraps to the first.
                    int i = ids.indexOf(wave.triggerObjective);
                    wave.triggerObjective = ids.get((i + 1) % ids.size());
                    box.m_94144_(wave.triggerObjective);
                });
            }
        }

        label("gui.api.wave.field.delay");
        // Negative delays are stored as 0.
        editBoxInt(wave.delayTicks, v -> wave.delayTicks = Math.max(0, v));

        label("gui.api.wave.field.radius");
        // A zero or negative radius falls back to 8.0.
        editBoxDouble(wave.spawnRadius, v -> wave.spawnRadius = v <= 0 ? 8.0 : v);

        label("gui.api.wave.field.announce");
        editBox(wave.announce, v -> wave.announce = v.trim());

        label("gui.api.wave.field.boss_bar_name");
        editBox(wave.bossBarName, v -> wave.bossBarName = v.trim());

        checkbox("gui.api.wave.field.show_boss_bar", wave.showBossBar, v -> wave.showBossBar = v);
        checkbox("gui.api.wave.field.must_clear", wave.mustClear, v -> wave.mustClear = v);

        // The label shows how many mob entries the wave has at the moment the form is built.
        button(Component.m_237110_("gui.api.wave.field.edit_mobs", wave.mobs.size()),
                b -> this.f_96541_.m_91152_(new WaveMobListEditorScreen(this, wave)));
    }

    private void rebuild() { this.m_232761_(); }

    public static Component triggerName(String trigger) {
        return Component.m_237115_("gui.api.wave.trigger." + trigger);
    }
}
