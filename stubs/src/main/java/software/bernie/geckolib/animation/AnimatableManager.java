// Stand-in for GeckoLib 4.5's AnimatableManager: only what this mod calls, with plain behaviour.
package software.bernie.geckolib.animation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> animationControllers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable animatable) {
        ControllerRegistrar registrar = new ControllerRegistrar(new ArrayList<>());
        animatable.registerControllers(registrar);
        for (AnimationController<?> controller : registrar.controllers())
            animationControllers.put(controller.getName(), (AnimationController<T>) controller);
    }

    public Map<String, AnimationController<T>> getAnimationControllers() {
        return animationControllers;
    }

    // A null controller name tries every controller.
    public void tryTriggerAnimation(String controllerName, String animName) {
        for (AnimationController<T> controller : animationControllers.values()) {
            if ((controllerName == null || controllerName.equals(controller.getName())) && controller.tryTriggerAnimation(animName))
                return;
        }
    }

    public record ControllerRegistrar(List<AnimationController<? extends GeoAnimatable>> controllers) {
        public ControllerRegistrar add(AnimationController<?>... controllers) {
            this.controllers.addAll(List.of(controllers));
            return this;
        }
    }
}
