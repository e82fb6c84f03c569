/*
 * Makes Blessing a beneficial effect that raises combat and movement stats and heals every 40
 * ticks. The total-multiplied modifiers scale the final attribute value: 10 attack damage becomes
 * 11.5, and 0.1 movement speed becomes 0.105. Armor gets a flat +1.
 */
package net.taldarel.artificers_armory.magic.effects.custom;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.taldarel.artificers_armory.ArtificersArmory;

public class BlessingEffect extends MobEffect {
    public BlessingEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x58FF9B);
        this.addAttributeModifier(Attributes.ATTACK_DAMAGE, ArtificersArmory.prefix("aa_blessing_damage"), 0.15, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        this.addAttributeModifier(Attributes.MOVEMENT_SPEED, ArtificersArmory.prefix("aa_blessing_speed"), 0.05, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        this.addAttributeModifier(Attributes.ARMOR_TOUGHNESS, ArtificersArmory.prefix("aa_blessing_toughness"), 0.15, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        this.addAttributeModifier(Attributes.ARMOR, ArtificersArmory.prefix("aa_blessing_armor"), 1.0, AttributeModifier.Operation.ADD_VALUE);
    }

    @Override
    public boolean applyEffectTick(LivingEntity pLivingEntity, int pAmplifier) {
        pLivingEntity.heal(pAmplifier);
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int pDuration, int pAmplifier) {
        // The remaining duration counts down, so this fires whenever it passes a multiple of 40.
        return pDuration % 40 == 0;
    }
}
