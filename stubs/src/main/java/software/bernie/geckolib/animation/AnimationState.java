// Stand-in for GeckoLib 4.5's AnimationState: only what this mod calls, with plain behaviour.
package software.bernie.geckolib.animation;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class AnimationState<T extends GeoAnimatable> {
    private final T animatable;
    private final float partialTick;
    private final boolean isMoving;
    protected AnimationController<T> controller;

    /**
     * Limb swing values are dropped in this stub, unlike GeckoLib, which keeps them for its
     * getters.
     */
    public AnimationState(T animatable, float limbSwing, float limbSwingAmount, float partialTick, boolean isMoving) {
        this.animatable = animatable;
        this.partialTick = partialTick;
        this.isMoving = isMoving;
    }

    public boolean isMoving() {
        return isMoving;
    }

    public AnimationController<T> getController() {
        return controller;
    }

    public AnimationState<T> withController(AnimationController<T> controller) {
        this.controller = controller;
        return this;
    }
}
