package net.taldarel.artificers_armory.magic.effects.custom;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.taldarel.artificers_armory.magic.effects.event.SoulBurnEvents;

/**
 * Soul Burn: fire damage to the holder gets a bonus (SoulBurnEvents); a fire-immune holder is hurt
 * directly instead, once a second.
 */
public class SoulBurnEffect extends MobEffect {
    public SoulBurnEffect() {
        super(MobEffectCategory.HARMFUL, 0x3FD7E0);
    }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        SoulBurnEvents.doSoulBurnDamage(entity);
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return duration % 20 == 0;
    }
}
