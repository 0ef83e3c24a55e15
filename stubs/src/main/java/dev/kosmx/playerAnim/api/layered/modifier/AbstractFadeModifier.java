// Stand-in for playerAnimator's AbstractFadeModifier: a cross-fade of a given length in ticks.
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.core.util.Ease;

/**
 * Concrete here; playerAnimator's class is abstract, and standardFadeIn gives a subclass.
 */
public class AbstractFadeModifier {
    private final int length;
    private final Ease ease;
    private int time;

    protected AbstractFadeModifier(int length, Ease ease) {
        this.length = length;
        this.ease = ease;
    }

    public static AbstractFadeModifier standardFadeIn(int length, Ease ease) { return new AbstractFadeModifier(length, ease); }

    public int getLength() { return length; }

    public void tick() { if (time < length) time++; }

    public boolean isActive() { return time < length; }

    /** How far the fade has gone, 0 to 1. */
    public float progress(float tickDelta) { return length <= 0 ? 1 : ease.invoke(Math.min(1, (time + tickDelta) / length)); }
}
