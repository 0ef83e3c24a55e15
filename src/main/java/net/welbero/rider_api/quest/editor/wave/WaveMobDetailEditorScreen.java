/*
 * Builds a scrolling form for one wave mob entry, writing each field into the passed WaveMobData
 * as it is edited. The entity id can be typed or chosen through EntityPickerScreen, whose callback
 * sets both the data and the text box so they agree. Attribute fields are stored as entered, count
 * and NBT get a floor or a default, and the last button opens the effect list editor on the mob's
 * own effects list.
 */
package net.welbero.rider_api.quest.editor.wave;

import net.welbero.rider_api.quest.editor.EntityPickerScreen;
import net.welbero.rider_api.quest.editor.QuestEditorData;
import net.welbero.rider_api.quest.editor.common.ScrollFormScreen;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** 波次中单个怪物的详细属性编辑。 */
public class WaveMobDetailEditorScreen extends ScrollFormScreen {

    private final QuestEditorData.WaveMobData mob;

    public WaveMobDetailEditorScreen(Screen parent, QuestEditorData.WaveMobData mob) {
        super(parent, Component.m_237115_("gui.api.wave.mob.title"));
        this.mob = mob;
    }

    @Override
    protected void buildForm() {
        label("gui.api.wave.mob.entity");
        EditBox entityBox = editBox(mob.entity, v -> mob.entity = v.trim());
        label("gui.api.wave.mob.pick_entity");
        button(Component.m_237113_("..."), b ->
                this.f_96541_.m_91152_(new EntityPickerScreen(this, id -> {
                    mob.entity = id;
                    entityBox.m_94144_(id);
                })));

        label("gui.api.wave.mob.count");
        // Values below 1 are stored as 1, so the count never drops under one.
        editBoxInt(mob.count, v -> mob.count = Math.max(1, v));

        label("gui.api.wave.mob.custom_name");
        editBox(mob.customName, v -> mob.customName = v.trim());

        label("gui.api.wave.mob.max_health");
        // Attribute values are stored exactly as parsed, with no range limits applied here.
        editBoxDouble(mob.maxHealth, v -> mob.maxHealth = v);
        label("gui.api.wave.mob.armor");
        editBoxDouble(mob.armor, v -> mob.armor = v);
        label("gui.api.wave.mob.attack");
        editBoxDouble(mob.attackDamage, v -> mob.attackDamage = v);
        label("gui.api.wave.mob.speed");
        editBoxDouble(mob.movementSpeed, v -> mob.movementSpeed = v);
        label("gui.api.wave.mob.knockback");
        editBoxDouble(mob.knockbackResistance, v -> mob.knockbackResistance = v);
        label("gui.api.wave.mob.follow_range");
        editBoxDouble(mob.followRange, v -> mob.followRange = v);

        label("gui.api.wave.mob.nbt");
        // A blank NBT string is stored as "{}"; other text is kept untrimmed.
        editBox(mob.nbt, v -> mob.nbt = v.isBlank() ? "{}" : v);

        checkbox("gui.api.wave.mob.name_visible", mob.nameVisible, v -> mob.nameVisible = v);
        checkbox("gui.api.wave.mob.persistent", mob.persistent, v -> mob.persistent = v);

        // Passes the mob's effects list itself, so changes made in that editor land in this mob's
        // data.
        button(Component.m_237110_("gui.api.wave.mob.edit_effects", mob.effects.size()),
                b -> this.f_96541_.m_91152_(new EffectListEditorScreen(this, mob.effects)));
    }
}
