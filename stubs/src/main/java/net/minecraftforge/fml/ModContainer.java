// Stand-in for Forge's ModContainer: a loaded mod, its info, its mod event bus and its instance.
package net.minecraftforge.fml;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.forgespi.language.IModInfo;

/**
 * Concrete here; Forge's is abstract, with getEventBus on FMLModContainer.
 */
public class ModContainer {
    private final IModInfo info;
    private final IEventBus modBus;
    Object instance;

    public ModContainer(IModInfo info, IEventBus modBus) {
        this.info = info;
        this.modBus = modBus;
    }

    public String getModId() { return info.getModId(); }
    public IModInfo getModInfo() { return info; }
    public IEventBus getEventBus() { return modBus; }
    public Object getMod() { return instance; }
}
