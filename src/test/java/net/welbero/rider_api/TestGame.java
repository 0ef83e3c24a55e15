/*
 * Gives tests a newly started server with the mod loaded. It also has helpers that find and clean
 * up files a test wrote to the working directory.
 */
package net.welbero.rider_api;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/** The mod loaded as Forge loads it, and a fresh stand-in server for each test. */
public final class TestGame {
    private TestGame() {}

    /**
     * Loading the mod on each call and stopping whichever server is current keeps one running
     * server per test. Any datapack paths given are passed to the new server in order.
     */
    public static MinecraftServer start(Path... datapacks) {
        ModLoader.load(Dist.CLIENT);
        MinecraftServer previous = MinecraftServer.current();
        if (previous != null) previous.stop();
        MinecraftServer server = new MinecraftServer(List.of(datapacks));
        server.start();
        return server;
    }

    /** The files an editor's export wrote to the working directory, by name prefix. */
    public static List<Path> exports(String prefix) throws IOException {
        // Files.list does not recurse and keeps the directory open, hence try-with-resources;
        // sorting keeps the order the same between calls.
        try (Stream<Path> files = Files.list(Path.of("."))) {
            return files.filter(p -> p.getFileName().toString().startsWith(prefix)).sorted().toList();
        }
    }

    /** Deletes the exports a test wrote: those not there before it. */
    public static void deleteNewExports(String prefix, List<Path> before) throws IOException {
        // A file counts as new only if it is absent from before. This holds when before also came
        // from exports with the same prefix, because both lists then hold the same ./name paths.
        for (Path p : exports(prefix)) if (!before.contains(p)) Files.delete(p);
    }
}
