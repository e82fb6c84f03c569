// Stand-in for GeckoLib 4.5's GeoEntity: only what this mod calls, with plain behaviour.
package software.bernie.geckolib.animatable;

import net.minecraft.world.entity.Entity;

public interface GeoEntity extends GeoAnimatable {
    // Both sides trigger at once here; there is no client to send the trigger to.
    default void triggerAnim(String controllerName, String animName) {
        getAnimatableInstanceCache().getManagerForId(((Entity) this).getId()).tryTriggerAnimation(controllerName, animName);
    }
}
