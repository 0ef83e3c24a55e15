// Stand-in for playerAnimator's KeyframeAnimationPlayer: plays a KeyframeAnimation tick by tick.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.TransformType;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonConfiguration;
import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Vec3f;

public class KeyframeAnimationPlayer implements IAnimation {
    private final KeyframeAnimation data;
    private int tick;
    private FirstPersonMode firstPersonMode = FirstPersonMode.NONE;
    private FirstPersonConfiguration firstPersonConfiguration = new FirstPersonConfiguration();

    public KeyframeAnimationPlayer(KeyframeAnimation data) { this.data = data; }

    public KeyframeAnimation getData() { return data; }

    public int getTick() { return tick; }

    @Override
    public void tick() { if (isActive()) tick++; }

    @Override
    public boolean isActive() { return data.isLooped || tick < data.endTick; }

    @Override
    public Vec3f get3DTransform(String modelName, TransformType type, float tickDelta, Vec3f value0) {
        float t = tick + tickDelta;
        // A loop wraps to tick 0 by plain modulo here; playerAnimator's player jumps back to the
        // animation's return tick.
        if (data.isLooped && data.endTick > 0) t %= data.endTick;
        return data.get(modelName, type, t, value0);
    }

    @Override
    public void setupAnim(float tickDelta) {}

    public KeyframeAnimationPlayer setFirstPersonMode(FirstPersonMode mode) {
        firstPersonMode = mode;
        return this;
    }

    public KeyframeAnimationPlayer setFirstPersonConfiguration(FirstPersonConfiguration configuration) {
        firstPersonConfiguration = configuration;
        return this;
    }

    @Override
    public FirstPersonMode getFirstPersonMode(float tickDelta) { return firstPersonMode; }

    @Override
    public FirstPersonConfiguration getFirstPersonConfiguration(float tickDelta) { return firstPersonConfiguration; }
}
