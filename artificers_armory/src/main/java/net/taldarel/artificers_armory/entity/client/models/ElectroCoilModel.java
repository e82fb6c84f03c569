/*
 * Maps the electro coil entity to its GeckoLib geometry, texture and animation files, using the
 * same electro_coil base name for all three.
 */
package net.taldarel.artificers_armory.entity.client.models;

import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.entity.custom.engineer.ElectroCoilEntity;

import software.bernie.geckolib.model.GeoModel;

public class ElectroCoilModel extends GeoModel<ElectroCoilEntity> {

    @Override
    public ResourceLocation getModelResource(ElectroCoilEntity pObject) {
        // Every instance gets the same paths because the entity argument is never read.
        return ArtificersArmory.prefix("geo/models/electro_coil.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ElectroCoilEntity pObject) {
        return ArtificersArmory.prefix("textures/entity/electro_coil.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ElectroCoilEntity pAnimatable) {
        // These paths are relative and passed through ArtificersArmory.prefix.
        return ArtificersArmory.prefix("animations/electro_coil.animation.json");
    }
}
