// Stand-in for GeckoLib's GeoModel: where an animatable's model, texture and animations are, the model in use and the
// running of the animatable's controllers; the model and animation resources last asked for are kept.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;

public abstract class GeoModel<T extends GeoAnimatable> {
    private BakedGeoModel currentModel;
    private ResourceLocation currentAnimations;

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    /** The model baked from the resource (a blank placeholder), which becomes the model in use. */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        if (currentModel == null || !currentModel.resource().equals(location)) currentModel = new BakedGeoModel(location);
        return currentModel;
    }

    /** Runs the controllers of the animatable's instance: each handler sets what it plays from the animatable's animations file. */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        currentAnimations = getAnimationResource(animatable);
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) controller.process(animationState);
    }

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {}

    /** The model last asked for, and the animations file of the last animatable animated; null before any. */
    public BakedGeoModel getCurrentModel() { return currentModel; }

    public ResourceLocation getCurrentAnimations() { return currentAnimations; }
}
