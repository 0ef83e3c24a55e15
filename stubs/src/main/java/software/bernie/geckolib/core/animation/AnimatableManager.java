// Stand-in for GeckoLib's AnimatableManager: the animation controllers the animatable registered, by name.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable animatable) {
        animatable.registerControllers(new ControllerRegistrar(controller -> controllers.put(controller.getName(), (AnimationController<T>) controller)));
    }

    public Map<String, AnimationController<T>> getAnimationControllers() { return controllers; }

    /** What registerControllers adds its controllers to. */
    public static class ControllerRegistrar {
        private final Consumer<AnimationController<?>> sink;

        ControllerRegistrar(Consumer<AnimationController<?>> sink) { this.sink = sink; }

        /**
         * Takes one controller per call, where GeckoLib's add takes any number.
         */
        public ControllerRegistrar add(AnimationController<?> controller) {
            sink.accept(controller);
            return this;
        }
    }
}
