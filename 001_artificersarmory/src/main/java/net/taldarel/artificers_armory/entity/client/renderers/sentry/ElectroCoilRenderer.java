package net.taldarel.artificers_armory.entity.client.renderers.sentry;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.entity.client.models.sentry.ElectroCoilModel;
import net.taldarel.artificers_armory.entity.custom.engineer.ElectroCoilEntity;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * GeckoLib renderer for ElectroCoilEntity, pairing it with ElectroCoilModel.
 */
public class ElectroCoilRenderer extends GeoEntityRenderer<ElectroCoilEntity>
{
    public ElectroCoilRenderer(EntityRendererProvider.Context renderManager)
    {
        super(renderManager, new ElectroCoilModel());
        // Assigned after super so it replaces any value the parent constructor set.
        this.f_114477_ = 0.3F;
    }

    @Override
    public ResourceLocation m_5478_(ElectroCoilEntity animatable)
    {
        // Resolved under the artificers_armory namespace; a new ResourceLocation is built on every
        // call.
        return new ResourceLocation("artificers_armory", "textures/entity/electro_coil.png");
    }

    @Override
    public void m_7392_(ElectroCoilEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight)
    {
        poseStack.m_85836_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }

    // Routes GeckoLib's texture lookup to the entity renderer's texture.
    public ResourceLocation getTextureLocation(GeoAnimatable animatable)
    {
        // Throws ClassCastException for any animatable that is not an ElectroCoilEntity.
        return m_5478_((ElectroCoilEntity) animatable);
    }
}
