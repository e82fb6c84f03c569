/*
 * Renders the censer golem with a GeckoLib model at 1.2 times its size, with a 0.5 shadow radius.
 * The texture is picked per frame in one of two ways: the custom names "Sterling" and "Rosy" force
 * the silver or rose gold texture, and otherwise the entity's skin value chooses it.
 */
package net.taldarel.artificers_armory.entity.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.entity.client.models.CenserGolemModel;
import net.taldarel.artificers_armory.entity.custom.CenserGolemEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class CenserGolemRenderer extends GeoEntityRenderer<CenserGolemEntity> {
    public CenserGolemRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new CenserGolemModel());
        this.shadowRadius = 0.5f;
    }
    /**
     * Instance field initializers run right after the super constructor returns, so these
     * locations are set before any render call uses them.
     */
    ResourceLocation DEFAULT_TEXTURE = ArtificersArmory.prefix("textures/entity/censer_golem.png");
    ResourceLocation SILVER_TEXTURE = ArtificersArmory.prefix("textures/entity/censer_golem_silver.png");
    ResourceLocation ROSE_GOLD_TEXTURE = ArtificersArmory.prefix("textures/entity/censer_golem_rose_gold.png");

    @Override
    public ResourceLocation getTextureLocation(CenserGolemEntity animatable) {
        ResourceLocation location;
        // A custom name wins over the stored skin. A golem with skin SILVER that is renamed "Rosy"
        // is drawn in rose gold, and any other name falls through to the skin switch below.
        if (animatable.getCustomName() != null) {
            // The whole name component is compared against a plain literal, so the name has to
            // match that literal as a component, not just as readable text.
            if (animatable.getCustomName().equals(Component.literal("Sterling"))) {
                return SILVER_TEXTURE;
            } else if (animatable.getCustomName().equals(Component.literal("Rosy"))) {
                return ROSE_GOLD_TEXTURE;
            }
        }
        switch(animatable.getSkin()){
            case SILVER -> location = SILVER_TEXTURE;
            case ROSE_GOLD -> location = ROSE_GOLD_TEXTURE;
            // Any skin other than SILVER or ROSE_GOLD, including the plain one, uses the default
            // texture.
            default -> location = DEFAULT_TEXTURE;
        }
        return location;
    }

    @Override
    public void render(CenserGolemEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // The push and pop around the call keep the 1.2 scale local to this entity, so renderers
        // drawn afterwards do not inherit it.
        poseStack.pushPose();
        // The scale is applied before super.render, so the model and every render layer are
        // enlarged by 20 percent on each axis.
        poseStack.scale(1.2F,1.2F,1.2F);
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.popPose();
    }
}
