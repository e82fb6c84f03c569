/*
 * Supplies GeckoLib with the geometry, texture and animation files used to draw a DruidLeafEntity.
 * Each getter ignores its entity argument and returns a new ResourceLocation in the
 * artificers_armory namespace. Every leaf therefore shares the same three druid_leaf_projectile
 * assets, and a renamed asset file must be renamed here too.
 */
package net.taldarel.artificers_armory.entity.client.models.projectile;

import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.entity.custom.druid.DruidLeafEntity;

import software.bernie.geckolib.model.GeoModel;

public class DruidLeafModel extends GeoModel<DruidLeafEntity> {
    @Override
    public ResourceLocation getModelResource(DruidLeafEntity animatable) {
        return new ResourceLocation("artificers_armory", "geo/models/druid_leaf_projectile.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(DruidLeafEntity animatable) {
        return new ResourceLocation("artificers_armory", "textures/entity/druid_leaf_projectile.png");
    }

    @Override
    public ResourceLocation getAnimationResource(DruidLeafEntity animatable) {
        return new ResourceLocation("artificers_armory", "animations/druid_leaf_projectile.animation.json");
    }
}
