// Stand-in for Forge's FMLEnvironment: the stand-in game runs as a development environment unless told otherwise.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Fixed at CLIENT, unlike Forge.
     */
    public static final Dist dist = Dist.CLIENT;
    public static boolean production = Boolean.getBoolean("fml.production");
}
