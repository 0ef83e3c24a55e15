// Stand-in for Minecraft's ScreenRectangle: an area of the screen.
package net.minecraft.client.gui.navigation;

public record ScreenRectangle(int x, int y, int width, int height) {
    /** bottom */
    public int m_274349_() { return y + height; }
}
