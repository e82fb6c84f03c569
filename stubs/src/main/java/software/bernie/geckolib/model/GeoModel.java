// Stand-in for GeckoLib 4.5's GeoModel: only what this mod calls, with plain behaviour.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;

public abstract class GeoModel<T extends GeoAnimatable> {
    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    // No geometry is read; the baked model only says where it came from. A model file that is not there is an error.
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        return new BakedGeoModel(requireAsset(location));
    }

    // Runs every controller of the animatable's manager once for this state; the animation file must be there.
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        requireAsset(getAnimationResource(animatable));
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        for (AnimationController<T> controller : manager.getAnimationControllers().values())
            controller.process(animationState);
    }

    private static ResourceLocation requireAsset(ResourceLocation location) {
        if (Thread.currentThread().getContextClassLoader().getResource("assets/" + location.getNamespace() + "/" + location.getPath()) == null)
            throw new IllegalStateException("Unable to find " + location);
        return location;
    }
}
