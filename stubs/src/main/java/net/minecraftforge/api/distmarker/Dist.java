// Stand-in for Forge's Dist: the stand-in game runs client and server in one process, as single-player does.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;

    public boolean isClient() { return this == CLIENT; }
}
