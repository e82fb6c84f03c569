package net.taldarel.artificers_armory.entity.client.renderers.projectile;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.taldarel.artificers_armory.entity.client.models.projectile.DruidThornModel;
import net.taldarel.artificers_armory.entity.custom.druid.DruidThornEntity;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Draws the thorn projectile with one fixed texture, turned to face its direction of travel.
 */
public class DruidThornRenderer extends GeoEntityRenderer<DruidThornEntity> {

    public DruidThornRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new DruidThornModel());
    }

    @Override
    public RenderType getRenderType(DruidThornEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110473_(texture);
    }

    @Override
    public ResourceLocation m_5478_(DruidThornEntity animatable) {
        return new ResourceLocation("artificers_armory", "textures/entity/druid_thorn_projectile.png");
    }

    @Override
    public void m_7392_(DruidThornEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();

        // The scale works out to 1.0, so the model keeps its modelled size.
        float scale = 1.0f;
        float adjustedScale = scale * 1.0f;
        poseStack.m_85841_(adjustedScale, adjustedScale, adjustedScale);

        Vec3 velocity = entity.m_20184_();

        // Rotation is skipped when the squared speed is at most 0.001. This keeps a nearly still
        // thorn from snapping to an angle taken from tiny velocity components.
        if (velocity.m_82556_() > 0.001) {

            double motionX = velocity.f_82479_;
            double motionY = velocity.f_82480_;
            double motionZ = velocity.f_82481_;

            // The -90 offset makes +Z motion yaw 0. Motion (0, 0, -1) gives atan2(-1, 0) = -90, so
            // yaw is -180.
            float yaw = (float) Math.toDegrees(Math.atan2(motionZ, motionX)) - 90.0f;
            // Pitch uses horizontal speed as the base and stays within -90..90. Straight-up motion
            // gives 90.
            float pitch = (float) Math.toDegrees(Math.atan2(motionY, Math.sqrt(motionX * motionX + motionZ * motionZ)));

            poseStack.m_252781_(Axis.f_252436_.m_252977_(-yaw));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));
        }

        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }

    /**
     * The argument must be a DruidThornEntity, or the cast throws ClassCastException.
     */
    public ResourceLocation getTextureLocation(GeoAnimatable animatable) {
        return m_5478_((DruidThornEntity) animatable);
    }

}
