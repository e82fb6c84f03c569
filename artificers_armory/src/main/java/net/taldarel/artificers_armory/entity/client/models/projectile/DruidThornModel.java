/*
 * Supplies GeckoLib with the geometry, texture and animation files used to draw a
 * DruidThornEntity. Each getter ignores its entity and returns a fixed artificers_armory
 * ResourceLocation, so every thorn looks and animates alike.
 */
package net.taldarel.artificers_armory.entity.client.models.projectile;

import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.entity.custom.druid.DruidThornEntity;

import software.bernie.geckolib.model.GeoModel;

public class DruidThornModel extends GeoModel<DruidThornEntity> {
    @Override
    public ResourceLocation getModelResource(DruidThornEntity animatable) {
        return new ResourceLocation("artificers_armory", "geo/models/druid_thorn_projectile.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(DruidThornEntity animatable) {
        return new ResourceLocation("artificers_armory", "textures/entity/druid_thorn_projectile.png");
    }

    @Override
    public ResourceLocation getAnimationResource(DruidThornEntity animatable) {
        // Unlike the other two paths, this animation file name has no _projectile suffix, so the
        // files on disk must keep this exact name.
        return new ResourceLocation("artificers_armory", "animations/druid_thorn.animation.json");
    }
}
