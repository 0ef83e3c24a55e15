package net.welbero.rider_api.effect;

import net.minecraft.network.FriendlyByteBuf;

/**
 * Immutable configuration that fully describes a GeckoLib effect.
 *
 * <p>Resource paths are derived automatically from {@code modid} + file names:
 * <ul>
 *   <li>Model:     {@code {modid}:geo/{model}.geo.json}</li>
 *   <li>Texture:   {@code {modid}:textures/{texture}.png}</li>
 *   <li>Animation: {@code {modid}:animations/{model}.animation.json}</li>
 * </ul>
 *
 * <p>Build instances via the fluent {@link Builder}:
 * <pre>{@code
 * // Effect that follows the player with a small vertical offset:
 * PlayerEffectConfig.id("my_mod:sword_aura")
 *     .from("my_mod")
 *     .model("sword_aura")
 *     .texture("sword_aura")
 *     .animation("spin_loop")
 *     .duration(100)
 *     .autoGlow()
 *     .followPlayer(0, 0.5, 0)
 *     .build();
 *
 * // Effect pinned to a world position:
 * PlayerEffectConfig.id("my_mod:nighty_area")
 *     .from("my_mod")
 *     .model("nebula")
 *     .texture("nebula")
 *     .animation("nebula")
 *     .duration(PlayerEffectConfig.INFINITE)
 *     .autoGlow()
 *     .worldPos(50.0, 64.0, -100.0)
 *     .build();
 * }</pre>
 *
 * @param effectId      unique identifier ("modid:name") used by remove(*, effectId)
 * @param modid         mod that owns the resource files
 * @param model         model name without extension
 * @param texture       texture name without extension
 * @param animation     GeckoLib animation state name, e.g. "idle" or "spin_loop"
 * @param durationTicks ticks the effect lives; {@link #INFINITE} = forever
 * @param loop          whether the animation plays in a loop
 * @param autoGlow      enable emissive/glow rendering
 * @param scale         uniform model scale multiplier
 * @param anchor        how the effect is positioned ({@link EffectAnchor.FollowPlayer}
 *                      or {@link EffectAnchor.WorldPosition})
 */
public record PlayerEffectConfig(
        String effectId,
        String modid,
        String model,
        String texture,
        String animation,
        int durationTicks,
        boolean loop,
        boolean autoGlow,
        float scale,
        EffectAnchor anchor) {

    /** Sentinel value — effect lives until explicitly removed. */
    public static final int INFINITE = -1;

    // ── Serialisation ────────────────────────────────────────────────────────

    public void encode(FriendlyByteBuf buf) {
        // Write order must match decode field for field. Adding, removing or reordering a field
        // means editing both methods.
        buf.m_130070_(effectId);
        buf.m_130070_(modid);
        buf.m_130070_(model);
        buf.m_130070_(texture);
        buf.m_130070_(animation);
        // Written as a signed int, so the INFINITE sentinel -1 is preserved.
        buf.writeInt(durationTicks);
        buf.writeBoolean(loop);
        buf.writeBoolean(autoGlow);
        buf.writeFloat(scale);
        // The anchor writes its own tag byte before its coordinates, so it can be decoded without
        // knowing its type in advance.
        anchor.encode(buf);
    }

    /**
     * Constructor arguments are evaluated left to right, so the reads happen in exactly the order
     * listed, mirroring encode.
     */
    public static PlayerEffectConfig decode(FriendlyByteBuf buf) {
        return new PlayerEffectConfig(
                buf.m_130277_(), // effectId
                buf.m_130277_(), // modid
                buf.m_130277_(), // model
                buf.m_130277_(), // texture
                buf.m_130277_(), // animation
                buf.readInt(), // durationTicks
                buf.readBoolean(), // loop
                buf.readBoolean(), // autoGlow
                buf.readFloat(), // scale
                EffectAnchor.decode(buf) // anchor (discriminant-tagged)
        );
    }

    // ── Builder entry point ──────────────────────────────────────────────────

    /**
     * Starts building a config with the given unique {@code effectId} ("modid:name").
     */
    public static Builder id(String effectId) {
        return new Builder(effectId);
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Builder
    // ─────────────────────────────────────────────────────────────────────────

    public static final class Builder {

        private final String effectId;
        /**
         * Without from(), resources resolve under the "rider_api" namespace.
         */
        private String modid = "rider_api";
        /**
         * The default is the literal string "null", not a null reference. An unset model resolves
         * to geo/null.geo.json and animations/null.animation.json.
         */
        private String model = "null";
        private String texture = "null";
        private String animation = "idle";
        /**
         * Without duration(), the effect lives until it is explicitly removed.
         */
        private int duration = INFINITE;
        private boolean loop = true;
        private boolean autoGlow = false;
        private float scale = 1.0f;
        /**
         * The default anchor follows the player, so PlayerEffectManager.addEffect requires a
         * non-null ownerUUID for it.
         */
        private EffectAnchor anchor = EffectAnchor.followPlayer();

        public Builder(String effectId) {
            this.effectId = effectId;
        }

        // ── Resources ────────────────────────────────────────────────────────

        /**
         * Mod id that owns all resource files (model, texture, animation).
         */
        public Builder from(String modid) {
            this.modid = modid;
            return this;
        }

        /**
         * Model file name (no extension): resolved to
         * {@code geo/<model>.geo.json}.
         */
        public Builder model(String model) {
            this.model = model;
            return this;
        }

        /**
         * Texture file name (no extension): resolved to
         * {@code textures/<texture>.png}.
         */
        public Builder texture(String texture) {
            this.texture = texture;
            return this;
        }

        /**
         * GeckoLib animation state name, e.g. {@code "idle"} (default) or
         * {@code "spin_loop"}.
         */
        public Builder animation(String animation) {
            this.animation = animation;
            return this;
        }

        // ── Behaviour ────────────────────────────────────────────────────────

        /**
         * Duration in ticks; use {@link PlayerEffectConfig#INFINITE} for a permanent
         * effect (default).
         */
        public Builder duration(int ticks) {
            // No range check. Values of 0 or below, other than INFINITE, expire on the first tick.
            this.duration = ticks;
            return this;
        }

        /**
         * Whether the animation loops ({@code true}, default) or plays-once.
         */
        public Builder loop(boolean loop) {
            this.loop = loop;
            return this;
        }

        // ── Appearance ───────────────────────────────────────────────────────

        /**
         * Enables emissive/glow rendering.
         */
        public Builder autoGlow() {
            // One-way switch: no builder method sets autoGlow back to false.
            this.autoGlow = true;
            return this;
        }

        /**
         * Uniform scale factor applied to the model (default {@code 1.0}).
         */
        public Builder scale(float scale) {
            this.scale = scale;
            return this;
        }

        // ── Anchor ───────────────────────────────────────────────────────────

        /**
         * Anchor the effect to the host player with no offset.
         * This is the default behaviour.
         */
        public Builder followPlayer() {
            this.anchor = EffectAnchor.followPlayer();
            return this;
        }

        /**
         * Anchor the effect to the host player, offset by the given XYZ delta.
         *
         * @param offsetX offset on X
         * @param offsetY offset on Y
         * @param offsetZ offset on Z
         */
        public Builder followPlayer(double offsetX, double offsetY, double offsetZ) {
            // followPlayer, worldPos and anchor all overwrite the same field, so the last call
            // wins.
            this.anchor = EffectAnchor.followPlayer(offsetX, offsetY, offsetZ);
            return this;
        }

        /**
         * Pin the effect at an absolute world coordinate.
         */
        public Builder worldPos(double x, double y, double z) {
            this.anchor = EffectAnchor.worldPos(x, y, z);
            return this;
        }

        /**
         * Set a custom {@link EffectAnchor} directly.
         */
        public Builder anchor(EffectAnchor anchor) {
            this.anchor = anchor;
            return this;
        }

        // ── Build ────────────────────────────────────────────────────────────

        public PlayerEffectConfig build() {
            // No validation happens here. The builder can be reused, and each call snapshots its
            // current values into a new record.
            return new PlayerEffectConfig(
                    effectId, modid, model, texture, animation,
                    duration, loop, autoGlow, scale, anchor);
        }
    }
}
