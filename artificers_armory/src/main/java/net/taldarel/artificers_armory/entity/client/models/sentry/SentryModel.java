/*
 * Supplies GeckoLib with the geometry, texture and animation files used to draw a SentryEntity.
 * Each getter ignores its entity argument and returns a new ResourceLocation in the
 * artificers_armory namespace. Every sentry therefore uses the same three sentry assets, and a
 * renamed asset must be renamed here too.
 */
package net.taldarel.artificers_armory.entity.client.models.sentry;

import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.entity.custom.engineer.SentryEntity;

import software.bernie.geckolib.model.GeoModel;

public class SentryModel extends GeoModel<SentryEntity> {
    @Override
    public ResourceLocation getModelResource(SentryEntity animatable) {
        return new ResourceLocation("artificers_armory", "geo/models/sentry.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SentryEntity animatable) {
        return new ResourceLocation("artificers_armory", "textures/entity/sentry.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SentryEntity animatable) {
        return new ResourceLocation("artificers_armory", "animations/sentry.animation.json");
    }
}
