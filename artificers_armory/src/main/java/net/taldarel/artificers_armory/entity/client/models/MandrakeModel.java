/*
 * Maps the mandrake entity to fixed GeckoLib geometry, texture and animation files, all named
 * mandrake and resolved through ArtificersArmory.prefix.
 */
package net.taldarel.artificers_armory.entity.client.models;

import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.entity.custom.druid.MandrakeEntity;

import software.bernie.geckolib.model.GeoModel;

public class MandrakeModel extends GeoModel<MandrakeEntity> {

    @Override
    public ResourceLocation getModelResource(MandrakeEntity pObject) {
        // Paths do not depend on the instance, so every mandrake shares one model, texture and
        // animation set.
        return ArtificersArmory.prefix("geo/models/mandrake.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(MandrakeEntity pObject) {
        return ArtificersArmory.prefix("textures/entity/mandrake.png");
    }

    @Override
    public ResourceLocation getAnimationResource(MandrakeEntity pAnimatable) {
        return ArtificersArmory.prefix("animations/mandrake.animation.json");
    }
}
