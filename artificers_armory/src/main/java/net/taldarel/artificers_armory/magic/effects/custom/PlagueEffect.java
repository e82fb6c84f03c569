/*
 * The game asks shouldApplyEffectTickThisTick with the remaining duration each tick, and on true
 * applyEffectTick deals 1 magic damage.
 */
package net.taldarel.artificers_armory.magic.effects.custom;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * Sickness that deals 1 magic damage every 40 ticks, halving the interval per amplifier level.
 */
public class PlagueEffect extends MobEffect {
    public PlagueEffect() {
        super(MobEffectCategory.HARMFUL, 0x5C6B2E);
    }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        entity.hurt(entity.damageSources().magic(), 1.0F);
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // Amplifier 0 gives 40 ticks and 1 gives 20; amplifier 6 shifts to 0, which the next line
        // treats as every tick instead of taking a remainder by zero.
        int interval = 40 >> amplifier;
        return interval <= 0 || duration % interval == 0;
    }
}
