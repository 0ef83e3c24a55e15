/*
 * Lets a level-wide "time_status" variable slow time (1) or pause it (2) by hooking the client's
 * frame loop and its tick. At the head of runTick it advances the timer through ITimer and, on
 * render frames, runs up to ten extra ticks per frame: rider_api$specialTickStart when slowed,
 * m_91398_ when paused. It then hands the timer's tick delta to TimerClientLevel entity ticking
 * and pauses or resumes sounds, after which the original runTick still runs. At the head of tick,
 * any nonzero status replaces the whole client tick with a copy whose steps are gated by the
 * status and by speed_down, then cancels the original. Both hooks read time_status from the level
 * on each call.
 */
package net.welbero.rider_api.mixin.timer.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.platform.WindowEventHandler;

import java.util.Queue;
import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.welbero.rider_api.data.Variables;
import net.welbero.rider_api.help.GJ;
import net.welbero.rider_api.interfaces.timer.ITimer;
import net.welbero.rider_api.interfaces.timer.TimerClientLevel;
import net.minecraft.CrashReport;
import net.minecraft.CrashReportCategory;
import net.minecraft.ReportedException;
import net.minecraft.Util;
import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.Options;
import net.minecraft.client.Timer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.components.toasts.TutorialToast;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.InBedChatScreen;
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
import net.minecraft.network.chat.Component;
import net.minecraft.util.FrameTimer;
import net.minecraft.util.profiling.ProfileResults;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.util.thread.ReentrantBlockableEventLoop;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.extensions.IForgeMinecraft;
import net.minecraftforge.event.ForgeEventFactory;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public abstract class MinecraftMixin extends ReentrantBlockableEventLoop<Runnable> implements WindowEventHandler, IForgeMinecraft {


    /**
     * Shadow fields and methods bind to the target class's own members, so the copied tick logic
     * below reads and writes the live game state; each name must match a member of the target
     * exactly or the mixin cannot be applied.
     */
    @Shadow public ClientLevel f_91073_;
    @Final
    @Shadow private SoundManager f_91043_;
    @Shadow private volatile boolean f_91012_;
    @Final
    @Shadow private Timer f_90991_;
    @Shadow private ProfilerFiller f_91026_;
    @Shadow @Nullable private Overlay f_91081_;
    @Final
    @Shadow
    public GameRenderer f_91063_;
    @Final
    @Shadow
    public Options f_91066_;
    @Shadow public Screen f_91080_;
    @Shadow private int f_91011_;
    @Shadow public MultiPlayerGameMode f_91072_;
    @Shadow public LocalPlayer f_91074_;
    @Final
    @Shadow
    private MusicManager f_91044_;
    @Shadow private TutorialToast f_91025_;
    @Final
    @Shadow
    public ParticleEngine f_91061_;
    @Final
    @Shadow
    public KeyboardHandler f_91068_;
    @Shadow private Connection f_91009_;
    @Shadow protected int f_91078_;
    @Shadow public HitResult f_91077_;
    @Final
    @Shadow
    public Gui f_91065_;
    @Final
    @Shadow
    public LevelRenderer f_91060_;
    @Final
    @Shadow
    public TextureManager f_90987_;
    @Final
    @Shadow
    private Tutorial f_91005_;
    @Shadow @Final private Window f_90990_;
    @Shadow @Nullable private CompletableFuture<Void> f_91024_;
    @Shadow @Final private Queue<Runnable> f_91023_;

    @Shadow @Final public MouseHandler f_91067_;

    @Shadow protected abstract void m_91279_();

    @Shadow protected abstract boolean m_91278_();

    @Shadow public abstract void m_91152_(@Nullable Screen gui);

    @Shadow public abstract void m_91399_();


    @Shadow public abstract void m_91395_();

    @Shadow public abstract CompletableFuture<Void> m_91391_();

    @Shadow protected abstract int m_91275_();

    @Shadow public abstract boolean m_91091_();

    @Shadow public abstract void m_91398_();

    @Shadow @Final private RenderTarget f_91042_;

    @Shadow @Final public static boolean f_91002_;

    @Shadow public boolean f_91079_;

    @Shadow private float f_91013_;

    @Shadow @Final private ToastComponent f_91003_;

    @Shadow @Nullable private ProfileResults f_91056_;

    @Shadow private int f_91016_;

    @Shadow @Nullable private IntegratedServer f_91007_;

    @Shadow @Final public FrameTimer f_91070_;

    @Shadow private long f_91014_;

    @Shadow private long f_91015_;

    @Shadow private static int f_91021_;

    @Shadow public String f_90977_;


    /**
     * Present only to satisfy the superclass constructor; the mixin's members are merged into
     * Minecraft rather than being constructed as a separate object.
     */
    public MinecraftMixin(String p_18765_) {
        super(p_18765_);
    }

    @Unique private float rider_api$pausePartialTick;
    /**
     * True from the first frame with status 2 until sounds are resumed, so the resume call is made
     * once rather than on every frame.
     */
    @Unique private boolean rider_api$soundsPaused;
    // time_status: 1 slows time, 2 pauses it
    @Inject(method = "runTick", at = @At("HEAD"), cancellable = true)
    public void runTick(boolean renderTick, CallbackInfo ci){
        // The cast succeeds only if the Timer instance also implements ITimer; otherwise it throws
        // ClassCastException.
        ITimer timer = (ITimer) this.f_90991_;
        // Without a ClientLevel nothing here runs, and since this injection never cancels, the
        // unmodified runTick handles the frame either way.
        if (this.f_91073_ != null) {
            // Values other than 1 and 2 skip both extra-tick loops but still reach the entity
            // ticking and the sound resume below.
            int timeStatus =  (int) Variables.getVariable(this.f_91073_,"time_status");
            // The timer is advanced on every frame that has a level, whatever the status, and its
            // return value sizes the loops below.
            int ticks = timer.rider_api$advanceTime(Util.m_137550_());
            if (timeStatus == 1) {
                if (renderTick) {
                    // Capped at 10 per frame: with ticks = 25 only 10 special ticks run on this
                    // frame, with ticks = 0 none run, and non-render frames run none at all.
                    for(int i = 0; i < Math.min(10, ticks); ++i) {
                        rider_api$specialTickStart(timeStatus);
                    }
                }
            } else if (timeStatus == 2) {
                if (renderTick) {
                    for(int i = 0; i < Math.min(10, ticks); ++i) {
                        // While paused, m_91398_ is called instead of the special tick, under the
                        // same cap of 10 per render frame.
                        this.m_91398_();
                    }
                }
            }
            // Rate-based entity ticking runs for every status except 2 and only while f_91012_ is
            // false; a level that does not implement TimerClientLevel fails the pattern match and
            // is skipped.
            if (timeStatus != 2 && !this.f_91012_ && this.f_91073_ instanceof TimerClientLevel timerLevel) {
                timerLevel.rider_api$tickEntitiesByRate(timer.rider_api$tickDelta());
            }
            // State 2 pauses the sounds (m_120391_); the first frame of another state resumes
            // them (m_120407_) once, unless the game itself is paused.
            if (timeStatus == 2) {
                // Called on every paused frame, not only the first one.
                this.f_91043_.m_120391_( );
                rider_api$soundsPaused = true;
            } else if (rider_api$soundsPaused && !this.f_91012_) {
                this.f_91043_.m_120407_();
                rider_api$soundsPaused = false;
            }

        }
    }

    @Unique
    private void rider_api$specialTickStart(int timeStatus){
        // Needs both the level and the player; otherwise the special tick does nothing.
        if (this.f_91073_ != null && this.f_91074_ != null) {
            // speed_down is true when the player is not a slow entity (one kept moving while time is
            // slowed), so the !speed_down branches below run only for a slow-entity player.
            boolean speed_down = !GJ.TimerControl.isSlowEntity(this.f_91074_);

            // Only for a slow-entity player does this counter drop by one per special tick, and it
            // never goes below 0.
            if (!speed_down && this.f_91011_ > 0) {
                --this.f_91011_;
            }

            // These three calls run on every special tick whatever speed_down is; the first always
            // receives 1.0F.
            this.f_91063_.m_109087_(1.0F);
            this.f_91005_.m_120578_(this.f_91073_, this.f_91077_);
            this.f_91065_.m_193832_(this.f_91012_ || timeStatus == 2);


            // With no screen open, a player for whom m_21224_ is true gets m_91152_(null),
            // otherwise one for whom m_5803_ is true gets a new InBedChatScreen; an open
            // InBedChatScreen gets m_193839_ once m_5803_ turns false.
            if (this.f_91080_ == null && this.f_91074_ != null) {
                if (this.f_91074_.m_21224_() && !(this.f_91080_ instanceof DeathScreen)) {
                    this.m_91152_(null);
                } else if ((this.f_91074_ != null && this.f_91074_.m_5803_()) && (this.f_91073_ != null)) {
                    this.m_91152_(new InBedChatScreen());
                }
            } else if (this.f_91080_ instanceof InBedChatScreen inbedchatscreen && (this.f_91074_ != null && !this.f_91074_.m_5803_())) {
                inbedchatscreen.m_193839_();
            }


            // For a slow-entity player with neither an overlay nor a screen, m_91279_ runs and
            // f_91078_ counts down by one toward 0; an open screen instead pins f_91078_ at 10000
            // in the next block.
            if (!speed_down && this.f_91081_ == null && this.f_91080_ == null) {
                this.m_91279_();
                if (this.f_91078_ > 0) {
                    --this.f_91078_;
                }
            }

            if (!speed_down && this.f_91080_ != null) {
                this.f_91078_ = 10000;
            }

            // The screen itself is ticked only when the player is not a slow entity, the reverse
            // of the key handling above; the call goes through Screen.m_96579_ with a label and
            // the screen's class name.
            if (speed_down && this.f_91080_ != null) {
                Screen.m_96579_(this.f_91080_::m_86600_, "Ticking screen", this.f_91080_.getClass().getCanonicalName());
            }

            if (this.f_91073_ != null && this.f_91074_ != null) {
                if (!this.f_91012_ && this.f_91073_ != null) {
                    this.f_91072_.m_105287_();
                }

                if (!this.f_91066_.f_92063_) {
                    this.f_91065_.m_93091_();
                }

                if (!this.f_91012_ || timeStatus == 2) {
                    this.f_91063_.m_109148_();
                }

                if (!speed_down){
                    this.f_91068_.m_90931_();
                }

                // Runs once per special tick, so per frame the slow-time entity tick runs min(10,
                // ticks) times; for example ticks = 3 gives three calls.
                if (this.f_91073_ instanceof TimerClientLevel timerLevel && timeStatus == 1) {
                    timerLevel.rider_api$tickEntitiesTimeSlow();
                }

            }
        }
    }

    /**
     * While time_status is nonzero this replaces the whole client tick with a reordered copy,
     * skipping steps by status or speed_down, and ci.cancel() at the end stops the original tick.
     * With status 0 or no level the method returns at once and the normal tick proceeds.
     */
    @Inject(method = "tick",at = @At("HEAD"), cancellable = true)
    public void tickM(CallbackInfo ci){
        if (f_91073_ != null && (int) Variables.getVariable(this.f_91073_,"time_status") != 0) {
            // Stays true when the player is null or the status is neither 1 nor 2, so every gated
            // step then runs.
            boolean speed_down = true;
            int timeStatus = (int) Variables.getVariable(this.f_91073_,"time_status");
            if (this.f_91073_ != null && this.f_91074_ != null) {
                // Status 1 enables the gated steps for a player that is not a slow entity; status
                // 2 enables them only when isPauseEntity is true. The status is read again from
                // the level for each comparison.
                if ((int) Variables.getVariable(this.f_91073_,"time_status") == 1) {
                    speed_down = !GJ.TimerControl.isSlowEntity(this.f_91074_);
                } else if ((int) Variables.getVariable(this.f_91073_,"time_status") == 2 ) {
                    speed_down = GJ.TimerControl.isPauseEntity(this.f_91074_);
                }
            }

            if (speed_down && this.f_91011_ > 0) {
                --this.f_91011_;
            }
            // The pre-client-tick event fires on every replaced tick and is matched by
            // onPostClientTick just before cancelling, so listeners still see one pair per tick.
            ForgeEventFactory.onPreClientTick();
            this.f_91026_.m_6180_("gui");
            if (speed_down) {
                this.f_91065_.m_193832_(this.f_91012_);
            }

            this.f_91026_.m_7238_();

            if (speed_down) {
                this.f_91063_.m_109087_(1.0F);
            }
            if (speed_down) {
                this.f_91005_.m_120578_(this.f_91073_, this.f_91077_);
            }
            this.f_91026_.m_6180_("gameMode");
            if (!this.f_91012_ && this.f_91073_ != null && speed_down) {
                this.f_91072_.m_105287_();
            }
            this.f_91026_.m_6182_("textures");
            // Skipped only while paused; during slow time this call runs for every player
            // regardless of speed_down.
            if (this.f_91073_ != null && timeStatus != 2) {
                this.f_90987_.m_7673_();
            }

            if (speed_down) {
                if (this.f_91080_ == null && this.f_91074_ != null) {
                    if (this.f_91074_.m_21224_() && !(this.f_91080_ instanceof DeathScreen)) {
                        this.m_91152_(null);
                    } else if ((this.f_91074_ != null && this.f_91074_.m_5803_()) && (this.f_91073_ != null)) {
                        this.m_91152_(new InBedChatScreen());
                    }
                } else if (this.f_91080_ instanceof InBedChatScreen inbedchatscreen && (this.f_91074_ != null && !this.f_91074_.m_5803_())) {
                    inbedchatscreen.m_193839_();
                }
            }

            if (speed_down && this.f_91080_ != null) {
                this.f_91078_ = 10000;
            }

            // The screen is ticked on every replaced tick whatever speed_down is, while the 10000
            // reset above is gated.
            if (this.f_91080_ != null) {
                Screen.m_96579_(this.f_91080_::m_86600_, "Ticking screen", this.f_91080_.getClass().getCanonicalName());
            }

            if (!this.f_91066_.f_92063_) {
                this.f_91065_.m_93091_();
            }
            // Here speed_down true enables m_91279_ and the keyboard tick, the reverse of
            // rider_api$specialTickStart, where only a slow-entity player gets them.
            if (speed_down && this.f_91081_ == null && (this.f_91080_ == null )) {
                this.f_91026_.m_6182_("Keybindings");
                this.m_91279_();
                if (this.f_91078_ > 0) {
                    --this.f_91078_;
                }
            }

            if (this.f_91073_ != null) {
                this.f_91026_.m_6182_("gameRenderer");
                if (speed_down && !this.f_91012_) {
                    this.f_91063_.m_109148_();
                }

                this.f_91026_.m_6182_("levelRenderer");
                // These level-side steps depend only on f_91012_ and not on the status, so they
                // still run while paused.
                if (!this.f_91012_) {
                    this.f_91060_.m_109823_();
                }

                this.f_91026_.m_6182_("level");
                if (!this.f_91012_) {
                    // The level's counter is decremented toward 0 and never below.
                    if (this.f_91073_.m_104819_() > 0) {
                        this.f_91073_.m_6580_(this.f_91073_.m_104819_() - 1);
                    }

                    this.f_91073_.m_104804_();
                }
            } else if (this.f_91063_.m_109149_() != null  && timeStatus != 2) {
                this.f_91063_.m_109086_();
            }

            // Music and sound-manager updates are skipped entirely while paused, which pairs with
            // runTick's m_120391_ call on the sound manager.
            if (!this.f_91012_ && timeStatus != 2) {
                this.f_91044_.m_120183_();
            }

            if (timeStatus != 2) {
                this.f_91043_.m_120389_(this.f_91012_);
            }

            if (this.f_91073_ != null) {
                if (!this.f_91012_) {
                    // Entered at most once while the option flag f_92031_ stays false: the toast
                    // is queued, the flag is set so later ticks skip this branch, and m_92169_ is
                    // called on the options.
                    if (!this.f_91066_.f_92031_ && m_91278_()) {
                        Component title = Component.m_237115_("tutorial.socialInteractions.title");
                        Component description = Component.m_237110_("tutorial.socialInteractions.description", Tutorial.m_120592_("socialInteractions"));
                        this.f_91025_ = new TutorialToast(TutorialToast.Icons.SOCIAL_INTERACTIONS, title, description, true);
                        this.f_91005_.m_120572_(this.f_91025_, 160);
                        this.f_91066_.f_92031_ = true;
                        this.f_91066_.m_92169_();
                    }

                    this.f_91005_.m_120596_();

                    // The supplier () -> true is passed to both Forge level-tick events and to the
                    // level tick itself.
                    ForgeEventFactory.onPreLevelTick(this.f_91073_, () -> true);
                    try {
                        this.f_91073_.m_104726_(() -> true);
                    } catch (Throwable throwable) {
                        CrashReport crashreport = CrashReport.m_127521_(throwable, "Exception in world tick");
                        if (this.f_91073_ == null) {
                            CrashReportCategory crashreportcategory = crashreport.m_127514_("Affected level");
                            crashreportcategory.m_128159_("Problem", "Level is null!");
                        } else {
                            this.f_91073_.m_6026_(crashreport);
                        }

                        throw new ReportedException(crashreport);
                    }
                    ForgeEventFactory.onPostLevelTick(this.f_91073_, () -> true);
                }
                this.f_91026_.m_6182_("animateTick");
                // Runs only when f_91012_ is false, with three values taken from the player.
                if (!this.f_91012_ && this.f_91073_ != null) {
                    this.f_91073_.m_104784_(this.f_91074_.m_146903_(), this.f_91074_.m_146904_(), this.f_91074_.m_146907_());
                }
                this.f_91026_.m_6182_("particles");
                if (!this.f_91012_) {
                    this.f_91061_.m_107388_();
                }
            } else if (this.f_91009_ != null) {
                this.f_91026_.m_6182_("pendingConnection");
                this.f_91009_.m_129483_();
            }
            this.f_91026_.m_6182_("keyboard");
            if (speed_down) {
                this.f_91068_.m_90931_();
            }
            this.f_91026_.m_7238_();
            ForgeEventFactory.onPostClientTick();
            // Cancelling stops the original tick from running a second set of updates after this
            // copy.
            ci.cancel();
        }
    }



}
