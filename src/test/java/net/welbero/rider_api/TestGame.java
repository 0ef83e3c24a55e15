package net.welbero.rider_api;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/** The mod loaded as Forge loads it, and a fresh stand-in server for each test. */
public final class TestGame {
    private TestGame() {}

    public static MinecraftServer start(Path... datapacks) {
        ModLoader.load(Dist.CLIENT);
        MinecraftServer previous = MinecraftServer.current();
        if (previous != null) previous.stop();
        MinecraftServer server = new MinecraftServer(List.of(datapacks));
        server.start();
        return server;
    }
}
