/*
 * Renders the mandrake with a GeckoLib model and a 0.3 shadow radius. Its texture is chosen from
 * two entity values: the skin picks the End, Nether or default set, and the flowering flag picks
 * the flowered or plain version, which gives six textures in all.
 */
package net.taldarel.artificers_armory.entity.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.entity.ai.MandrakeSkin;
import net.taldarel.artificers_armory.entity.client.models.MandrakeModel;
import net.taldarel.artificers_armory.entity.custom.druid.MandrakeEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class MandrakeRenderer extends GeoEntityRenderer<MandrakeEntity> {
    public MandrakeRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new MandrakeModel());
        this.shadowRadius = 0.3F;
    }

    /**
     * Two textures for each skin, one plain and one flowering, so adding a skin means adding two
     * locations and a switch case.
     */
    ResourceLocation DEFAULT_TEXTURE = ArtificersArmory.prefix("textures/entity/mandrake.png");
    ResourceLocation DEFAULT_TEXTURE_FLOWER = ArtificersArmory.prefix("textures/entity/mandrake_flower.png");
    ResourceLocation END_TEXTURE = ArtificersArmory.prefix("textures/entity/mandrake_end.png");
    ResourceLocation END_TEXTURE_FLOWER = ArtificersArmory.prefix("textures/entity/mandrake_end_flower.png");
    ResourceLocation NETHER_TEXTURE = ArtificersArmory.prefix("textures/entity/mandrake_nether.png");
    ResourceLocation NETHER_TEXTURE_FLOWER = ArtificersArmory.prefix("textures/entity/mandrake_nether_flower.png");

    @Override
    public ResourceLocation getTextureLocation(MandrakeEntity entity) {
        ResourceLocation location;
        MandrakeSkin skin = entity.getSkin();
        // Both values are read on every texture lookup, so a change in skin or flowering shows up
        // on the next frame.
        boolean isFlowering = entity.getFlowering();
        switch (skin) {
            case END -> location = isFlowering ? END_TEXTURE_FLOWER : END_TEXTURE;
            case NETHER -> location = isFlowering ? NETHER_TEXTURE_FLOWER : NETHER_TEXTURE;
            // Any skin other than END or NETHER falls back to the default pair. For example, a
            // default-skin mandrake that is flowering gets mandrake_flower.png.
            default -> location = isFlowering ? DEFAULT_TEXTURE_FLOWER : DEFAULT_TEXTURE;
        }
        return location;
    }

    @Override
    public void render(MandrakeEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();
        // A factor of 1 keeps the model at its own size. The push and pop give a single place to
        // change the size without affecting other renderers.
        poseStack.scale(1f, 1f, 1f);
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.popPose();
    }
}
