/*
 * Draws the orb shield through GeckoLib with a fixed texture at reduced opacity. render wraps the
 * GeckoLib draw in its own pose, and actuallyRender rewrites the packed ARGB colour before passing
 * it on. getRenderType supplies a translucent type so that the lowered alpha blends with what lies
 * behind.
 */
package net.taldarel.artificers_armory.entity.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.taldarel.artificers_armory.entity.client.models.OrbShieldModel;
import net.taldarel.artificers_armory.entity.custom.oculus.OrbShieldEntity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class OrbShieldRenderer extends GeoEntityRenderer<OrbShieldEntity> {

    public OrbShieldRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new OrbShieldModel());
    }

    @Override
    public RenderType getRenderType(OrbShieldEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // The translucent type is what lets the alpha set in actuallyRender show as see-through.
        return RenderType.entityTranslucent(texture);
    }

    @Override
    public ResourceLocation getTextureLocation(OrbShieldEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("artificers_armory", "textures/entity/orb_shield.png");
    }

    @Override
    public void render(OrbShieldEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();
        // A scale of 1 on every axis leaves the model size unchanged.
        poseStack.scale(1f, 1f, 1f);
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.popPose();
    }

    // Always draws the shield at a fixed alpha, ignoring the one passed in
    @Override
    public void actuallyRender(PoseStack poseStack, OrbShieldEntity animatable, BakedGeoModel model, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
        // Keeps the incoming red, green and blue bits and puts (int)(0.3 * 255) = 76 (0x4C) in the
        // top byte, so 0xFFFFFFFF becomes 0x4CFFFFFF.
        super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, (colour & 0xFFFFFF) | ((int) (0.3f * 255) << 24));
    }

}
