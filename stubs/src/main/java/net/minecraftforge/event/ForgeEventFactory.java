// Stand-in for Forge's ForgeEventFactory: the client tick events, posted as the client's tick posts them.
package net.minecraftforge.event;

import java.util.function.BooleanSupplier;

import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;

public class ForgeEventFactory {
    /** onPreClientTick, onPostClientTick */
    public static void onPreClientTick() { MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START)); }
    public static void onPostClientTick() { MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END)); }

    /** onPreLevelTick, onPostLevelTick: the stand-in's client tick posts no level tick events, so these post none */
    public static void onPreLevelTick(Level level, BooleanSupplier haveTime) {}
    /**
     * Forge posts TickEvent.LevelTickEvent from both; TickEvent here has no such class.
     */
    public static void onPostLevelTick(Level level, BooleanSupplier haveTime) {}
}
