/*
 * Supplies GeckoLib with the geometry, texture and animation files used to draw a HomingOrbEntity.
 * Each getter ignores its entity argument and returns a new ResourceLocation in the
 * artificers_armory namespace. SingularityModel points at these same orb_projectile files, so
 * editing them changes both entities.
 */
package net.taldarel.artificers_armory.entity.client.models.projectile;

import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.entity.custom.oculus.HomingOrbEntity;

import software.bernie.geckolib.model.GeoModel;

public class HomingOrbModel extends GeoModel<HomingOrbEntity> {
    @Override
    public ResourceLocation getModelResource(HomingOrbEntity animatable) {
        return new ResourceLocation("artificers_armory", "geo/models/orb_projectile.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HomingOrbEntity animatable) {
        return new ResourceLocation("artificers_armory", "textures/entity/orb_projectile.png");
    }

    @Override
    public ResourceLocation getAnimationResource(HomingOrbEntity animatable) {
        return new ResourceLocation("artificers_armory", "animations/orb_projectile.animation.json");
    }
}
