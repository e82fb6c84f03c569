/*
 * Supplies GeckoLib with the geometry, texture and animation files used to draw an
 * ElectroCoilEntity. Each getter ignores its entity argument and returns a new ResourceLocation in
 * the artificers_armory namespace. Every coil therefore uses the same three electro_coil assets,
 * and a renamed asset must be renamed here too.
 */
package net.taldarel.artificers_armory.entity.client.models.sentry;

import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.entity.custom.engineer.ElectroCoilEntity;

import software.bernie.geckolib.model.GeoModel;

public class ElectroCoilModel extends GeoModel<ElectroCoilEntity> {
    @Override
    public ResourceLocation getModelResource(ElectroCoilEntity animatable) {
        return new ResourceLocation("artificers_armory", "geo/models/electro_coil.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ElectroCoilEntity animatable) {
        return new ResourceLocation("artificers_armory", "textures/entity/electro_coil.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ElectroCoilEntity animatable) {
        return new ResourceLocation("artificers_armory", "animations/electro_coil.animation.json");
    }
}
