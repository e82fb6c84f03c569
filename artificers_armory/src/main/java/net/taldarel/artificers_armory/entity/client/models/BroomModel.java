/*
 * Tells GeckoLib which geometry, texture and animation files draw a broom entity, using three
 * fixed paths built through ArtificersArmory.prefix.
 */
package net.taldarel.artificers_armory.entity.client.models;

import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.entity.custom.BroomEntity;

import software.bernie.geckolib.model.GeoModel;

public class BroomModel extends GeoModel<BroomEntity> {

    @Override
    public ResourceLocation getModelResource(BroomEntity pObject) {
        // The entity argument is ignored, so every broom shares one set of assets.
        return ArtificersArmory.prefix("geo/models/broom.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(BroomEntity pObject) {
        return ArtificersArmory.prefix("textures/entity/broom.png");
    }

    @Override
    public ResourceLocation getAnimationResource(BroomEntity pAnimatable) {
        return ArtificersArmory.prefix("animations/broom.animation.json");
    }
}
