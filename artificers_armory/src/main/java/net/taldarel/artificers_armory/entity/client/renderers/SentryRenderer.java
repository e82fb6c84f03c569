/*
 * Draws the sentry entity on the client with GeckoLib, using a SentryModel, a fixed texture and a
 * small shadow, and wraps the inherited render pass in a pose push and pop.
 */
package net.taldarel.artificers_armory.entity.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.entity.client.models.SentryModel;
import net.taldarel.artificers_armory.entity.custom.engineer.SentryEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SentryRenderer extends GeoEntityRenderer<SentryEntity>
{
    public SentryRenderer(EntityRendererProvider.Context renderManager)
    {
        super(renderManager, new SentryModel());
        // Shadow radius in blocks; 0.3 makes a small shadow.
        this.shadowRadius = 0.3F;
    }

    @Override
    public ResourceLocation getTextureLocation(SentryEntity animatable)
    {
        // The animatable is unused, so each sentry gets the same texture.
        return ResourceLocation.fromNamespaceAndPath("artificers_armory", "textures/entity/sentry.png");
    }

    @Override
    public void render(SentryEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight)
    {
        // Pushing before and popping after stops any transform left by the parent render from
        // affecting later draws.
        poseStack.pushPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.popPose();
    }
}
