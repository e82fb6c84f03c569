/*
 * Supplies GeckoLib with the geometry, texture and animation files used to draw a
 * HoverSentryEntity. Each getter ignores its entity argument and returns a new ResourceLocation in
 * the artificers_armory namespace. Every hover sentry therefore uses the same three hover_sentry
 * assets, and a renamed asset must be renamed here too.
 */
package net.taldarel.artificers_armory.entity.client.models.sentry;

import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.entity.custom.engineer.HoverSentryEntity;

import software.bernie.geckolib.model.GeoModel;

public class HoverSentryModel extends GeoModel<HoverSentryEntity> {
    @Override
    public ResourceLocation getModelResource(HoverSentryEntity animatable) {
        return new ResourceLocation("artificers_armory", "geo/models/hover_sentry.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HoverSentryEntity animatable) {
        return new ResourceLocation("artificers_armory", "textures/entity/hover_sentry.png");
    }

    @Override
    public ResourceLocation getAnimationResource(HoverSentryEntity animatable) {
        return new ResourceLocation("artificers_armory", "animations/hover_sentry.animation.json");
    }
}
