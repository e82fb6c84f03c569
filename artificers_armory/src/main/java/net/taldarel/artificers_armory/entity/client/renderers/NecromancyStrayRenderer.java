/*
 * Uses the vanilla stray renderer for stray minions. Minions shake only when they report a nearby
 * iron golem or dog, and they are drawn at half size while the necromancy babies config option is
 * on. Strays that are not minions keep the vanilla behaviour.
 */
package net.taldarel.artificers_armory.entity.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.StrayRenderer;
import net.minecraft.world.entity.monster.Stray;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.entity.custom.necromancy.StrayMinionEntity;

public class NecromancyStrayRenderer extends StrayRenderer {
    public NecromancyStrayRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager);
    }

    @Override
    protected boolean isShaking(Stray entity) {
        if (entity instanceof StrayMinionEntity minion) {
            // This replaces the vanilla shaking condition for minions, and other strays still fall
            // through to it.
            return minion.isNearbyIronGolemOrDog();
        }
        return super.isShaking(entity);
    }

    @Override
    protected void scale(Stray livingEntity, PoseStack poseStack, float partialTickTime) {
        // The config is read on every frame, so the half-size setting follows the current option
        // value.
        if (livingEntity instanceof StrayMinionEntity && Config.NECROMANCY_BABIES.get()) {
            // Applied before super.scale, so any vanilla scaling is combined with the 0.5 factor.
            poseStack.scale(0.5f, 0.5f, 0.5f);
        }
        super.scale(livingEntity, poseStack, partialTickTime);
    }

}
