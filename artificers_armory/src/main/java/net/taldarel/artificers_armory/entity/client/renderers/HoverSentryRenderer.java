/*
 * Renders the hover sentry entity on the client via GeckoLib, binding a HoverSentryModel, a single
 * texture and a small shadow, and brackets the parent render call with a pose push and pop.
 */
package net.taldarel.artificers_armory.entity.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.entity.client.models.HoverSentryModel;
import net.taldarel.artificers_armory.entity.custom.engineer.HoverSentryEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class HoverSentryRenderer extends GeoEntityRenderer<HoverSentryEntity>
{
    public HoverSentryRenderer(EntityRendererProvider.Context renderManager)
    {
        super(renderManager, new HoverSentryModel());
        // Radius in blocks; 0.3 gives a small shadow under the sentry.
        this.shadowRadius = 0.3F;
    }

    @Override
    public ResourceLocation getTextureLocation(HoverSentryEntity animatable)
    {
        // The same texture is returned for every instance, whatever the animatable's state.
        return ResourceLocation.fromNamespaceAndPath("artificers_armory", "textures/entity/hover_sentry.png");
    }

    @Override
    public void render(HoverSentryEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight)
    {
        // The push and pop pair discards any transform left on the stack by the parent render.
        poseStack.pushPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.popPose();
    }
}
