// Stand-in for Minecraft's KeyboardHandler: the stand-in client's keys are pressed through its screens.
package net.minecraft.client;

public class KeyboardHandler {
    /** tick */
    public void m_90931_() {}
}
