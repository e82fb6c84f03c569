/*
 * Renders the redstone laser entity on the client through GeckoLib, joining a RedstoneLaserModel
 * with one texture and a small shadow, and encloses the parent render call between a pose push and
 * pop.
 */
package net.taldarel.artificers_armory.entity.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.entity.client.models.RedstoneLaserModel;
import net.taldarel.artificers_armory.entity.custom.engineer.RedstoneLaserEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class RedstoneLaserRenderer extends GeoEntityRenderer<RedstoneLaserEntity>
{
    public RedstoneLaserRenderer(EntityRendererProvider.Context renderManager)
    {
        super(renderManager, new RedstoneLaserModel());
        // In blocks; 0.3 keeps the shadow small.
        this.shadowRadius = 0.3F;
    }

    @Override
    public ResourceLocation getTextureLocation(RedstoneLaserEntity animatable)
    {
        // Every laser gets this texture, since the animatable argument is not consulted.
        return ResourceLocation.fromNamespaceAndPath("artificers_armory", "textures/entity/redstone_laser.png");
    }

    @Override
    public void render(RedstoneLaserEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight)
    {
        // The surrounding push and pop restore the pose stack afterward, so any transform from the
        // parent render is dropped.
        poseStack.pushPose();
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.popPose();
    }
}
