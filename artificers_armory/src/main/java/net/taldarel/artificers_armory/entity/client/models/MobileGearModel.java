/*
 * Maps the mobile gear entity to GeckoLib geometry, texture and animation files sharing the
 * mobile_gear base name, each passed through ArtificersArmory.prefix.
 */
package net.taldarel.artificers_armory.entity.client.models;

import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.entity.custom.engineer.MobileGearEntity;

import software.bernie.geckolib.model.GeoModel;

public class MobileGearModel extends GeoModel<MobileGearEntity> {

    @Override
    public ResourceLocation getModelResource(MobileGearEntity pObject) {
        // The entity argument is never read, so each mobile gear renders with identical assets.
        return ArtificersArmory.prefix("geo/models/mobile_gear.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(MobileGearEntity pObject) {
        return ArtificersArmory.prefix("textures/entity/mobile_gear.png");
    }

    @Override
    public ResourceLocation getAnimationResource(MobileGearEntity pAnimatable) {
        // The animation path follows the same mobile_gear naming pattern.
        return ArtificersArmory.prefix("animations/mobile_gear.animation.json");
    }
}
