package net.taldarel.artificers_armory.entity.client.renderers.necromancy;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.DrownedRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Drowned;
import net.minecraft.world.entity.monster.Zombie;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.entity.custom.necromancy.DrownedMinionEntity;

/**
 * Drowned renderer that changes shaking and size for DrownedMinionEntity only. Any other drowned
 * renders as the parent does.
 */
public class NecromancyDrownedRenderer extends DrownedRenderer {
    public NecromancyDrownedRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * For minions, the result depends only on isNearbyIronGolem. super is called instead of this
     * so the override below is not re-entered.
     */
    protected boolean isShaking(Drowned pEntity) {
        if(pEntity instanceof DrownedMinionEntity minion) {
            return minion.isNearbyIronGolem();
        }
        return super.m_5936_(pEntity);
    }

    /**
     * NECROMANCY_BABIES is read on every call, so a config change takes effect without rebuilding
     * the renderer.
     */
    protected void scale(Drowned entity, PoseStack poseStack, float partialTickTime) {
        if(entity instanceof DrownedMinionEntity) {
            if((boolean) Config.NECROMANCY_BABIES.get()) {
                poseStack.m_85841_(0.5f, 0.5f, 0.5f);
            }
        }
        // This must call super.m_7546_. this.m_7546_ calls scale, so using it here would loop.
        super.m_7546_(entity, poseStack, partialTickTime);
    }

    /**
     * The cast assumes only Drowned instances reach this renderer. Any other Zombie throws
     * ClassCastException.
     */
    @Override
    protected boolean m_5936_(Zombie zombie) {
        return this.isShaking((Drowned) zombie);
    }

    @Override
    protected void m_7546_(LivingEntity entity, PoseStack stack, float f) {
        // Same cast assumption: only Drowned instances may be passed in.
        this.scale((Drowned) entity, stack, f);
    }

    protected boolean m_5936_(LivingEntity entity) {
        return this.isShaking((Drowned) entity);
    }
}
