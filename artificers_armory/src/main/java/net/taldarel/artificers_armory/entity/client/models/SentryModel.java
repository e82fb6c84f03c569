/*
 * Maps the sentry entity to GeckoLib geometry, texture and animation files named sentry, each path
 * passed through ArtificersArmory.prefix.
 */
package net.taldarel.artificers_armory.entity.client.models;

import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.entity.custom.engineer.SentryEntity;

import software.bernie.geckolib.model.GeoModel;

public class SentryModel extends GeoModel<SentryEntity> {

    @Override
    public ResourceLocation getModelResource(SentryEntity pObject) {
        // These are distinct from the hover_sentry files used by HoverSentryModel, and the entity
        // argument is ignored.
        return ArtificersArmory.prefix("geo/models/sentry.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SentryEntity pObject) {
        return ArtificersArmory.prefix("textures/entity/sentry.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SentryEntity pAnimatable) {
        return ArtificersArmory.prefix("animations/sentry.animation.json");
    }
}
