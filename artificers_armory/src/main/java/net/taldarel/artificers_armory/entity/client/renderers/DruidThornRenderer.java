/*
 * Draws the druid thorn projectile through GeckoLib with one fixed texture in a translucent render
 * type, turning the model toward its direction of travel. render wraps the GeckoLib draw in a
 * pushed and popped pose so its scale and rotations stay local to this entity.
 */
package net.taldarel.artificers_armory.entity.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.taldarel.artificers_armory.entity.client.models.DruidThornModel;
import net.taldarel.artificers_armory.entity.custom.druid.DruidThornEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class DruidThornRenderer extends GeoEntityRenderer<DruidThornEntity> {

    public DruidThornRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new DruidThornModel());
    }

    @Override
    public RenderType getRenderType(DruidThornEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityTranslucent(texture);
    }

    @Override
    public ResourceLocation getTextureLocation(DruidThornEntity animatable) {
        // Unlike the leaf, this texture does not change with the dimension.
        return ResourceLocation.fromNamespaceAndPath("artificers_armory", "textures/entity/druid_thorn_projectile.png");
    }

    @Override
    public void render(DruidThornEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();

        float scale = 1.0f;
        float adjustedScale = scale * 1.0f;
        poseStack.scale(adjustedScale, adjustedScale, adjustedScale);

        Vec3 velocity = entity.getDeltaMovement();

        // Slower than about 0.032 blocks per tick (0.001 squared), the thorn is drawn unrotated.
        if (velocity.lengthSqr() > 0.001) {

            double motionX = velocity.x;
            double motionY = velocity.y;
            double motionZ = velocity.z;

            // Subtracting 90 makes motion along +Z map to zero yaw; the angle is negated when it
            // is applied about Y.
            float yaw = (float) Math.toDegrees(Math.atan2(motionZ, motionX)) - 90.0f;
            float pitch = (float) Math.toDegrees(Math.atan2(motionY, Math.sqrt(motionX * motionX + motionZ * motionZ)));

            poseStack.mulPose(Axis.YP.rotationDegrees(-yaw));
            poseStack.mulPose(Axis.XP.rotationDegrees(pitch));
        }

        // Drawing happens inside the pushed pose so the rotations apply to it; popping afterwards
        // restores the caller's stack.
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.popPose();
    }

}
