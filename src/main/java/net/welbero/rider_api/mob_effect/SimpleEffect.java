/*
 * Provides a plain mob effect that only carries a category and colour and adds no behaviour of its
 * own.
 */
package net.welbero.rider_api.mob_effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class SimpleEffect extends MobEffect {

    public SimpleEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

}
