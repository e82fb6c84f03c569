/*
 * Draws necromancy drowned minions through vanilla DrownedRenderer and changes only two hooks.
 * isShaking makes a DrownedMinionEntity shake while its isNearbyIronGolem returns true. scale
 * halves a minion on every axis while NECROMANCY_BABIES is true. Any other Drowned falls through
 * to the parent behaviour unchanged.
 */
package net.taldarel.artificers_armory.entity.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.DrownedRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.monster.Drowned;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.entity.custom.necromancy.DrownedMinionEntity;

public class NecromancyDrownedRenderer extends DrownedRenderer {
    public NecromancyDrownedRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    protected boolean isShaking(Drowned pEntity) {
        if(pEntity instanceof DrownedMinionEntity minion) {
            return minion.isNearbyIronGolem();
        }
        return super.isShaking(pEntity);
    }

    protected void scale(Drowned entity, PoseStack poseStack, float partialTickTime) {
        if(entity instanceof DrownedMinionEntity) {
            // The config value is read on every call, so a change to it shows the next time a
            // minion is drawn, with no need to rebuild the renderer.
            if(Config.NECROMANCY_BABIES.get()) {
                poseStack.scale(0.5f, 0.5f, 0.5f);
            }
        }
        // This must call super.scale; this.scale would call this method again and loop.
        super.scale(entity, poseStack, partialTickTime);
    }

}
