/*
 * Draws necromancy stray minions with vanilla stray rendering. m_5936_ returns
 * isNearbyIronGolemOrDog for a StrayMinionEntity and otherwise defers to StrayRenderer. The
 * m_7546_ override casts its entity and routes it through scale. scale then calls super.m_7546_,
 * first calling m_85841_ with 0.5 on each axis when NECROMANCY_BABIES is true.
 */
package net.taldarel.artificers_armory.entity.client.renderers.necromancy;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.StrayRenderer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.entity.custom.necromancy.SkeletonMinionEntity;
import net.taldarel.artificers_armory.entity.custom.necromancy.StrayMinionEntity;

public class NecromancyStrayRenderer extends StrayRenderer {
    public NecromancyStrayRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected boolean m_5936_(AbstractSkeleton pEntity) {
        if(pEntity instanceof StrayMinionEntity) {
            return ((StrayMinionEntity) pEntity).isNearbyIronGolemOrDog();
        }
        return super.m_5936_(pEntity);
    }

    protected void scale(AbstractSkeleton pLivingEntity, PoseStack pPoseStack, float pPartialTickTime) {
        // The size test checks for SkeletonMinionEntity, not the StrayMinionEntity type checked in
        // m_5936_. So only entities of that class are halved here.
        if(pLivingEntity instanceof SkeletonMinionEntity) {
            if(Config.NECROMANCY_BABIES.get()){
                pPoseStack.m_85841_(0.5f, 0.5f, 0.5f);
            }
        }
        // Going to super ends the chain; this.m_7546_ would re-enter scale and recurse without
        // end.
        super.m_7546_(pLivingEntity, pPoseStack, pPartialTickTime);
    }

    @Override
    protected void m_7546_(LivingEntity entity, PoseStack stack, float partialTickTime) {
        // The cast throws ClassCastException if an entity that is not an AbstractSkeleton reaches
        // this renderer.
        this.scale((AbstractSkeleton) entity, stack, partialTickTime);
    }
}
