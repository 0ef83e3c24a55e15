// Stand-in for Forge's IModBusEvent marker.
package net.minecraftforge.fml.event;

public interface IModBusEvent {}
