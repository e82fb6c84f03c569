/*
 * Resolves a druid plant's GeckoLib resources per instance: geometry and animation paths are built
 * from the entity's name field, while the texture comes from the entity itself.
 */
package net.taldarel.artificers_armory.entity.client.models;

import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.entity.custom.druid.DruidPlantEntity;

import software.bernie.geckolib.model.GeoModel;

public class DruidPlantModel extends GeoModel<DruidPlantEntity> {

    @Override
    public ResourceLocation getModelResource(DruidPlantEntity pObject) {
        // For a name value of n this gives geo/models/n.geo.json, so each plant name needs
        // matching asset files.
        return ArtificersArmory.prefix("geo/models/" + pObject.name + ".geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(DruidPlantEntity pObject) {
        return pObject.getTexture();
    }

    @Override
    public ResourceLocation getAnimationResource(DruidPlantEntity pAnimatable) {
        return ArtificersArmory.prefix("animations/" + pAnimatable.name + ".animation.json");
    }
}
