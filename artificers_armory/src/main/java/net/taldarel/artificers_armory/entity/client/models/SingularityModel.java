/*
 * Maps the singularity entity to GeckoLib resources by reusing the orb_projectile geometry,
 * texture and animation files, each passed through ArtificersArmory.prefix.
 */
package net.taldarel.artificers_armory.entity.client.models;

import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.entity.custom.oculus.SingularityEntity;

import software.bernie.geckolib.model.GeoModel;

public class SingularityModel extends GeoModel<SingularityEntity> {

    @Override
    public ResourceLocation getModelResource(SingularityEntity pObject) {
        // HomingOrbModel returns the same three paths, so both entities look identical and share
        // any change to these assets.
        return ArtificersArmory.prefix("geo/models/orb_projectile.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SingularityEntity pObject) {
        return ArtificersArmory.prefix("textures/entity/orb_projectile.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SingularityEntity pAnimatable) {
        return ArtificersArmory.prefix("animations/orb_projectile.animation.json");
    }
}
