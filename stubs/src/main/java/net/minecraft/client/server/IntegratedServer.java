// Stand-in for Minecraft's IntegratedServer: the single-player server a client runs; the stand-in server runs apart.
package net.minecraft.client.server;

public class IntegratedServer {}
