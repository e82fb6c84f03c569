/*
 * Renders the homing orb in two translucent passes. The base pass draws the GeckoLib model with
 * the inner texture, and a render layer added in the constructor draws the same model again with
 * the outer texture at 0.6 alpha, so the inner texture shows through a faint shell.
 */
package net.taldarel.artificers_armory.entity.client.renderers;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.entity.client.models.HomingOrbModel;
import net.taldarel.artificers_armory.entity.custom.oculus.HomingOrbEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class HomingOrbRenderer extends GeoEntityRenderer<HomingOrbEntity> {

    public HomingOrbRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new HomingOrbModel());
        // OUTER_TEXTURE is already set at this point, because field initializers run as soon as
        // super() returns.
        this.addRenderLayer(new HomingOrbTranslucentLayer<>(this, OUTER_TEXTURE, 0.6f));
    }
    ResourceLocation OUTER_TEXTURE = ArtificersArmory.prefix("textures/entity/orb_outer.png");
    ResourceLocation INNER_TEXTURE = ArtificersArmory.prefix("textures/entity/orb_inner.png");

    @Override
    public RenderType getRenderType(HomingOrbEntity animatable, ResourceLocation texture,
                                    MultiBufferSource buffer, float partialTick) {
        // Using a translucent type for the base pass lets the alpha in the inner texture blend
        // with what lies behind the orb.
        return RenderType.entityTranslucent(texture);
    }

    @Override
    public ResourceLocation getTextureLocation(HomingOrbEntity animatable) {
        // Only the base pass uses this texture. The outer texture reaches the layer directly
        // through its constructor.
        return INNER_TEXTURE;
    }

}
