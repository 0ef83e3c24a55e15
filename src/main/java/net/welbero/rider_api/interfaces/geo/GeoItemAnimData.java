/*
 * Keeps the name of a triggered animation inside an item stack's NBT under one fixed key, so it
 * can be read back, replaced or cleared later.
 */
package net.welbero.rider_api.interfaces.geo;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class GeoItemAnimData {
    public static final String TRIGGERED_ANIMATION = "rider_api_triggered_animation";

    private GeoItemAnimData() {}

    public static String get(ItemStack stack) {
        CompoundTag nbt = stack.m_41783_();
        // Returns null when the stack has no tag or the key is absent.
        return nbt != null && nbt.m_128441_(TRIGGERED_ANIMATION) ? nbt.m_128461_(TRIGGERED_ANIMATION) : null;
    }

    public static void set(ItemStack stack, String animation) {
        // Writes nothing when this check on the stack is true.
        if (stack.m_41619_()) return;
        stack.m_41784_().m_128359_(TRIGGERED_ANIMATION, animation);
    }

    public static void remove(ItemStack stack) {
        CompoundTag nbt = stack.m_41783_();
        if (nbt != null) nbt.m_128473_(TRIGGERED_ANIMATION);
    }
}
