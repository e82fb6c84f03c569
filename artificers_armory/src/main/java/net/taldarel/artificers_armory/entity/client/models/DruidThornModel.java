/*
 * Gives GeckoLib fixed geometry, texture and animation locations for the druid thorn projectile,
 * each built through ArtificersArmory.prefix.
 */
package net.taldarel.artificers_armory.entity.client.models;

import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.entity.custom.druid.DruidThornEntity;

import software.bernie.geckolib.model.GeoModel;

public class DruidThornModel extends GeoModel<DruidThornEntity> {

    @Override
    public ResourceLocation getModelResource(DruidThornEntity pObject) {
        // The entity argument is not consulted.
        return ArtificersArmory.prefix("geo/models/druid_thorn_projectile.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(DruidThornEntity pObject) {
        return ArtificersArmory.prefix("textures/entity/druid_thorn_projectile.png");
    }

    @Override
    public ResourceLocation getAnimationResource(DruidThornEntity pAnimatable) {
        // Unlike the geometry and texture, the animation file is named druid_thorn without the
        // _projectile suffix.
        return ArtificersArmory.prefix("animations/druid_thorn.animation.json");
    }
}
