// Stand-in for Forge's PlayerContainerEvent: posted when a player opens or closes a container.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

/**
 * Holds no menu; Forge's gives getContainer.
 */
public class PlayerContainerEvent extends PlayerEvent {
    public PlayerContainerEvent(Player player) { super(player); }

    public static class Close extends PlayerContainerEvent {
        public Close(Player player) { super(player); }
    }
}
