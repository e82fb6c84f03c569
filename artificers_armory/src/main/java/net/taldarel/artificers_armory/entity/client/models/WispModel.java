/*
 * Tells Geckolib where the wisp's geometry, texture and animation files are. Every wisp gets the
 * same three paths in the mod namespace; for example, textures/entity/wisp.png becomes
 * artificers_armory:textures/entity/wisp.png.
 */
package net.taldarel.artificers_armory.entity.client.models;

import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.entity.custom.chime.WispEntity;

import software.bernie.geckolib.model.GeoModel;

public class WispModel extends GeoModel<WispEntity> {

    @Override
    public ResourceLocation getModelResource(WispEntity object) {
        return ArtificersArmory.prefix("geo/models/wisp.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(WispEntity object) {
        return ArtificersArmory.prefix("textures/entity/wisp.png");
    }

    @Override
    public ResourceLocation getAnimationResource(WispEntity animatable) {
        return ArtificersArmory.prefix("animations/wisp.animation.json");
    }
}
