/*
 * Maps the orb shield entity to fixed GeckoLib geometry, texture and animation files named
 * orb_shield, each built through ArtificersArmory.prefix.
 */
package net.taldarel.artificers_armory.entity.client.models;

import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.entity.custom.oculus.OrbShieldEntity;

import software.bernie.geckolib.model.GeoModel;

public class OrbShieldModel extends GeoModel<OrbShieldEntity> {

    @Override
    public ResourceLocation getModelResource(OrbShieldEntity pObject) {
        // Its own orb_shield assets are used rather than the orb_projectile files of the orb
        // models, and the entity argument is ignored.
        return ArtificersArmory.prefix("geo/models/orb_shield.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(OrbShieldEntity pObject) {
        return ArtificersArmory.prefix("textures/entity/orb_shield.png");
    }

    @Override
    public ResourceLocation getAnimationResource(OrbShieldEntity pAnimatable) {
        return ArtificersArmory.prefix("animations/orb_shield.animation.json");
    }
}
