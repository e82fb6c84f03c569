/*
 * Draws necromancy skeleton minions with vanilla skeleton rendering. m_5936_ returns
 * isNearbyIronGolemOrDog for a SkeletonMinionEntity and otherwise defers to SkeletonRenderer. The
 * m_7546_ override casts its entity and hands it to scale. For minions, while NECROMANCY_BABIES is
 * true, scale calls m_85841_ on the pose stack with 0.5 on each axis before calling super.m_7546_.
 */
package net.taldarel.artificers_armory.entity.client.renderers.necromancy;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.SkeletonRenderer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.entity.custom.necromancy.SkeletonMinionEntity;

public class NecromancySkeletonRenderer extends SkeletonRenderer {
    public NecromancySkeletonRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected boolean m_5936_(AbstractSkeleton pEntity) {
        if(pEntity instanceof SkeletonMinionEntity) {
            return ((SkeletonMinionEntity) pEntity).isNearbyIronGolemOrDog();
        }
        return super.m_5936_(pEntity);
    }

    protected void scale(AbstractSkeleton pLivingEntity, PoseStack pPoseStack, float pPartialTickTime) {
        if(pLivingEntity instanceof SkeletonMinionEntity) {
            if(Config.NECROMANCY_BABIES.get()) {
                pPoseStack.m_85841_(0.5f, 0.5f, 0.5f);
            }
        }
        // The call must go to super: this.m_7546_ is overridden below to call scale, so calling it
        // here would recurse without end.
        super.m_7546_(pLivingEntity, pPoseStack, pPartialTickTime);
    }

    @Override
    protected void m_7546_(LivingEntity entity, PoseStack stack, float partialTickTime) {
        // The cast throws ClassCastException if any entity that is not an AbstractSkeleton is
        // passed to this renderer.
        this.scale((AbstractSkeleton) entity, stack, partialTickTime);
    }
}
