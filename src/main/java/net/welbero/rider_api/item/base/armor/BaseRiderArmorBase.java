/*
 * An item base that leaves two choices to subclasses: first-person arm rendering and the skill
 * list. Both are asked per player, so one item can answer differently for each wearer.
 * limitToRenderArmor takes a client player, so it is only asked on the client.
 */
package net.welbero.rider_api.item.base.armor;

import java.util.List;

import net.welbero.rider_api.help.skill.Skill;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Base of a rider's armor items: whether its GeckoLib arm takes the vanilla arm's place in first person, and the
 * skills the skill wheel offers while it is worn on the head.
 */
public abstract class BaseRiderArmorBase extends Item {
    protected BaseRiderArmorBase(Properties properties) {
        super(properties);
    }

    /** True when the worn chest piece's GeckoLib arm is drawn in first person in place of the vanilla arm. */
    public abstract boolean limitToRenderArmor(AbstractClientPlayer player, ItemStack stack);

    /** The skills SkillWheelScreen offers when it is opened without a list. */
    public abstract List<Skill> getSkillList(Player player);
}
