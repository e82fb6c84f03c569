/*
 * Maps the redstone laser entity to GeckoLib geometry, texture and animation files under the
 * redstone_laser base name, built through ArtificersArmory.prefix.
 */
package net.taldarel.artificers_armory.entity.client.models;

import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.entity.custom.engineer.RedstoneLaserEntity;

import software.bernie.geckolib.model.GeoModel;

public class RedstoneLaserModel extends GeoModel<RedstoneLaserEntity> {

    @Override
    public ResourceLocation getModelResource(RedstoneLaserEntity pObject) {
        // All instances share these paths since the entity argument is never consulted; renaming
        // an asset file means editing the matching string here.
        return ArtificersArmory.prefix("geo/models/redstone_laser.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(RedstoneLaserEntity pObject) {
        return ArtificersArmory.prefix("textures/entity/redstone_laser.png");
    }

    @Override
    public ResourceLocation getAnimationResource(RedstoneLaserEntity pAnimatable) {
        return ArtificersArmory.prefix("animations/redstone_laser.animation.json");
    }
}
