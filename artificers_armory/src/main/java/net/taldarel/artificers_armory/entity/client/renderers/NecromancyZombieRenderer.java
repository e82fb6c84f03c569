package net.taldarel.artificers_armory.entity.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ZombieRenderer;
import net.minecraft.world.entity.monster.Zombie;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.entity.custom.necromancy.ZombieMinionEntity;

/**
 * Zombie renderer that changes shaking and size for ZombieMinionEntity only.
 */
public class NecromancyZombieRenderer extends ZombieRenderer {
    public NecromancyZombieRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected boolean isShaking(Zombie pEntity) {
        if(pEntity instanceof ZombieMinionEntity zombieMinion) {
            // Minions shake exactly when isNearbyIronGolem is true. Other zombies keep the parent
            // rule.
            return zombieMinion.isNearbyIronGolem();
        }
        return super.isShaking(pEntity);
    }

    /**
     * NECROMANCY_BABIES is read on every call. While it is true, minions get scale(0.5, 0.5,
     * 0.5).
     */
    protected void scale(Zombie entity, PoseStack poseStack, float partialTickTime) {
        if(entity instanceof ZombieMinionEntity) {
            if (Config.NECROMANCY_BABIES.get()) {
                poseStack.scale(0.5f, 0.5f, 0.5f);
            }
        }
        // This must call super.scale; this.scale would call this method again and loop.
        super.scale(entity, poseStack, partialTickTime);
    }
}
