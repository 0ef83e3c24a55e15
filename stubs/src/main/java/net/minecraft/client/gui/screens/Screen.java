// Stand-in for Minecraft's Screen: a titled screen that takes the mouse's clicks and scrolls while it is open.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public abstract class Screen {
    /** title */
    protected final Component f_96539_;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** mouseClicked: true when the click was used */
    public boolean m_6375_(double mouseX, double mouseY, int button) { return false; }

    /** mouseScrolled: true when the scroll was used */
    public boolean m_6050_(double mouseX, double mouseY, double delta) { return false; }
}
