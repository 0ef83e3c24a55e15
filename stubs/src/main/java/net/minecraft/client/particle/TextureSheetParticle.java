// Stand-in for Minecraft's TextureSheetParticle: a particle drawn with one sprite of its sprite set (the sprite's texture id is kept).
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import org.jetbrains.annotations.Nullable;

public abstract class TextureSheetParticle extends Particle {
    private @Nullable ResourceLocation sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    /** pickSprite: one of the set's sprites, at random */
    protected void m_108335_(SpriteSet sprites) {
        // Keeps the texture id, while Minecraft's keeps the atlas sprite and draws with its UVs.
        sprite = sprites.get(RandomSource.m_216327_());
    }

    /** The texture of the sprite picked, or null before one is. */
    public @Nullable ResourceLocation sprite() { return sprite; }
}
