/*
 * Supplies GeckoLib with the geometry, texture and animation files used to draw a
 * RedstoneLaserEntity. Each getter ignores its entity argument and returns a new ResourceLocation
 * in the artificers_armory namespace. Every laser therefore uses the same three redstone_laser
 * assets, and a renamed asset file must be renamed here as well.
 */
package net.taldarel.artificers_armory.entity.client.models.sentry;

import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.entity.custom.engineer.RedstoneLaserEntity;

import software.bernie.geckolib.model.GeoModel;

public class RedstoneLaserModel extends GeoModel<RedstoneLaserEntity> {
    @Override
    public ResourceLocation getModelResource(RedstoneLaserEntity animatable) {
        return new ResourceLocation("artificers_armory", "geo/models/redstone_laser.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(RedstoneLaserEntity animatable) {
        return new ResourceLocation("artificers_armory", "textures/entity/redstone_laser.png");
    }

    @Override
    public ResourceLocation getAnimationResource(RedstoneLaserEntity animatable) {
        return new ResourceLocation("artificers_armory", "animations/redstone_laser.animation.json");
    }
}
