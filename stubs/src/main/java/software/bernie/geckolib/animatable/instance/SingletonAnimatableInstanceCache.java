// Stand-in for GeckoLib 4.5's SingletonAnimatableInstanceCache: only what this mod calls, with plain behaviour.
package software.bernie.geckolib.animatable.instance;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;

public class SingletonAnimatableInstanceCache extends AnimatableInstanceCache {
    protected AnimatableManager<?> manager;

    public SingletonAnimatableInstanceCache(GeoAnimatable animatable) {
        super(animatable);
    }

    // One manager for the one animatable, whatever the id; made on first use.
    @SuppressWarnings("unchecked")
    @Override
    public <T extends GeoAnimatable> AnimatableManager<T> getManagerForId(long uniqueId) {
        if (manager == null)
            manager = new AnimatableManager<>(animatable);
        return (AnimatableManager<T>) manager;
    }
}
