// Stand-in for Minecraft's ToastComponent: the toasts shown in the corner; nothing is drawn.
package net.minecraft.client.gui.components.toasts;

/**
 * Has no members, while Minecraft's ToastComponent queues toasts through addToast and draws them.
 */
public class ToastComponent {}
