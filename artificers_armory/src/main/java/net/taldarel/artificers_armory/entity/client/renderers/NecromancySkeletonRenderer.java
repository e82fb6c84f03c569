/*
 * Uses the vanilla skeleton renderer for necromancy skeleton minions and changes two things.
 * Minions shake when they report a nearby iron golem or dog, and when the necromancy babies config
 * option is on they are drawn at half size. Any other skeleton passed in keeps the vanilla
 * behaviour.
 */
package net.taldarel.artificers_armory.entity.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.SkeletonRenderer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.entity.custom.necromancy.SkeletonMinionEntity;

public class NecromancySkeletonRenderer extends SkeletonRenderer {
    public NecromancySkeletonRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager);
    }

    @Override
    protected boolean isShaking(AbstractSkeleton entity) {
        if (entity instanceof SkeletonMinionEntity minion) {
            // For minions this check replaces the vanilla shaking rule entirely, so the vanilla
            // condition no longer applies to them.
            return minion.isNearbyIronGolemOrDog();
        }
        return super.isShaking(entity);
    }

    @Override
    protected void scale(LivingEntity livingEntity, PoseStack poseStack, float partialTickTime) {
        // The config value is read every frame, so turning the option on or off changes the size
        // without reloading the renderer.
        if (livingEntity instanceof SkeletonMinionEntity && Config.NECROMANCY_BABIES.get()) {
            // Applied before super.scale, so the vanilla scaling is multiplied on top of this
            // halving.
            poseStack.scale(0.5f, 0.5f, 0.5f);
        }
        super.scale(livingEntity, poseStack, partialTickTime);
    }

}
