/*
 * Starts, stops and queries player animations on two keyed layers, ANIMATION and RIDE, backed by
 * the playeranimator mod. Calls that take a Player route by side. On a server level a message goes
 * to every player in the dimension. On the client the change is applied locally and, when
 * player.m_7578_() holds, wrapped in AllPackt and sent to the server. Client playback wraps each
 * animation in LimbBendAnimation, which folds lower-arm and lower-leg rotations into limb BEND
 * values and remaps held-item transforms. init must run before any installed() check can pass.
 */
package net.welbero.rider_api.compat.animation;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonConfiguration;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.core.util.Vec3f;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;

import net.welbero.rider_api.help.GJ;
import net.welbero.rider_api.interfaces.message.INMessage;
import net.welbero.rider_api.message.MessageLoader;
import net.welbero.rider_api.message.NMessageCreater;
import net.welbero.rider_api.message.ex_message.AllPackt;
import net.welbero.rider_api.message.ex_message.PlayerAnimationMessage;
import net.welbero.rider_api.message.ex_message.PlayerAnimationStopMessage;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.ModList;

import org.joml.Quaternionf;

public class PlayerAnimator {

    /**
     * playAnimation stores under this key, in the player's associated data, the layer it most
     * recently started an animation on.
     */
    public static final ResourceLocation GEO_ARMOR_BEND_OWNER_KEY =
            new ResourceLocation("player_animator", "geo_armor_bend_owner");

    public final ResourceLocation ANIMATION = GJ.Easy.getApiResource("animation");
    public final ResourceLocation RIDE = GJ.Easy.getApiResource("ride");

    private final String PLAYER_ANIMATION = "playeranimator";
    /**
     * False until init runs. Before that, every client method guarded by installed() does nothing
     * or returns false.
     */
    private boolean INSTALLED = false;
    public static PlayerAnimator instance;

    public static PlayerAnimator instance(){
        return instance == null ? instance = new PlayerAnimator() : instance;
    }

    public void init(){
        INSTALLED = ModList.get().isLoaded(PLAYER_ANIMATION);
        if (installed()){
            // Each player gets an empty ModifierLayer per key, with priority 100 for ANIMATION and
            // 99 for RIDE. Later data.get lookups by these keys return these layers.
            PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(ANIMATION,100,player -> new ModifierLayer<>());
            PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(RIDE,99,player -> new ModifierLayer<>());
        }
    }

    public static void playerAnimation(Player player, String mod, String animation, boolean showRightArm, boolean showLeftArm, boolean override){
        // Joins the two strings with a colon, so mod "demo" and animation "wave" become
        // "demo:wave", and plays the result on the ANIMATION layer.
        instance().playerAnimation(player, mod + ":" + animation, showRightArm, showLeftArm, override);
    }

    public void playerAnimation(Player player, String animation, boolean showRightArm, boolean showLeftArm, boolean override){
        playerAnimation(player, ANIMATION, animation, showRightArm, showLeftArm, override);
    }

    public void playerRiderAnimation(Player player, String animation, boolean override){
        playerRiderAnimation(player, animation, true, true, override);
    }

    public void playerRiderAnimation(Player player, String animation, boolean showRightArm, boolean showLeftArm, boolean override){
        playerAnimation(player, RIDE, animation, showRightArm, showLeftArm, override);
    }

    public static void stopAnimation(Player player){
        // Fades out over 8 ticks.
        instance().stopAnimation(player, instance().ANIMATION, 8);
    }

    public void stopRiderAnimation(Player player){
        stopAnimation(player, RIDE, 8);
    }

    @OnlyIn(Dist.CLIENT)
    public boolean isAnimationPlaying(Player player){
        // Any player that is not an AbstractClientPlayer reports false.
        if (player instanceof AbstractClientPlayer client){
            return  isAnimationPlaying(client, ANIMATION);
        }
        return false;
    }

    @OnlyIn(Dist.CLIENT)
    public boolean isRiderAnimationPlaying(Player player){
        if (player instanceof AbstractClientPlayer client){
            return  isAnimationPlaying(client, RIDE);
        }
        return false;
    }

    public void playerAnimation(Player player, ResourceLocation name, String animation, boolean showRightArm, boolean showLeftArm, boolean override){
        INMessage message = new PlayerAnimationMessage(player.m_20148_(), name, animation, showRightArm, showLeftArm, override);
        Level level = player.m_9236_();
        // The server side only broadcasts the message and plays nothing itself here.
        if (level instanceof ServerLevel serverLevel){
            MessageLoader.getApiLoader().sendToPlayersInDimension(new NMessageCreater(message), serverLevel);
        } else if (player instanceof AbstractClientPlayer client) {
            // Plays at once on this client, before any network round trip. The AllPackt wrapper
            // goes to the server only when m_7578_() is true.
            PlayerAnimationMessage.playerAnimation(client, name, animation, showRightArm, showLeftArm, override);
            if (player.m_7578_()){
                MessageLoader.getApiLoader().sendToServer(new NMessageCreater(new AllPackt(message)));
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    public boolean isAnimationPlaying(AbstractClientPlayer player, ResourceLocation name){
        if (installed()){
            PlayerAnimationAccess.PlayerAssociatedAnimationData data = PlayerAnimationAccess.getPlayerAssociatedData(player);
            ModifierLayer<IAnimation> layer = (ModifierLayer<IAnimation>) data.get(name);
            // A key with no layer reports false, as does a layer with no animation or an inactive
            // one.
            if (layer == null){
                return false;
            }
            IAnimation current = layer.getAnimation();
            return current != null && current.isActive();
        }
        return false;
    }

    @OnlyIn(Dist.CLIENT)
    public void playAnimation(AbstractClientPlayer player, ResourceLocation name, IAnimation animation, boolean override){
        playAnimation(player, name, animation, override, false);
    }

    @OnlyIn(Dist.CLIENT)
    public void playAnimation(AbstractClientPlayer player, ResourceLocation name, IAnimation animation, boolean override, boolean nofixer){
        if (!installed()) return;
        PlayerAnimationAccess.PlayerAssociatedAnimationData data = PlayerAnimationAccess.getPlayerAssociatedData(player);
        ModifierLayer<IAnimation> layer = (ModifierLayer<IAnimation>) data.get(name);
        if (layer == null){
            return;
        }
        IAnimation current = layer.getAnimation();
        // Without override, an active animation on the layer is kept and the new one is ignored. A
        // missing or inactive one is replaced.
        if (override || current == null || !current.isActive()){
            // The new animation fades in over 8 ticks with sine in-out easing.
            AbstractFadeModifier modifier = AbstractFadeModifier.standardFadeIn(8,Ease.INOUTSINE);
            layer.replaceAnimationWithFade(
                    modifier,
                    new LimbBendAnimation(animation, nofixer)
            );
            data.set(GEO_ARMOR_BEND_OWNER_KEY, layer);
        }
    }

    public void stopAnimation(Player player, ResourceLocation name, int fade){
        PlayerAnimationStopMessage message = new PlayerAnimationStopMessage(player.m_20148_(), name, fade);
        // Uses the same side routing as playerAnimation, with a stop message carrying the fade
        // length.
        if (player.m_9236_() instanceof ServerLevel serverLevel){
            MessageLoader.getApiLoader().sendToPlayersInDimension(new NMessageCreater(message),serverLevel);
        } else if (player instanceof AbstractClientPlayer client) {
            stopAnimation(client, name, fade);
            if (player.m_7578_()){
                MessageLoader.getApiLoader().sendToServer(new NMessageCreater(new AllPackt(message)));
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    public void stopAnimation(AbstractClientPlayer player, ResourceLocation name, int fade){
        if (installed()){
            PlayerAnimationAccess.PlayerAssociatedAnimationData data = PlayerAnimationAccess.getPlayerAssociatedData(player);
            ModifierLayer<IAnimation> layer = (ModifierLayer<IAnimation>) data.get(name);
            // Only an active layer is faded. Otherwise nothing changes.
            if (layer != null && layer.isActive()){
                AbstractFadeModifier modifier = AbstractFadeModifier.standardFadeIn(fade,Ease.INOUTSINE);
                // Replacing with null moves the layer from its current animation to none through a
                // fade of fade ticks.
                layer.replaceAnimationWithFade(
                        modifier,
                        null
                );
            }
        }
    }

    public boolean installed(){
        return INSTALLED;
    }

    /**
     * The default StackWalker exposes class names, which is all isHeldItemTransformCall compares.
     */
    private static final StackWalker CALLER_WALKER = StackWalker.getInstance();

    /**
     * Forwards every call to the wrapped animation except get3DTransform. That method rewrites
     * BEND for the four limbs and, unless blender is set, remaps rightItem/leftItem transforms.
     */
    private static final class LimbBendAnimation implements IAnimation {

        /**
         * Threshold below which a rotation, swing or twist is treated as zero. For vectors it is
         * compared squared, against lengthSquared.
         */
        private static final float EPSILON = 1.0E-5F;

        private final IAnimation delegate;
        private final boolean blender;

        private LimbBendAnimation(IAnimation delegate, boolean blender) {
            this.delegate = delegate;
            this.blender = blender;
        }

        @Override
        public void tick(){
            delegate.tick();
        }

        @Override
        public boolean isActive() {
            return delegate.isActive();
        }

        @Override
        public Vec3f get3DTransform(String modelName, TransformType type, float tick, Vec3f value0) {
            Vec3f transform = delegate.get3DTransform(modelName, type, tick, value0);
            // Non-BEND transforms pass through unchanged, except the two item parts when blender
            // is false.
            if (type != TransformType.BEND) {
                if (!blender){
                    if ("rightItem".equals(modelName)){
                        return fixItemTransform(type, transform, false);
                    }
                    if ("leftItem".equals(modelName)){
                        return fixItemTransform(type, transform, true);
                    }
                }
                return transform;
            }
            // The lower-part name is tried in three spellings. The first one whose ROTATION is
            // above the threshold is used.
            String[] partNames = lowerPartNames(modelName);
            if (partNames == null) {
                // 非四肢部件，原始 bend 值保持不变
                return transform;
            }
            Vec3f lowerRotation = null;
            for (String partName : partNames) {
                Vec3f candidate = delegate.get3DTransform(partName, TransformType.ROTATION, tick, Vec3f.ZERO);
                // A squared length above 1e-10 means the rotation vector is longer than 1e-5.
                if (lengthSquared(candidate) > EPSILON * EPSILON) {
                    lowerRotation = candidate;
                    break;
                }
            }
            if (lowerRotation == null) {
                // 当分离的小臂/小腿 ROTATION 不可用时，保留原始 bend 结果。
                return transform;
            }
            // The result has the same (axis, angle, 0) form as a BEND value, with the lower
            // rotation merged in.
            Vec3f combined = combineBendAndLowerRotation(transform, lowerRotation);
            // 由 ItemInHandLayer 调用时，翻转手臂 BEND 结果的 X 分量
            if (("rightArm".equals(modelName) || "leftArm".equals(modelName)) && isHeldItemTransformCall()) {
                return new Vec3f(-combined.getX(), combined.getY(), combined.getZ());
            }
            return combined;
        }

        /**
         * Returns null for any part other than the four limbs, so their BEND values stay
         * untouched.
         */
        private static String[] lowerPartNames(String modelName) {
            if ("rightArm".equals(modelName)) {
                return new String[]{"rightForearm", "rightforearm", "right_forearm"};
            }
            if ("leftArm".equals(modelName)) {
                return new String[]{"leftForearm", "leftforearm", "left_forearm"};
            }
            if ("rightLeg".equals(modelName)) {
                return new String[]{"rightForeleg", "rightforeleg", "right_foreleg"};
            }
            if ("leftLeg".equals(modelName)) {
                return new String[]{"leftForeleg", "leftforeleg", "left_foreleg"};
            }
            return null;
        }

        /**
         * ROTATION and POSITION swap Y and Z and negate all three, so (1, 2, 3) becomes (-1, -3,
         * -2). Other types only swap, giving (1, 3, 2).
         */
        private static Vec3f fixItemTransform(TransformType transformType, Vec3f v, boolean isLeft) {
            if (transformType == TransformType.ROTATION) {
                return new Vec3f(-v.getX(), -v.getZ(), -v.getY());
            }
            if (transformType == TransformType.POSITION) {
                return new Vec3f(-v.getX(), -v.getZ(), -v.getY());
            }
            return new Vec3f(v.getX(), v.getZ(), v.getY());
        }

        @Override
        public void setupAnim(float tickDelta) {
            delegate.setupAnim(tickDelta);
        }

        @Override
        public FirstPersonMode getFirstPersonMode(float tickDelta) {
            return delegate.getFirstPersonMode(tickDelta);
        }

        @Override
        public FirstPersonConfiguration getFirstPersonConfiguration(float tickDelta) {
            return delegate.getFirstPersonConfiguration(tickDelta);
        }
    }

    /**
     * Squared length avoids a square root, so callers compare against EPSILON squared.
     */
    private static float lengthSquared(Vec3f vector) {
        return vector.getX() * vector.getX()
                + vector.getY() * vector.getY()
                + vector.getZ() * vector.getZ();
    }

    private static boolean isHeldItemTransformCall() {
        // True if any frame on the current thread's stack belongs to ItemInHandLayer, matched by
        // fully qualified class name.
        return CALLER_WALKER.walk(frames -> frames.anyMatch(frame ->
                "net.minecraft.client.renderer.entity.layers.ItemInHandLayer".equals(frame.getClassName())
        ));
    }

    /**
     * Reads bend.X as the direction of an axis in the X-Z plane and bend.Y as the angle about it,
     * then applies lowerRotation after it as Z-Y-X Euler angles. Example: bend (0, 0) with a lower
     * X rotation θ gives total (sin θ/2, 0, 0, cos θ/2). The twist is identity and the swing
     * equals total, so axis = atan2(0, sin θ/2) = 0 and angle = θ. The result is (0, θ, 0).
     */
    private static Vec3f combineBendAndLowerRotation(Vec3f bend, Vec3f lowerRotation) {
        float bendAxis = bend.getX();
        Quaternionf total = new Quaternionf()
                .rotateAxis(bend.getY(), (float) Math.cos(bendAxis), 0F, (float) Math.sin(bendAxis))
                .mul(new Quaternionf().rotationZYX(
                        lowerRotation.getZ(),
                        lowerRotation.getY(),
                        lowerRotation.getX()
                ))
                .normalize();

        // Swing-twist split about Y: the twist keeps only the Y and W components, renormalised. If
        // both are near zero, the twist falls back to identity.
        float twistLength = (float) Math.sqrt(total.y() * total.y() + total.w() * total.w());
        Quaternionf twist = twistLength > LimbBendAnimation.EPSILON
                ? new Quaternionf(0F, total.y() / twistLength, 0F, total.w() / twistLength)
                : new Quaternionf();
        // Removing the twist leaves the swing, whose axis lies in the X-Z plane. The twist about Y
        // is dropped because the returned (axis, angle, 0) value has no slot for it.
        Quaternionf swing = new Quaternionf(total)
                .mul(new Quaternionf(twist).conjugate())
                .normalize();
        // Flipping all signs picks the equivalent quaternion with w ≥ 0, which keeps the recovered
        // angle within 0..π.
        if (swing.w() < 0F) {
            swing.set(-swing.x(), -swing.y(), -swing.z(), -swing.w());
        }

        float sinHalfAngle = (float) Math.sqrt(swing.x() * swing.x() + swing.z() * swing.z());
        // A near-zero swing means no bend, so zero is returned instead of an undefined axis.
        if (sinHalfAngle < LimbBendAnimation.EPSILON) {
            return Vec3f.ZERO;
        }
        // Recovers the axis direction in the X-Z plane, the inverse of the cos/sin pair used to
        // build the bend axis.
        float axis = (float) Math.atan2(swing.z(), swing.x());
        // 2·atan2(sin(half), cos(half)) gives back the full swing angle.
        float angle = 2F * (float) Math.atan2(sinHalfAngle, swing.w());
        return new Vec3f(axis, angle, 0F);
    }
}
