// Stand-in for Minecraft's client: one per connected player (all in this process, as on a LAN), the current one
// being the client whose code is running (its packets, its ticks, a test acting on it).
package net.minecraft.client;

import java.util.function.Supplier;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.network.PacketDistributor;
import org.jetbrains.annotations.Nullable;

public class Minecraft {
    private static Minecraft primary;
    private static final ThreadLocal<Minecraft> CURRENT = new ThreadLocal<>();

    /** player */
    public @Nullable LocalPlayer f_91074_;
    /** level */
    public @Nullable ClientLevel f_91073_;
    /** font */
    public final net.minecraft.client.gui.Font f_91062_ = new net.minecraft.client.gui.Font();
    /** screen */
    public @Nullable net.minecraft.client.gui.screens.Screen f_91080_;
    /** The GUI size of the stand-in window (854x480 at GUI scale 2). */
    public static final int GUI_WIDTH = 427, GUI_HEIGHT = 240;
    /** options */
    public final Options f_91066_ = new Options();
    private final Camera camera = new Camera();
    private @Nullable net.minecraft.server.packs.resources.ResourceManager resourceManager;
    private @Nullable net.minecraft.client.particle.ParticleEngine particleEngine;
    private final net.minecraft.client.sounds.SoundManager soundManager = new net.minecraft.client.sounds.SoundManager();
    /** mouseHandler */
    public final MouseHandler f_91067_ = new MouseHandler(this);

    /** getInstance: the client whose code is running, else the first client made */
    public static Minecraft m_91087_() {
        Minecraft current = CURRENT.get();
        return current != null ? current : primary;
    }

    public Minecraft() {}

    /** Runs the code as this client's (Minecraft.getInstance() answers this client meanwhile). */
    public void runAs(Runnable code) {
        runAs(() -> {
            code.run();
            return null;
        });
    }

    public <T> T runAs(Supplier<T> code) {
        Minecraft before = CURRENT.get();
        CURRENT.set(this);
        try {
            return code.get();
        } finally {
            if (before == null) CURRENT.remove(); else CURRENT.set(before);
        }
    }

    /** Joins the server as the given server player: a client level and a local player with its id and UUID. */
    public void connect(ServerPlayer player) {
        if (primary == null || primary.f_91074_ == null) primary = this;
        runAs(() -> {
            f_91073_ = new ClientLevel(player.m_9236_().m_46472_());
            f_91074_ = new LocalPlayer(f_91073_, new GameProfile(player.m_20148_(), player.m_36316_().getName()));
            f_91074_.m_20234_(player.m_19879_());
            f_91074_.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
            f_91073_.m_7967_(f_91074_);
            syncFrom(player);
        });
    }

    /** Leaves the server: the level and player are dropped. */
    public void disconnect() {
        runAs(() -> {
            f_91073_ = null;
            f_91074_ = null;
        });
    }

    /** What the server sends each tick: the entities the player tracks. */
    public void syncFrom(ServerPlayer player) {
        if (f_91073_ != null) runAs(() -> f_91073_.syncFrom(player.m_9236_(), player, PacketDistributor.TRACKING_RANGE, f_91074_));
    }

    /** tick: ClientTickEvent START, the level's entities, ClientTickEvent END */
    public void m_91398_() {
        runAs(() -> {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            if (f_91073_ != null) f_91073_.m_104804_();
            soundManager.tick(m_91104_());
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        });
    }

    /** setScreen: the old screen is removed, the new one initialised at the window's GUI size */
    public void m_91152_(@Nullable net.minecraft.client.gui.screens.Screen screen) {
        runAs(() -> {
            if (f_91080_ != null) f_91080_.m_7861_();
            f_91080_ = screen;
            if (screen != null) screen.m_6575_(this, GUI_WIDTH, GUI_HEIGHT);
        });
    }

    /** The player uses what it holds in the hand: the item's use runs on this client, then on the server for its player. */
    public void useItem(net.minecraft.world.InteractionHand hand) {
        runAs(() -> {
            f_91074_.m_21120_(hand).m_41682_(f_91073_, f_91074_, hand);
            var server = net.minecraft.server.MinecraftServer.current();
            var sp = server == null ? null : server.m_6846_().m_11259_(f_91074_.m_20148_());
            if (sp != null) sp.m_21120_(hand).m_41682_(sp.m_9236_(), sp, hand);
        });
    }

    /**
     * Renders one frame at the partial tick, as GameRenderer.renderLevel does with nothing drawn: the camera is set
     * up at the entity it follows, ViewportEvent.ComputeCameraAngles may turn it, and it takes the event's angles.
     */
    public Camera renderFrame(float partialTick) {
        return runAs(() -> {
            Entity entity = m_91288_();
            if (entity == null) return camera;
            camera.setup(entity, f_91066_.m_92176_() != CameraType.FIRST_PERSON, partialTick);
            ViewportEvent.ComputeCameraAngles event = new ViewportEvent.ComputeCameraAngles(camera, partialTick, camera.getYaw(), camera.getPitch(), 0.0F);
            MinecraftForge.EVENT_BUS.post(event);
            camera.setAngles(event.getYaw(), event.getPitch(), event.getRoll());
            return camera;
        });
    }

    /** getResourceManager: the client's resources, the classpath's assets (read when first asked) */
    public net.minecraft.server.packs.resources.ResourceManager m_91098_() {
        if (resourceManager == null) resourceManager = new net.minecraft.server.packs.resources.MultiPackResourceManager("assets", java.util.List.of());
        return resourceManager;
    }

    /** The client's particle engine, made when first asked (the mods register their providers then). */
    public net.minecraft.client.particle.ParticleEngine particleEngine() {
        if (particleEngine == null) particleEngine = new net.minecraft.client.particle.ParticleEngine(m_91098_());
        return particleEngine;
    }

    /** getSoundManager */
    public net.minecraft.client.sounds.SoundManager m_91106_() { return soundManager; }

    /** isPaused: the stand-in game has no pause screen */
    public boolean m_91104_() { return false; }

    /** getSingleplayerServer: the server running in this process */
    public @Nullable net.minecraft.server.MinecraftServer m_91092_() { return net.minecraft.server.MinecraftServer.current(); }

    /** The entity this client's camera follows. */
    public @Nullable Entity m_91288_() { return f_91074_; }

    private final java.util.List<Object> received = new java.util.ArrayList<>();

    /** The server's messages this client has handled, in order, as decoded: what reached it over the network. */
    public java.util.List<Object> received() { return received; }
}
