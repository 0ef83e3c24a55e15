// Stand-in for playerAnimator's ModifierLayer: holds one animation; replacing it fades from the old one to the new.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonConfiguration;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.core.util.Vec3f;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no modifier chain; playerAnimator's layer can pass its animation through added modifiers.
 */
public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private @Nullable T animation;
    private @Nullable IAnimation fadingFrom;
    private @Nullable AbstractFadeModifier fade;

    public ModifierLayer() {}

    public @Nullable T getAnimation() { return animation; }

    public void setAnimation(@Nullable T animation) {
        this.animation = animation;
        this.fade = null;
        this.fadingFrom = null;
    }

    /** The new animation (null to stop) takes over, the old one fading out over the modifier's length. */
    public void replaceAnimationWithFade(AbstractFadeModifier fadeModifier, @Nullable T newAnimation) {
        fadingFrom = animation;
        fade = fadeModifier;
        animation = newAnimation;
    }

    /** The fade under way, or null. */
    public @Nullable AbstractFadeModifier getFade() { return fade != null && fade.isActive() ? fade : null; }

    @Override
    public void tick() {
        if (fade != null) {
            fade.tick();
            if (fadingFrom != null) fadingFrom.tick();
            if (!fade.isActive()) {
                fade = null;
                fadingFrom = null;
            }
        }
        if (animation != null) animation.tick();
    }

    @Override
    public boolean isActive() {
        return (animation != null && animation.isActive()) || (fade != null && fade.isActive() && fadingFrom != null && fadingFrom.isActive());
    }

    @Override
    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
        Vec3f to = animation != null && animation.isActive() ? animation.get3DTransform(modelName, type, tickDelta, value0) : value0;
        if (fade == null || !fade.isActive()) return to;
        Vec3f from = fadingFrom != null && fadingFrom.isActive() ? fadingFrom.get3DTransform(modelName, type, tickDelta, value0) : value0;
        float p = fade.progress(tickDelta);
        return new Vec3f(from.getX() + (to.getX() - from.getX()) * p, from.getY() + (to.getY() - from.getY()) * p, from.getZ() + (to.getZ() - from.getZ()) * p);
    }

    @Override
    public void setupAnim(float tickDelta) { if (animation != null) animation.setupAnim(tickDelta); }

    @Override
    public FirstPersonMode getFirstPersonMode(float tickDelta) {
        return animation != null ? animation.getFirstPersonMode(tickDelta) : FirstPersonMode.NONE;
    }

    @Override
    public FirstPersonConfiguration getFirstPersonConfiguration(float tickDelta) {
        return animation != null ? animation.getFirstPersonConfiguration(tickDelta) : new FirstPersonConfiguration();
    }
}
