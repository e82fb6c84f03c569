/*
 * Supplies GeckoLib with the geometry, texture and animation files used to draw an
 * OrbShieldEntity. Each getter ignores its entity argument and returns a fixed artificers_armory
 * ResourceLocation. Every shield therefore draws from the same three orb_shield assets.
 */
package net.taldarel.artificers_armory.entity.client.models.projectile;

import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.entity.custom.oculus.OrbShieldEntity;

import software.bernie.geckolib.model.GeoModel;

public class OrbShieldModel extends GeoModel<OrbShieldEntity> {
    @Override
    public ResourceLocation getModelResource(OrbShieldEntity animatable) {
        return new ResourceLocation("artificers_armory", "geo/models/orb_shield.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(OrbShieldEntity animatable) {
        return new ResourceLocation("artificers_armory", "textures/entity/orb_shield.png");
    }

    @Override
    public ResourceLocation getAnimationResource(OrbShieldEntity animatable) {
        return new ResourceLocation("artificers_armory", "animations/orb_shield.animation.json");
    }
}
