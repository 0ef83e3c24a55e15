// Stand-in for Forge's EventBus BusBuilder: hands out a new bus.
package net.minecraftforge.eventbus.api;

import net.minecraftforge.eventbus.EventBus;

public final class BusBuilder {
    public static BusBuilder builder() { return new BusBuilder(); }

    public IEventBus build() { return new EventBus(); }
}
