/*
 * Renders the singularity in the same two translucent passes as the homing orb: an inner texture
 * from the base pass, and an outer shell drawn by the shared translucent layer at 0.6 alpha. The
 * whole model is scaled each frame by the entity's reported size.
 */
package net.taldarel.artificers_armory.entity.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.entity.client.models.SingularityModel;
import net.taldarel.artificers_armory.entity.custom.oculus.SingularityEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SingularityRenderer extends GeoEntityRenderer<SingularityEntity> {
    public SingularityRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SingularityModel());
        // OUTER_TEXTURE is already set here, because field initializers run straight after super()
        // returns.
        this.addRenderLayer(new HomingOrbTranslucentLayer<>(this, OUTER_TEXTURE, 0.6f));
    }
    ResourceLocation OUTER_TEXTURE = ArtificersArmory.prefix("textures/entity/singularity_outer.png");
    ResourceLocation INNER_TEXTURE = ArtificersArmory.prefix("textures/entity/singularity_inner.png");

    @Override
    public RenderType getRenderType(SingularityEntity animatable, ResourceLocation texture,
                                    MultiBufferSource buffer, float partialTick) {
        // The translucent type lets alpha in the inner texture blend with the scene behind it.
        return RenderType.entityTranslucent(texture);
    }

    @Override
    public ResourceLocation getTextureLocation(SingularityEntity animatable) {
        // This texture is used only by the base pass, while the layer draws the outer shell with
        // its own texture.
        return INNER_TEXTURE;
    }

    @Override
    public void render(SingularityEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Read every frame, so a size that changes over time grows or shrinks the model smoothly.
        // A size of 2 doubles it, and 0 collapses it.
        float scale = entity.getSize();
        // Applied before super.render, so the base pass and the translucent layer are both scaled
        // by the same factor.
        poseStack.scale(scale, scale, scale);
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);

    }
}
