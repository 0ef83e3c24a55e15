// Stand-in for playerAnimator's Ease: easing curves from 0..1 to 0..1.
package dev.kosmx.playerAnim.core.util;

public enum Ease {
    LINEAR, INOUTSINE;

    public float invoke(float t) {
        return this == INOUTSINE ? (float) (-(Math.cos(Math.PI * t) - 1) / 2) : t;
    }
}
