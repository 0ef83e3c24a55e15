// Stand-in for the game's start: loads the mods as Forge does, starts the single-player server on the datapack
// folders given as arguments, logs one player in, runs a few ticks and prints what was loaded.
package net.minecraft.client.main;

import java.nio.file.Path;
import java.util.Arrays;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoader;

public class Main {
    public static void main(String[] args) {
        ModLoader.load(Dist.CLIENT);
        MinecraftServer server = new MinecraftServer(Arrays.stream(args).map(Path::of).toList());
        server.start();
        ServerPlayer player = server.m_6846_().login("Dev");
        // The twenty ticks run back to back with no wait, while the game paces its ticks 50
        // milliseconds apart.
        for (int i = 0; i < 20; i++) server.tickServer();
        System.out.println("Mods loaded:");
        ModList.get().getMods().forEach(m -> System.out.println("  " + m.getModId() + " (" + m.getModInfo().getDisplayName() + "): " + m.getMod()));
        System.out.println("Event bus subscribers: " + ModLoader.getSubscribers());
        System.out.println("Datapack reload listeners: " + server.getReloadListeners().stream().map(l -> l.getClass().getSimpleName()).toList());
        System.out.println("Player logged in: " + player.m_36316_().getName() + " " + player.m_20148_()
                + ", capabilities: " + player.getCapabilityNames());
        server.stop();
    }
}
