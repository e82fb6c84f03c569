/*
 * Makes Black Death a harmful effect that keeps its victim infected with Plague for as long as it
 * lasts. On each server tick it reapplies Plague whenever that effect is missing, so Plague can
 * still run up to 60 ticks after Black Death ends.
 */
package net.taldarel.artificers_armory.magic.effects.custom;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.taldarel.artificers_armory.ArtificersArmory;
import net.taldarel.artificers_armory.junkyard_lib.util.UtilMethods;
import net.taldarel.artificers_armory.magic.effects.ModMobEffects;

public class BlackDeathEffect extends MobEffect {
    public BlackDeathEffect() {
        super(MobEffectCategory.HARMFUL, 0x1F1F23);
    }

    @Override
    public boolean applyEffectTick(LivingEntity pLivingEntity, int pAmplifier) {
        // Skips the client so the effect is only added on the logical server.
        if (pLivingEntity.level().isClientSide()) {
            return false;
        }

        // Checking first means a running Plague keeps its own timer instead of being reset each
        // tick.
        if (!pLivingEntity.hasEffect(ModMobEffects.PLAGUE)) {
            UtilMethods.applyEffectNoParticles(pLivingEntity, ModMobEffects.PLAGUE, 60, 0);
        }
        return super.applyEffectTick(pLivingEntity, pAmplifier);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int pDuration, int pAmplifier) {
        return true;
    }

    public ResourceLocation getIcon() {
        return ArtificersArmory.prefix("textures/mob_effect/black_death.png");
    }
}
