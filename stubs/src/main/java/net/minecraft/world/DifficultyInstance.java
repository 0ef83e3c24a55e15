// Stand-in for Minecraft's DifficultyInstance: the local difficulty (normal, everywhere, in the stand-in level).
package net.minecraft.world;

public class DifficultyInstance {
    /** getEffectiveDifficulty */
    public float m_19048_() { return 2.0F; }
}
