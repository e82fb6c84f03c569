/*
 * Supplies GeckoLib with the censer golem's geometry, texture and animation locations, all built
 * from fixed relative paths through ArtificersArmory.prefix.
 */
package net.taldarel.artificers_armory.entity.client.models;

import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.entity.custom.CenserGolemEntity;

import software.bernie.geckolib.model.GeoModel;

public class CenserGolemModel extends GeoModel<CenserGolemEntity> {

    /**
     * The entity argument is unused here, so every censer golem shares one model, texture and
     * animation set.
     */
    @Override
    public ResourceLocation getModelResource(CenserGolemEntity pObject) {
        return ArtificersArmory.prefix("geo/models/censer_golem.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(CenserGolemEntity pObject) {
        // The texture is a single fixed image for all instances.
        return ArtificersArmory.prefix("textures/entity/censer_golem.png");
    }

    @Override
    public ResourceLocation getAnimationResource(CenserGolemEntity pAnimatable) {
        return ArtificersArmory.prefix("animations/censer_golem.animation.json");
    }
}
