// Stand-in for Forge's IForgeMinecraft: Forge's additions to the client; the mod calls none of them.
package net.minecraftforge.client.extensions;

/**
 * Empty here; Forge's declares default methods for the client.
 */
public interface IForgeMinecraft {}
