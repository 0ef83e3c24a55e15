// Stand-in for Minecraft's Tutorial: the hints for a new player; the stand-in gives none.
package net.minecraft.client.tutorial;

import net.minecraft.client.gui.components.toasts.TutorialToast;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.HitResult;
import org.jetbrains.annotations.Nullable;

/**
 * key gives the bare name as literal text, unlike Minecraft's, which gives the bold key binding
 * for "key." plus the name.
 */
public class Tutorial {
    /** onLookAt */
    public void m_120578_(@Nullable ClientLevel level, @Nullable HitResult hit) {}

    /** addTimedToast */
    public void m_120572_(TutorialToast toast, int durationTicks) {}

    /** tick */
    public void m_120596_() {}

    /** key: the name of the key bound to the action */
    public static Component m_120592_(String name) { return Component.m_237113_(name); }
}
