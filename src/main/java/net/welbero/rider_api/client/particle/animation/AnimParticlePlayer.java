/*
 * Plays one bone's keyframes from an animation file as a moving particle emitter tied to a player.
 * The constructor loads the bone and any parent bones through AnimationBoneLoader and then
 * registers on an event bus. At the end of each client tick, onClientTick samples the tracks at
 * tick and chains each parent's rotation and position onto the result. It then rotates that point
 * by player.m_146908_() in radians, places it relative to the player and passes it to spawner.
 * Playback ends and the instance unregisters when tick reaches the track's maxTick, when the
 * player is no longer found, or when stop() is called.
 */
package net.welbero.rider_api.client.particle.animation;

import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Animation.json のボーンを使い回すパーティクル再生クラス。
 * ParentBone を指定することで多段ペア・従属アニメーションを表現できる。
 * position は Blockbench の px 値を 16 除算（実質ブロック単位）してワールド座標と一致させる。
 */
public class AnimParticlePlayer {

    private final IEventBus bus;
    private final UUID playerUUID;
    private final BoneTrack track;
    private final Vec3 selfPivot;             // 親補正を除いた、そのボーン自身にかかるピボット
    /**
     * Parallel to parentPivots; a null entry means that parent bone failed to load, and it is
     * skipped on every tick.
     */
    private final BoneTrack[] parents;
    private final Vec3[] parentPivots;
    private final BiConsumer<Level, Vec3> spawner;

    /**
     * Advances only on ticks that actually spawn a point, so skipped ticks do not use up animation
     * time.
     */
    private float tick = 0f;
    private boolean active = true;

    public AnimParticlePlayer(UUID playerUUID,
                              ResourceLocation animFile,
                              String boneName,
                              BiConsumer<Level, Vec3> spawner) {
        this(playerUUID, animFile, boneName, new String[0], new Vec3[0], spawner);
    }

    public AnimParticlePlayer(UUID playerUUID,
                              ResourceLocation animFile,
                              String boneName,
                              String[] parentBones,
                              Vec3[] parentPivots,
                              BiConsumer<Level, Vec3> spawner) {
        this(playerUUID, animFile, boneName, Vec3.f_82478_, parentBones, parentPivots, spawner);
    }

    public AnimParticlePlayer(UUID playerUUID,
                              ResourceLocation animFile,
                              String boneName,
                              Vec3 selfPivot,
                              String[] parentBones,
                              Vec3[] parentPivots,
                              BiConsumer<Level, Vec3> spawner) {
        this(MinecraftForge.EVENT_BUS, playerUUID, animFile, boneName, selfPivot, parentBones, parentPivots, spawner);
    }

    /** @param bus 登録先のイベントバスを差し替えられる */
    public AnimParticlePlayer(IEventBus bus,
                              UUID playerUUID,
                              ResourceLocation animFile,
                              String boneName,
                              Vec3 selfPivot,
                              String[] parentBones,
                              Vec3[] parentPivots,
                              BiConsumer<Level, Vec3> spawner) {
        this.bus = bus;
        this.playerUUID = playerUUID;
        this.spawner = spawner;
        this.track = AnimationBoneLoader.load(animFile, boneName);
        this.selfPivot = toMc(selfPivot);

        // When the bone itself cannot be loaded, the instance never registers and stays inactive,
        // so stop() returns early instead of unregistering something never registered.
        if (track == null) {
            this.parents = new BoneTrack[0];
            this.parentPivots = new Vec3[0];
            active = false;
            return;
        }
        this.parents = new BoneTrack[parentBones.length];
        this.parentPivots = new Vec3[parentBones.length];
        // parentPivots needs at least parentBones.length entries because it is indexed with the
        // same i; a null pivot becomes Vec3.f_82478_ through toMc.
        for (int i = 0; i < parentBones.length; i++) {
            this.parents[i] = AnimationBoneLoader.load(animFile, parentBones[i]);
            this.parentPivots[i] = toMc(parentPivots[i]);
        }
        // Registration comes last, so the handler can only run once every final field is set.
        bus.register(this);
    }

    /** Blockbench px ピボット → Minecraft 座標系 */
    private static Vec3 toMc(Vec3 bbPivot) {
        if (bbPivot == null) return Vec3.f_82478_;
        // Example: (16, 32, 8) becomes (1, 2, -0.5); this is the same conversion
        // AnimationBoneLoader applies to position keyframes.
        return new Vec3(bbPivot.f_82479_ / 16.0, bbPivot.f_82480_ / 16.0, -bbPivot.f_82481_ / 16.0);
    }

    /** 任意タイミングで再生停止 */
    public void stop() {
        if (!active) return;
        active = false;
        bus.unregister(this);
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so each client tick spawns at most one point.
        if (event.phase != TickEvent.Phase.END) return;
        if (!active) return;

        Minecraft mc = Minecraft.m_91087_();
        // Returning here leaves tick unchanged, so playback resumes where it left off once
        // mc.m_91104_() is false and mc.f_91073_ is set again.
        if (mc.m_91104_() || mc.f_91073_ == null) return;

        Player player = mc.f_91073_.m_46003_(playerUUID);
        if (player == null) {
            stop();
            return;
        }

        // 子から親へ順に回転・位置を累積
        Vec3 local = selfPivot.m_82549_(track.samplePosition(tick));
        // Parents are applied in array order, so parentBones must list the nearest parent first;
        // each step works relative to that parent's pivot (m_82546_ before applyEuler, m_82549_
        // after) and then combines the parent's sampled position.
        for (int i = 0; i < parents.length; i++) {
            BoneTrack parent = parents[i];
            if (parent == null) continue;
            Vec3 pivot = parentPivots[i];
            Vec3 euler = parent.sampleRotation(tick);
            Vec3 animPos = parent.samplePosition(tick);
            Vec3 rel = local.m_82546_(pivot);
            rel = applyEuler(rel, euler);
            local = rel.m_82549_(pivot).m_82549_(animPos);
        }
        Vec3 world = local
                .m_82524_(-player.m_146908_() * ((float) Math.PI / 180F))
                .m_82520_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        spawner.accept(mc.f_91073_, world);
        tick++;
        // With maxTick 40, the spawner runs for tick 0 through 39, 40 times in all; a track whose
        // maxTick is 0 still spawns once before stopping.
        if (tick >= track.maxTick) {
            stop();
        }
    }

    /** Z→Y→X の順に回転 */
    private static Vec3 applyEuler(Vec3 p, Vec3 euler) {
        float rx = (float) Math.toRadians(euler.f_82479_);
        float ry = (float) Math.toRadians(euler.f_82480_);
        float rz = (float) Math.toRadians(euler.f_82481_);
        return p.m_82535_(rz).m_82524_(ry).m_82496_(rx);
    }
}
