// Stand-in for Forge's FMLCommonSetupEvent, fired on each mod bus by the stand-in ModLoader.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {}
