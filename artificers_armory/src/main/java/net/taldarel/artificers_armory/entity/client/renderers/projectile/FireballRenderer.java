/*
 * Draws the fireball projectile through GeckoLib, taking its texture from the entity and sizing
 * and orienting the model from the entity's state. m_7392_ scales the pose stack by 0.7 times
 * entity.size() and derives yaw and pitch angles from the vector returned by m_20184_. It then
 * delegates to the superclass's m_7392_, and getTextureLocation forwards to m_5478_.
 */
package net.taldarel.artificers_armory.entity.client.renderers.projectile;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.taldarel.artificers_armory.entity.client.models.projectile.FireballModel;
import net.taldarel.artificers_armory.entity.custom.FireballEntity;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class FireballRenderer extends GeoEntityRenderer<FireballEntity> {
    public FireballRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new FireballModel());
    }

    @Override
    public ResourceLocation m_5478_(FireballEntity animatable) {
        return animatable.getTexture();
    }
    @Override
    public void m_7392_(FireballEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        float scale = 0.7f;
        // Size scales the base factor linearly: a size of 1 gives 0.7, a size of 2 gives 1.4.
        float adjustedScale = scale * entity.size();
        poseStack.m_85841_(adjustedScale, adjustedScale, adjustedScale);
        Vec3 velocity = entity.m_20184_();
        // Angles are derived and applied only when m_82556_ on the vector exceeds 0.001; otherwise
        // no angle is applied.
        if (velocity.m_82556_() > 0.001) {
            double motionX = velocity.f_82479_;
            double motionY = velocity.f_82480_;
            double motionZ = velocity.f_82481_;
            float yaw = (float) Math.toDegrees(Math.atan2(motionZ, motionX)) - 90.0f;
            float pitch = (float) Math.toDegrees(Math.atan2(motionY, Math.sqrt(motionX * motionX + motionZ * motionZ)));
            poseStack.m_252781_(Axis.f_252436_.m_252977_(-yaw));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));
        }
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }
    /**
     * The cast is unchecked, so this works only for FireballEntity instances, and any other
     * animatable throws ClassCastException.
     */
    public ResourceLocation getTextureLocation(GeoAnimatable animatable) {
        return m_5478_((FireballEntity) animatable);
    }
}
