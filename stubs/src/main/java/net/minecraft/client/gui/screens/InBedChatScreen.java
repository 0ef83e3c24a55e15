// Stand-in for Minecraft's InBedChatScreen: the screen open while the player sleeps.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

/**
 * onPlayerWokeUp does nothing here; Minecraft's closes the screen, or opens chat with the text
 * typed so far.
 */
public class InBedChatScreen extends Screen {
    public InBedChatScreen() {
        super(Component.m_237113_("In bed"));
    }

    /** onPlayerWokeUp */
    public void m_193839_() {}
}
