// Stand-in for Minecraft's TutorialToast: a tutorial hint with an icon, a title and a message.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

public class TutorialToast {
    public enum Icons { SOCIAL_INTERACTIONS }

    /**
     * Every argument is dropped, while Minecraft's toast keeps them to draw its icon, title and
     * message.
     */
    public TutorialToast(Icons icon, Component title, @Nullable Component message, boolean progressable) {}
}
