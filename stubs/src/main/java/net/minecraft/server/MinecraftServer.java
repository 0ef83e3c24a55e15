// Stand-in for Minecraft's MinecraftServer: one level, a player list, datapacks from folders, a tick loop and the lifecycle events.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import org.jetbrains.annotations.Nullable;

public class MinecraftServer {
    private final List<Path> datapacks;
    /**
     * One level only: the nether and the end, present in Minecraft, do not exist here.
     */
    private final ServerLevel overworld;
    private final PlayerList playerList;
    private ResourceManager resources;
    private List<PreparableReloadListener> reloadListeners = List.of();
    private final net.minecraft.world.item.crafting.RecipeManager recipes = new net.minecraft.world.item.crafting.RecipeManager();
    private final net.minecraft.world.level.storage.loot.LootDataManager lootData = new net.minecraft.world.level.storage.loot.LootDataManager();
    private int tickCount;
    private static MinecraftServer current;

    /** The running server (the single-player game has one). */
    public static MinecraftServer current() { return current; }

    public MinecraftServer(List<Path> datapacks) {
        this.datapacks = List.copyOf(datapacks);
        this.overworld = new ServerLevel(this, Level.f_46428_);
        this.playerList = new PlayerList(this);
    }

    /** Loads the datapacks, then posts ServerStartedEvent. */
    public void start() {
        // Only ServerStartedEvent is posted; Forge's server also posts ServerAboutToStartEvent and
        // ServerStartingEvent before it.
        current = this;
        reloadResources();
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    /** Reads the datapacks again and runs every listener that mods added through AddReloadListenerEvent. */
    public void reloadResources() {
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(event);
        reloadListeners = event.getListeners();
        resources = new MultiPackResourceManager("data", datapacks);
        recipes.reloadNow(resources);
        lootData.reloadNow(resources);
        reloadListeners.forEach(l -> l.reloadNow(resources));
    }

    public List<PreparableReloadListener> getReloadListeners() { return reloadListeners; }

    /** One game tick: ServerTickEvent START, the level's entities, ServerTickEvent END. */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        tickCount++;
        overworld.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Runs whole game ticks: the server's, what it sends each client about the entities they track, then each client's. */
    public void runTicks(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tickServer();
            for (ServerPlayer p : List.copyOf(playerList.m_11314_())) if (p.getClient() != null) p.getClient().syncFrom(p);
            for (ServerPlayer p : List.copyOf(playerList.m_11314_())) if (p.getClient() != null) p.getClient().m_91398_();
        }
    }

    /** Logs every player out, then posts ServerStoppedEvent. */
    public void stop() {
        // No ServerStoppingEvent is posted and nothing is saved, unlike Forge's server shutdown.
        List.copyOf(playerList.m_11314_()).forEach(playerList::logout);
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        if (current == this) current = null;
    }

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }
    /** overworld */
    public ServerLevel m_129783_() { return overworld; }
    /** getLevel */
    public @Nullable ServerLevel m_129880_(ResourceKey<Level> key) { return overworld.m_46472_().equals(key) ? overworld : null; }
    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() { return List.of(overworld); }
    /** getTickCount */
    public int m_129921_() { return tickCount; }
    /** getResourceManager */
    public ResourceManager m_177941_() { return resources; }
    /** getRecipeManager */
    public net.minecraft.world.item.crafting.RecipeManager m_129894_() { return recipes; }
    /** getLootData */
    public net.minecraft.world.level.storage.loot.LootDataManager m_278653_() { return lootData; }
}
