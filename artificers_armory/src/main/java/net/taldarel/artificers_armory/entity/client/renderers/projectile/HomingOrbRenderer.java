/*
 * Draws the homing orb in two passes through GeckoLib: the base model with the inner texture, then
 * the same model again with the outer texture through a HomingOrbTranslucentLayer at alpha 0.6.
 */
package net.taldarel.artificers_armory.entity.client.renderers.projectile;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.entity.client.models.projectile.HomingOrbModel;
import net.taldarel.artificers_armory.entity.custom.oculus.HomingOrbEntity;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class HomingOrbRenderer extends GeoEntityRenderer<HomingOrbEntity> {

    ResourceLocation OUTER_TEXTURE = new ResourceLocation("artificers_armory", "textures/entity/orb_outer.png");
    ResourceLocation INNER_TEXTURE = new ResourceLocation("artificers_armory", "textures/entity/orb_inner.png");


    public HomingOrbRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new HomingOrbModel());
        // OUTER_TEXTURE is already set here because instance field initializers run right after
        // super(...) returns.
        addRenderLayer(new HomingOrbTranslucentLayer<>(this, OUTER_TEXTURE, 0.6F));
    }

    @Override
    public RenderType getRenderType(HomingOrbEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110473_(texture);
    }

    @Override
    public ResourceLocation m_5478_(HomingOrbEntity animatable) {
        // The inner texture is used for the base pass, and the outer one comes only from the
        // layer.
        return INNER_TEXTURE;
    }

    /**
     * The cast is unchecked, so passing anything other than a HomingOrbEntity throws
     * ClassCastException.
     */
    public ResourceLocation getTextureLocation(GeoAnimatable animatable) {
        return m_5478_((HomingOrbEntity) animatable);
    }

}
