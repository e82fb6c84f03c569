package net.taldarel.artificers_armory.magic.effects.custom;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.taldarel.artificers_armory.magic.effects.event.SoulBurnEvents;

/**
 * Keeps the entity burning, so its fire damage gets the Soul Burn bonus. Fire-immune entities
 * are hurt directly instead, once a second.
 */
public class SoulBurnEffect extends MobEffect {
    public SoulBurnEffect() {
        super(MobEffectCategory.HARMFUL, 0x3FD7E0);
    }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        if (!entity.fireImmune()) {
            entity.igniteForSeconds(2);
        }
        SoulBurnEvents.doSoulBurnDamage(entity);
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return duration % 20 == 0;
    }
}
