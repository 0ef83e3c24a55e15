// Stand-in for Minecraft's RandomLookAroundGoal.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    /**
     * Ignores the mob; the goal never acts.
     */
    public RandomLookAroundGoal(Mob mob) {}
}
