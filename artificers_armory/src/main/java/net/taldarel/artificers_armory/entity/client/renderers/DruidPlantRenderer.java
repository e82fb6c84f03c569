/*
 * Renders every druid plant entity with one shared GeckoLib model, taking the texture from the
 * entity itself. A per-frame scale is chosen from the concrete entity type: bushes are drawn
 * larger, sprouts grow with their height, and any other plant is drawn at normal size.
 */
package net.taldarel.artificers_armory.entity.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.entity.client.models.DruidPlantModel;
import net.taldarel.artificers_armory.entity.custom.druid.DruidBushEntity;
import net.taldarel.artificers_armory.entity.custom.druid.DruidPlantEntity;
import net.taldarel.artificers_armory.entity.custom.druid.DruidSproutEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class DruidPlantRenderer extends GeoEntityRenderer<DruidPlantEntity> {
    public DruidPlantRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new DruidPlantModel());
    }

    @Override
    public ResourceLocation getTextureLocation(DruidPlantEntity animatable) {
        // The entity supplies its own texture, so plant types that share this renderer can look
        // different without any change here.
        return animatable.getTexture();
    }

    @Override
    public void render(DruidPlantEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Stays at 1 for any plant that is neither a bush nor a sprout.
        float scale = 1;
        poseStack.pushPose();
        if (entity instanceof DruidBushEntity)
            scale = 1.3F;
        // The sprout check runs second, so it decides the scale if both checks match. Height 2
        // gives 0.5 and height 4 gives 1.0, and a height of 0 collapses the model to nothing.
        if (entity instanceof DruidSproutEntity)
            scale = ((DruidSproutEntity) entity).getHeight() / 4f;
        // The scale is uniform, and the pop below undoes it once the model has been drawn.
        poseStack.scale(scale, scale, scale);
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.popPose();
    }
}
