// Stand-in for Forge's RegisterCapabilitiesEvent, fired on the mod bus by the stand-in ModLoader.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
    public <T> void register(Class<T> type) {
        CapabilityManager.INSTANCE.get(type.getName(), true);
    }
}
