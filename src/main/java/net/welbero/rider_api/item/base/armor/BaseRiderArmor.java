/*
 * An abstract GeckoLib-drawn armor item that leaves two answers to each piece: the slot it
 * occupies and, per level, player, stack and slot, whether the vanilla parts under it are hidden.
 * Because both are abstract, every concrete piece must answer them.
 */
package net.welbero.rider_api.item.base.armor;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoItem;

/**
 * A rider armor piece drawn with GeckoLib.
 */
public abstract class BaseRiderArmor extends BaseRiderArmorBase implements GeoItem {
    protected BaseRiderArmor(Properties properties) {
        super(properties);
    }

    /** The slot this piece is worn in. */
    public abstract EquipmentSlot getSlot();

    /** True when the vanilla player parts under the worn GeckoLib pieces are hidden. */
    public abstract boolean needInvisibility(Level level, Player player, ItemStack stack, EquipmentSlot slot);
}
