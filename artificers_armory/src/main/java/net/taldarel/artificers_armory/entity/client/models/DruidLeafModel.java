/*
 * Points GeckoLib at the fixed geometry, texture and animation files for the druid leaf
 * projectile, passing each relative path through ArtificersArmory.prefix.
 */
package net.taldarel.artificers_armory.entity.client.models;

import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.entity.custom.druid.DruidLeafEntity;

import software.bernie.geckolib.model.GeoModel;

public class DruidLeafModel extends GeoModel<DruidLeafEntity> {

    @Override
    public ResourceLocation getModelResource(DruidLeafEntity pObject) {
        // All three files share the druid_leaf_projectile base name, so renaming an asset means
        // changing every method here.
        return ArtificersArmory.prefix("geo/models/druid_leaf_projectile.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(DruidLeafEntity pObject) {
        return ArtificersArmory.prefix("textures/entity/druid_leaf_projectile.png");
    }

    @Override
    public ResourceLocation getAnimationResource(DruidLeafEntity pAnimatable) {
        // The animation path does not vary per instance.
        return ArtificersArmory.prefix("animations/druid_leaf_projectile.animation.json");
    }
}
