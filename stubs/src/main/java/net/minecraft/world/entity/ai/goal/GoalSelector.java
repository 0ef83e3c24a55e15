// Stand-in for Minecraft's GoalSelector: keeps the goals a mob registers.
package net.minecraft.world.entity.ai.goal;

import java.util.Map;
import java.util.TreeMap;

public class GoalSelector {
    /**
     * Keyed by priority, so a second goal at one priority replaces the first; Minecraft keeps
     * both.
     */
    private final Map<Integer, Goal> goals = new TreeMap<>();

    /** addGoal */
    public void m_25352_(int priority, Goal goal) { goals.put(priority, goal); }

    public Map<Integer, Goal> getGoals() { return goals; }
}
