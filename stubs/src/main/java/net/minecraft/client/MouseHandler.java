// Stand-in for Minecraft's MouseHandler: the mouse's button, scroll and movement callbacks of a client.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

public class MouseHandler {
    /** minecraft */
    private final Minecraft f_91503_;
    private double xpos, ypos, accumulatedDX, accumulatedDY;
    private int activeButton = -1;

    public MouseHandler(Minecraft minecraft) {
        this.f_91503_ = minecraft;
    }

    /** onPress: a press goes to the open screen */
    private void m_91530_(long window, int button, int action, int mods) {
        // Presses and releases only reach the open screen; with no screen, no key mapping is
        // pressed, and no Forge mouse-button events are posted, unlike Minecraft's onPress.
        if (f_91503_.f_91080_ != null && action == GLFW.GLFW_PRESS) f_91503_.f_91080_.m_6375_(xpos, ypos, button);
        if (f_91503_.f_91080_ != null && action == GLFW.GLFW_RELEASE) f_91503_.f_91080_.m_6348_(xpos, ypos, button);
        activeButton = action == GLFW.GLFW_PRESS ? button : -1;
    }

    /** onMove: while a button is held, the open screen is told of the drag */
    private void m_91561_(long window, double x, double y) {
        double dx = x - xpos, dy = y - ypos;
        xpos = x;
        ypos = y;
        if (f_91503_.f_91080_ != null && activeButton != -1) f_91503_.f_91080_.m_7979_(x, y, activeButton, dx, dy);
    }

    /** onScroll: to the open screen, else the player's hotbar selection */
    private void m_91526_(long window, double xOffset, double yOffset) {
        if (f_91503_.f_91080_ != null) f_91503_.f_91080_.m_6050_(xpos, ypos, yOffset);
        else if (f_91503_.f_91074_ != null) f_91503_.f_91074_.m_150109_().m_35988_(yOffset);
    }

    /** turnPlayer: turns the player by the mouse movement since the last frame */
    public void m_91523_() {
        // Raw deltas go to the turn, with no sensitivity, smoothing or inverted-Y handling as in
        // Minecraft's turnPlayer.
        if (f_91503_.f_91074_ != null) f_91503_.f_91074_.m_19884_(accumulatedDX, accumulatedDY);
        accumulatedDX = 0;
        accumulatedDY = 0;
    }

    /** The user clicks the button at x, y (GUI coordinates): the press callback, as this client's. */
    public void click(double x, double y, int button) {
        xpos = x;
        ypos = y;
        f_91503_.runAs(() -> m_91530_(0L, button, GLFW.GLFW_PRESS, 0));
    }

    /** The user moves the pointer to x, y (GUI coordinates), dragging if a button is held: the move callback, as this client's. */
    public void moveTo(double x, double y) {
        f_91503_.runAs(() -> m_91561_(0L, x, y));
    }

    /** The user lets the button go where the pointer is: the release callback, as this client's. */
    public void release(int button) {
        f_91503_.runAs(() -> m_91530_(0L, button, GLFW.GLFW_RELEASE, 0));
    }

    /** The user turns the wheel: the scroll callback, as this client's. */
    public void scroll(double yOffset) {
        f_91503_.runAs(() -> m_91526_(0L, 0.0, yOffset));
    }

    /** The user moves the mouse by dx, dy; the next frame turns the player. */
    public void move(double dx, double dy) {
        accumulatedDX += dx;
        accumulatedDY += dy;
        f_91503_.runAs(this::m_91523_);
    }
}
