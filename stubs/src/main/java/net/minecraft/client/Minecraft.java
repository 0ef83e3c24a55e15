// Stand-in for Minecraft's client: one per connected player (all in this process, as on a LAN), the current one
// being the client whose code is running (its packets, its ticks, a test acting on it).
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Supplier;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;
import net.minecraft.Util;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.components.toasts.TutorialToast;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.tutorial.Tutorial;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.FrameTimer;
import net.minecraft.util.profiling.ProfileResults;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.util.thread.ReentrantBlockableEventLoop;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.network.PacketDistributor;
import org.jetbrains.annotations.Nullable;

public class Minecraft extends ReentrantBlockableEventLoop<Runnable> {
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
    /** mouseHandler */
    public final MouseHandler f_91067_ = new MouseHandler(this);
    /** The milliseconds of one stand-in frame (runFrames): two frames a tick. */
    public static final long FRAME_MILLIS = 25;
    /** timer: 20 ticks a second on the game's clock */
    private final Timer f_90991_ = new Timer(20.0F, Util.m_137550_());
    /** soundManager, musicManager */
    private final SoundManager f_91043_ = new SoundManager();
    private final MusicManager f_91044_ = new MusicManager();
    /** pause: the stand-in client never pauses */
    private volatile boolean f_91012_;
    /** profiler */
    private ProfilerFiller f_91026_ = ProfilerFiller.EMPTY;
    /** gameMode, hitResult */
    public MultiPlayerGameMode f_91072_ = new MultiPlayerGameMode();
    public @Nullable HitResult f_91077_;
    /** gui, gameRenderer, levelRenderer, particleEngine, textureManager, keyboardHandler, tutorial: nothing drawn */
    public final Gui f_91065_ = new Gui();
    public final GameRenderer f_91063_ = new GameRenderer();
    public final LevelRenderer f_91060_ = new LevelRenderer();
    public ParticleEngine f_91061_ = new ParticleEngine(m_91098_());
    public final TextureManager f_90987_ = new TextureManager();
    public final KeyboardHandler f_91068_ = new KeyboardHandler();
    private final Tutorial f_91005_ = new Tutorial();
    /** The rest of the state the mod's MinecraftMixin shadows; the stand-in client doesn't use it. */
    private @Nullable Overlay f_91081_;
    private int f_91011_;
    protected int f_91078_;
    private @Nullable TutorialToast f_91025_;
    private @Nullable Connection f_91009_;
    private final Window f_90990_ = new Window();
    private @Nullable CompletableFuture<Void> f_91024_;
    private final Queue<Runnable> f_91023_ = new ConcurrentLinkedQueue<>();
    private final RenderTarget f_91042_ = new RenderTarget();
    public static final boolean f_91002_ = false;
    public boolean f_91079_;
    private float f_91013_;
    private final ToastComponent f_91003_ = new ToastComponent();
    private @Nullable ProfileResults f_91056_;
    private int f_91016_;
    private @Nullable IntegratedServer f_91007_;
    public final FrameTimer f_91070_ = new FrameTimer();
    private long f_91014_;
    private long f_91015_;
    private static int f_91021_;
    public String f_90977_ = "";

    /** getInstance: the client whose code is running, else the first client made */
    public static Minecraft m_91087_() {
        Minecraft current = CURRENT.get();
        return current != null ? current : primary;
    }

    public Minecraft() {
        super("Client");
    }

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
            MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.ClientPlayerNetworkEvent.LoggingOut());
            f_91073_ = null;
            f_91074_ = null;
        });
    }

    /** What the server sends each tick: the entities the player tracks. */
    public void syncFrom(ServerPlayer player) {
        if (f_91073_ != null) runAs(() -> f_91073_.syncFrom(player.m_9236_(), player, PacketDistributor.TRACKING_RANGE, f_91074_));
    }

    /**
     * Runs the given number of frames as this client's: each moves the game's clock on by FRAME_MILLIS and runs
     * runTick.
     */
    public void runFrames(int frames) {
        runAs(() -> {
            for (int i = 0; i < frames; i++) {
                Util.advanceMillis(FRAME_MILLIS);
                m_91383_(true);
            }
        });
    }

    /** runTick: the timer is advanced to the clock and the ticks it yields run, at most 10; nothing is drawn */
    private void m_91383_(boolean renderLevel) {
        if (renderLevel) {
            int ticks = f_90991_.m_92525_(Util.m_137550_());
            for (int i = 0; i < Math.min(10, ticks); i++) m_91398_();
        }
    }

    /** tick: ClientTickEvent START, the level's entities, ClientTickEvent END */
    public void m_91398_() {
        runAs(() -> {
            // Only the tick events, the level's entity ticks and the sound manager's tick run
            // here; Minecraft's tick also ticks the GUI, the open screen, keybinds, renderers,
            // particles, music and the tutorial.
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            if (f_91073_ != null) f_91073_.m_104804_();
            f_91043_.tick(m_91104_());
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        });
    }

    /** handleKeybinds: the stand-in's keys reach the screens directly */
    protected void m_91279_() {}

    /** Whether the tutorial's social-interactions hint is due: the stand-in gives no hints */
    protected boolean m_91278_() { return false; }

    /** The client methods the mod's MinecraftMixin shadows and doesn't call. */
    public void m_91399_() {}
    public void m_91395_() {}
    public CompletableFuture<Void> m_91391_() { return CompletableFuture.completedFuture(null); }
    protected int m_91275_() { return 0; }
    public boolean m_91091_() { return false; }

    /** getSoundManager */
    public SoundManager m_91106_() { return f_91043_; }

    /** setScreen: the old screen is removed, the new one initialised at the window's GUI size */
    public void m_91152_(@Nullable net.minecraft.client.gui.screens.Screen screen) {
        runAs(() -> {
            // Unlike Minecraft's setScreen, a null screen stays null (no title or death screen
            // takes its place), no Forge screen-opening event is posted and the mouse is neither
            // grabbed nor released.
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
            renderLevelAndHands(entity, partialTick);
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
        return f_91061_;
    }


    /** isPaused: the stand-in game has no pause screen */
    public boolean m_91104_() { return false; }

    /** getSingleplayerServer: the server running in this process */
    public @Nullable net.minecraft.server.MinecraftServer m_91092_() { return net.minecraft.server.MinecraftServer.current(); }

    private final net.minecraft.client.renderer.entity.EntityRenderDispatcher entityRenderDispatcher = new net.minecraft.client.renderer.entity.EntityRenderDispatcher();
    private net.minecraft.client.renderer.RenderBuffers renderBuffers = new net.minecraft.client.renderer.RenderBuffers();
    private float frameTime;

    /** getEntityRenderDispatcher, renderBuffers (new for each frame), getFrameTime (the partial tick of the frame) */
    public net.minecraft.client.renderer.entity.EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }
    public net.minecraft.client.renderer.RenderBuffers m_91269_() { return renderBuffers; }
    public float m_91296_() { return frameTime; }

    /**
     * The rest of GameRenderer.render's frame, nothing drawn: the level's stages (RenderLevelStageEvent), its entities
     * through the dispatcher (the camera's own entity only when the camera is detached) and, in first person, the hands
     * (RenderHandEvent, then RenderArmEvent for an empty main hand, then the vanilla arm unless canceled).
     */
    private void renderLevelAndHands(Entity cameraEntity, float partialTick) {
        frameTime = partialTick;
        // A new RenderBuffers is made every frame, so a buffer source fetched in an earlier frame
        // is not the one m_91269_ returns now; Minecraft keeps one RenderBuffers for the client's
        // whole life.
        renderBuffers = new net.minecraft.client.renderer.RenderBuffers();
        var buffers = renderBuffers.m_110104_();
        // The pose stack is never turned to the camera's pitch and yaw as in Minecraft's
        // renderLevel, so stage events and entity renders see an identity pose.
        var pose = new com.mojang.blaze3d.vertex.PoseStack();
        var cameraPos = camera.m_90583_();
        boolean firstPerson = f_91066_.m_92176_() == CameraType.FIRST_PERSON;
        for (var stage : net.minecraftforge.client.event.RenderLevelStageEvent.Stage.values()) {
            if (stage == net.minecraftforge.client.event.RenderLevelStageEvent.Stage.AFTER_ENTITIES && f_91073_ != null) {
                for (Entity e : f_91073_.getAllEntities()) {
                    if (e == cameraEntity && firstPerson) continue;
                    // Every entity is rendered with no frustum or distance culling, and with the
                    // same fixed light value instead of the light the dispatcher would read from
                    // the level at the entity.
                    entityRenderDispatcher.m_114384_(e, net.minecraft.util.Mth.m_14139_(partialTick, e.f_19854_, e.m_20185_()) - cameraPos.f_82479_,
                            net.minecraft.util.Mth.m_14139_(partialTick, e.f_19855_, e.m_20186_()) - cameraPos.f_82480_,
                            net.minecraft.util.Mth.m_14139_(partialTick, e.f_19856_, e.m_20189_()) - cameraPos.f_82481_,
                            net.minecraft.util.Mth.m_14179_(partialTick, e.f_19859_, e.m_146908_()), partialTick, pose, buffers, 0xF000F0);
                }
            }
            MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.RenderLevelStageEvent(stage, pose, partialTick, camera));
        }
        if (!firstPerson || f_91074_ == null || f_91074_.m_150108_()) return;
        for (var hand : net.minecraft.world.InteractionHand.values()) {
            var stack = f_91074_.m_21120_(hand);
            var handPose = new com.mojang.blaze3d.vertex.PoseStack();
            if (MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.RenderHandEvent(hand, handPose, buffers, 0xF000F0, partialTick, 0.0F, 0.0F, stack))) continue;
            // A held item is never drawn here, where Minecraft's first-person hand renderer draws
            // it; only an empty main hand goes on to the arm.
            if (!stack.m_41619_() || hand != net.minecraft.world.InteractionHand.MAIN_HAND) continue;
            var arm = f_91074_.m_5737_();
            if (MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.RenderArmEvent(handPose, buffers, 0xF000F0, f_91074_, arm))) continue;
            var renderer = (net.minecraft.client.renderer.entity.player.PlayerRenderer) (Object) entityRenderDispatcher.m_114382_(f_91074_);
            if (arm == net.minecraft.world.entity.HumanoidArm.RIGHT) renderer.m_117813_(handPose, buffers, 0xF000F0, f_91074_);
            else renderer.m_117770_(handPose, buffers, 0xF000F0, f_91074_);
        }
    }

    /** The entity this client's camera follows. */
    public @Nullable Entity m_91288_() { return f_91074_; }

    private final java.util.List<Object> received = new java.util.ArrayList<>();

    /** The server's messages this client has handled, in order, as decoded: what reached it over the network. */
    public java.util.List<Object> received() { return received; }
}
