/*
 * Supplies GeckoLib with the geometry, texture and animation files used to draw a
 * MobileGearEntity. Each getter ignores its entity argument and returns a new ResourceLocation in
 * the artificers_armory namespace. Every instance therefore uses the same three mobile_gear
 * assets, and a renamed asset must be renamed here too.
 */
package net.taldarel.artificers_armory.entity.client.models.sentry;

import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.entity.custom.engineer.MobileGearEntity;

import software.bernie.geckolib.model.GeoModel;

public class MobileGearModel extends GeoModel<MobileGearEntity> {
    @Override
    public ResourceLocation getModelResource(MobileGearEntity animatable) {
        return new ResourceLocation("artificers_armory", "geo/models/mobile_gear.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(MobileGearEntity animatable) {
        return new ResourceLocation("artificers_armory", "textures/entity/mobile_gear.png");
    }

    @Override
    public ResourceLocation getAnimationResource(MobileGearEntity animatable) {
        return new ResourceLocation("artificers_armory", "animations/mobile_gear.animation.json");
    }
}
