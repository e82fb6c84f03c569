/*
 * Renders the wisp with a GeckoLib model at half size, with a 0.3 shadow radius. Its skin value
 * selects one of four textures, and any skin without its own case uses the default texture.
 */
package net.taldarel.artificers_armory.entity.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.entity.client.models.WispModel;
import net.taldarel.artificers_armory.entity.custom.chime.WispEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class WispRenderer extends GeoEntityRenderer<WispEntity> {
    public WispRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new WispModel());
        // This shadow radius is set separately from the 0.5 model scale applied in render, so it
        // is not halved along with the model.
        this.shadowRadius = 0.3F;
    }

    /**
     * One location per skin that has its own case in the switch below, plus the default. A new
     * skin needs both a location here and a case there.
     */
    ResourceLocation DEFAULT_TEXTURE = ArtificersArmory.prefix("textures/entity/wisp.png");
    ResourceLocation SPAMTON_TEXTURE = ArtificersArmory.prefix("textures/entity/wisp_spamton.png");
    ResourceLocation PIPIS_TEXTURE = ArtificersArmory.prefix("textures/entity/wisp_pipis.png");
    ResourceLocation MS_PIPIS_TEXTURE = ArtificersArmory.prefix("textures/entity/wisp_ms_pipis.png");

    @Override
    public ResourceLocation getTextureLocation(WispEntity entity) {
        ResourceLocation location;
        switch (entity.getSkin()) {
            case SPAMTON -> location = SPAMTON_TEXTURE;
            case PIPIS -> location = PIPIS_TEXTURE;
            case MS_PIPIS -> location = MS_PIPIS_TEXTURE;
            // Catches every skin without its own case, so a newly added skin renders with the
            // default texture until it gets a case.
            default -> location = DEFAULT_TEXTURE;
        }
        return location;
    }

    @Override
    public void render(WispEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // The push and pop keep the half-size scale limited to this wisp, so it does not carry
        // over to anything drawn after it.
        poseStack.pushPose();
        // Halves the model on every axis before GeckoLib draws it, so the wisp and any layers
        // appear at half their modelled size.
        poseStack.scale(0.5f, 0.5f, 0.5f);
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.popPose();
    }
}
