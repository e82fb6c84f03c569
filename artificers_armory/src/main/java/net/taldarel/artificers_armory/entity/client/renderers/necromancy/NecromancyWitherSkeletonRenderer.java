/*
 * Draws necromancy wither skeleton minions with vanilla wither skeleton rendering. m_5936_ returns
 * isNearbyIronGolemOrDog for a WitherSkeletonMinionEntity and otherwise defers to
 * WitherSkeletonRenderer. Unlike the skeleton and stray renderers, m_7546_ is overridden directly
 * with an AbstractSkeleton parameter, with no separate scale method in between.
 */
package net.taldarel.artificers_armory.entity.client.renderers.necromancy;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.WitherSkeletonRenderer;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.entity.custom.necromancy.SkeletonMinionEntity;
import net.taldarel.artificers_armory.entity.custom.necromancy.WitherSkeletonMinionEntity;

public class NecromancyWitherSkeletonRenderer extends WitherSkeletonRenderer {
    public NecromancyWitherSkeletonRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected boolean m_5936_(AbstractSkeleton pEntity) {
        if(pEntity instanceof WitherSkeletonMinionEntity) {
            return ((WitherSkeletonMinionEntity) pEntity).isNearbyIronGolemOrDog();
        }
        return super.m_5936_(pEntity);
    }

    @Override
    protected void m_7546_(AbstractSkeleton pLivingEntity, PoseStack pPoseStack, float pPartialTickTime) {
        // Only SkeletonMinionEntity instances are shrunk, and only while NECROMANCY_BABIES is
        // true. The config is read on each call.
        if(pLivingEntity instanceof SkeletonMinionEntity) {
            if(Config.NECROMANCY_BABIES.get()) {
                pPoseStack.m_85841_(0.5f, 0.5f, 0.5f);
            }
        }
        // Calling super after m_85841_ keeps the parent's own adjustment on top of the halved pose
        // stack. Calling this.m_7546_ here would recurse.
        super.m_7546_(pLivingEntity, pPoseStack, pPartialTickTime);
    }
}
