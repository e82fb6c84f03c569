/*
 * Maps the lost familiar entity to GeckoLib resources: the plain familiar geometry and animation
 * files plus its own familiar_lost texture.
 */
package net.taldarel.artificers_armory.entity.client.models;

import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.entity.custom.chime.LostFamiliarEntity;

import software.bernie.geckolib.model.GeoModel;

public class LostFamiliarModel extends GeoModel<LostFamiliarEntity> {

    @Override
    public ResourceLocation getModelResource(LostFamiliarEntity object) {
        return ArtificersArmory.prefix("geo/models/familiar.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(LostFamiliarEntity object) {
        // Only the texture carries the _lost suffix; geometry and animation come from the plain
        // familiar files, and none of the paths depend on the instance.
        return ArtificersArmory.prefix("textures/entity/familiar_lost.png");
    }

    @Override
    public ResourceLocation getAnimationResource(LostFamiliarEntity animatable) {
        return ArtificersArmory.prefix("animations/familiar.animation.json");
    }
}
