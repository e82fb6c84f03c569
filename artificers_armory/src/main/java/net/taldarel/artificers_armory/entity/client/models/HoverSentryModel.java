/*
 * Maps the hover sentry entity to fixed GeckoLib geometry, texture and animation files sharing the
 * hover_sentry base name, each built through ArtificersArmory.prefix.
 */
package net.taldarel.artificers_armory.entity.client.models;

import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.entity.custom.engineer.HoverSentryEntity;

import software.bernie.geckolib.model.GeoModel;

public class HoverSentryModel extends GeoModel<HoverSentryEntity> {

    @Override
    public ResourceLocation getModelResource(HoverSentryEntity pObject) {
        // The entity argument is ignored, so every hover sentry looks and animates from the same
        // assets.
        return ArtificersArmory.prefix("geo/models/hover_sentry.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HoverSentryEntity pObject) {
        return ArtificersArmory.prefix("textures/entity/hover_sentry.png");
    }

    @Override
    public ResourceLocation getAnimationResource(HoverSentryEntity pAnimatable) {
        return ArtificersArmory.prefix("animations/hover_sentry.animation.json");
    }
}
