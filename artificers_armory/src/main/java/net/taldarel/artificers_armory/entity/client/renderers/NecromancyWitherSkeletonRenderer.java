/*
 * Uses the vanilla wither skeleton renderer for wither skeleton minions. Minions shake when they
 * report a nearby iron golem or dog, and they render at half size while the necromancy babies
 * config option is on. Wither skeletons that are not minions keep vanilla shaking and scaling.
 */
package net.taldarel.artificers_armory.entity.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.WitherSkeletonRenderer;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.entity.custom.necromancy.WitherSkeletonMinionEntity;

public class NecromancyWitherSkeletonRenderer extends WitherSkeletonRenderer {
    public NecromancyWitherSkeletonRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager);
    }

    @Override
    protected boolean isShaking(WitherSkeleton entity) {
        if (entity instanceof WitherSkeletonMinionEntity minion) {
            // For minions the vanilla shaking condition is skipped, and only the golem or dog
            // check decides.
            return minion.isNearbyIronGolemOrDog();
        }
        return super.isShaking(entity);
    }

    @Override
    protected void scale(WitherSkeleton livingEntity, PoseStack poseStack, float partialTickTime) {
        // Both conditions must hold. Ordinary wither skeletons are never halved, and minions are
        // halved only while the config option is on.
        if (livingEntity instanceof WitherSkeletonMinionEntity && Config.NECROMANCY_BABIES.get()) {
            // Because this runs before super.scale, the vanilla wither skeleton scaling stacks on
            // top of it, giving half of the vanilla size.
            poseStack.scale(0.5f, 0.5f, 0.5f);
        }
        super.scale(livingEntity, poseStack, partialTickTime);
    }

}
