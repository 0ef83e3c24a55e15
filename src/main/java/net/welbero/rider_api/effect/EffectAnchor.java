package net.welbero.rider_api.effect;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

/**
 * Anchor: describes how a {@link PlayerEffect} is positioned in the world.
 *
 * <ul>
 *   <li>{@link FollowPlayer} — effect model rides with the host player.</li>
 *   <li>{@link WorldPosition} — effect is pinned to a fixed world coordinate.</li>
 * </ul>
 */
public sealed interface EffectAnchor permits EffectAnchor.FollowPlayer, EffectAnchor.WorldPosition {

    // ── Types ────────────────────────────────────────────────────────────────

    /**
     * Effect follows the host player, optionally with a positional offset.
     *
     * @param offsetX offset on X axis
     * @param offsetY offset on Y axis
     * @param offsetZ offset on Z axis
     */
    record FollowPlayer(double offsetX, double offsetY, double offsetZ)
            implements EffectAnchor {

        /**
         * Zero offset, the same anchor that followPlayer() and the Builder default produce.
         */
        public FollowPlayer() {
            this(0, 0, 0);
        }

        @Override
        public void encode(FriendlyByteBuf buf) {
            // The leading byte is the tag that decode switches on: 0 means FollowPlayer. The three
            // doubles must follow in X, Y, Z order to match decode.
            buf.writeByte(0);
            buf.writeDouble(offsetX);
            buf.writeDouble(offsetY);
            buf.writeDouble(offsetZ);
        }

        public Vec3 getOffset() {
            return new Vec3(offsetX, offsetY, offsetZ);
        }
    }

    /**
     * Effect is pinned to an absolute world coordinate.
     *
     * @param x world X
     * @param y world Y
     * @param z world Z
     */
    record WorldPosition(double x, double y, double z)
            implements EffectAnchor {

        @Override
        public void encode(FriendlyByteBuf buf) {
            // Tag 1 marks WorldPosition. Changing either tag value also means changing the switch
            // in decode.
            buf.writeByte(1);
            buf.writeDouble(x);
            buf.writeDouble(y);
            buf.writeDouble(z);
        }

        public Vec3 getPosition() {
            return new Vec3(x, y, z);
        }
    }

    // ── Serialisation ────────────────────────────────────────────────────────

    void encode(FriendlyByteBuf buf);

    /**
     * Reads one tag byte, then three doubles. Constructor arguments are evaluated left to right,
     * so the first double read becomes X. An unknown tag throws IllegalArgumentException after the
     * tag byte has been consumed.
     */
    static EffectAnchor decode(FriendlyByteBuf buf) {
        byte type = buf.readByte();
        return switch (type) {
            case 0 -> new FollowPlayer(buf.readDouble(), buf.readDouble(), buf.readDouble());
            case 1 -> new WorldPosition(buf.readDouble(), buf.readDouble(), buf.readDouble());
            default -> throw new IllegalArgumentException("Unknown anchor type: " + type);
        };
    }

    // ── Factory methods ──────────────────────────────────────────────────────

    /** Follow the host player with no offset. */
    static EffectAnchor followPlayer() {
        return new FollowPlayer();
    }

    /** Follow the host player with the given XYZ offset. */
    static EffectAnchor followPlayer(double offsetX, double offsetY, double offsetZ) {
        return new FollowPlayer(offsetX, offsetY, offsetZ);
    }

    /** Fix the effect at an absolute world position. */
    static EffectAnchor worldPos(double x, double y, double z) {
        return new WorldPosition(x, y, z);
    }

    static EffectAnchor worldPos(Vec3 pos) {
        return new WorldPosition(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }
}
