// Stand-in for Forge's ClientPlayerNetworkEvent: a client joins or leaves a world.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/**
 * Carries no game mode, player or connection, which Forge's event exposes.
 */
public abstract class ClientPlayerNetworkEvent extends Event {
    /** The client's player and level are set up. */
    public static class LoggingIn extends ClientPlayerNetworkEvent {
    }

    /** The client is leaving: its player and level are still there. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
