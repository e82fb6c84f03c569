/*
 * Maps the homing orb entity to GeckoLib geometry, texture and animation files under the
 * orb_projectile base name.
 */
package net.taldarel.artificers_armory.entity.client.models;

import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.entity.custom.oculus.HomingOrbEntity;

import software.bernie.geckolib.model.GeoModel;

public class HomingOrbModel extends GeoModel<HomingOrbEntity> {

    @Override
    public ResourceLocation getModelResource(HomingOrbEntity pObject) {
        // SingularityModel returns these same three orb_projectile paths, so editing these assets
        // changes both entities' look.
        return ArtificersArmory.prefix("geo/models/orb_projectile.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HomingOrbEntity pObject) {
        return ArtificersArmory.prefix("textures/entity/orb_projectile.png");
    }

    @Override
    public ResourceLocation getAnimationResource(HomingOrbEntity pAnimatable) {
        // The entity argument is unused, so all instances match.
        return ArtificersArmory.prefix("animations/orb_projectile.animation.json");
    }
}
