// Stand-in for Minecraft's EntityDataAccessor: a synched data slot's id and serializer.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {}
