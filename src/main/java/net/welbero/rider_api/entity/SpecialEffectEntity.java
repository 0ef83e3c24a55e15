/*
 * An abstract base that holds three asset names, fixed at construction, which SpecialEffectModel
 * turns into resource locations. Subclasses supply everything the renderer asks for while drawing:
 * position, yaw, glow, the model's render type and per-bone render types. These take partial
 * ticks, so they can be smoothed between game ticks.
 */
package net.welbero.rider_api.entity;

import java.util.Map;

import net.welbero.rider_api.entity.renderer.SpecialEffectEntityRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

/**
 * An entity drawn as a GeckoLib effect by {@link SpecialEffectEntityRenderer}: its model, texture and animation are
 * assets/{@code modid}/geo/{@code model}.geo.json, textures/{@code texture}.png and
 * animations/{@code model}.animation.json.
 */
public abstract class SpecialEffectEntity extends Entity implements GeoAnimatable {
    /**
     * The namespace shared by all three asset locations.
     */
    private final String modid;
    /**
     * A single stem names both the geo and the animation file, so those two files must share this
     * name.
     */
    private final String model;
    /**
     * Kept apart from model, so one model can be drawn with different textures.
     */
    private final String texture;

    /**
     * The names are stored as given, with no checks, and are final for the entity's life.
     */
    protected SpecialEffectEntity(EntityType<?> type, Level level, String modid, String model, String texture) {
        super(type, level);
        this.modid = modid;
        this.model = model;
        this.texture = texture;
    }

    public String modid() {
        return modid;
    }

    public String model() {
        return model;
    }

    public String texture() {
        return texture;
    }

    /** True while the glow layer is drawn. */
    public abstract boolean autoGlow();

    /** Where the model is drawn. */
    public abstract Vec3 getRenderPosition(float partialTick);

    /** The yaw the model is turned by. */
    public abstract float getRenderYaw(float partialTick);

    /** The render type of the model, or null for GeckoLib's default. */
    public abstract @Nullable RenderType getRenderType(ResourceLocation texture, @Nullable MultiBufferSource bufferSource, float partialTick);

    /** Bone name to the render type that bone is drawn with instead of the model's. */
    public abstract Map<String, RenderType> boneByRenderType(SpecialEffectEntityRenderer<?> renderer);
}
