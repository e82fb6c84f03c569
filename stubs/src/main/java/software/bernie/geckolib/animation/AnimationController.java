// Stand-in for GeckoLib 4.5's AnimationController: only what this mod calls, with plain behaviour.
package software.bernie.geckolib.animation;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    protected final T animatable;
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    protected final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    protected RawAnimation triggeredAnimation;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        this.stateHandler = animationHandler;
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    public String getName() {
        return name;
    }

    public void setAnimation(RawAnimation rawAnimation) {
    }

    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = triggerableAnimations.get(animName);
        if (anim == null)
            return false;
        triggeredAnimation = anim;
        return true;
    }

    // Stand-in for one animation tick (no keyframes are played): a triggered animation stays
    // current; otherwise the state handler picks the animation. Returns the handler's answer.
    public PlayState process(AnimationState<T> state) {
        if (triggeredAnimation != null) {
            return PlayState.CONTINUE;
        }
        return stateHandler.handle(state.withController(this));
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
