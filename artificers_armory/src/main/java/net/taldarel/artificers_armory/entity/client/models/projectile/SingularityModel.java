/*
 * Supplies GeckoLib with the geometry, texture and animation files used to draw a
 * SingularityEntity. Each getter ignores its entity and returns a fixed ResourceLocation. All
 * three paths are the orb_projectile files that HomingOrbModel also uses, so a singularity looks
 * and animates like a homing orb unless these paths change.
 */
package net.taldarel.artificers_armory.entity.client.models.projectile;

import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.entity.custom.oculus.SingularityEntity;

import software.bernie.geckolib.model.GeoModel;

public class SingularityModel extends GeoModel<SingularityEntity> {
    @Override
    public ResourceLocation getModelResource(SingularityEntity singularityEntity) {
        return new ResourceLocation("artificers_armory", "geo/models/orb_projectile.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SingularityEntity singularityEntity) {
        return new ResourceLocation("artificers_armory", "textures/entity/orb_projectile.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SingularityEntity singularityEntity) {
        return new ResourceLocation("artificers_armory", "animations/orb_projectile.animation.json");
    }
}
