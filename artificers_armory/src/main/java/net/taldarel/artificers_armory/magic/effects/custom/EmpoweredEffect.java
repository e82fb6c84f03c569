/*
 * Makes Empowered a beneficial effect that works only through attribute modifiers. It adds +10%
 * total attack damage, +3% total movement speed and +1 flat armor. It has no per-tick behavior, so
 * 12 attack damage becomes 13.2.
 */
package net.taldarel.artificers_armory.magic.effects.custom;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.taldarel.artificers_armory.ArtificersArmory;

public class EmpoweredEffect extends MobEffect {
    public EmpoweredEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x3EF1D2);
        this.addAttributeModifier(Attributes.ATTACK_DAMAGE, ArtificersArmory.prefix("aa_empowered_damage"), 0.1, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        this.addAttributeModifier(Attributes.MOVEMENT_SPEED, ArtificersArmory.prefix("aa_empowered_speed"), 0.03, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        this.addAttributeModifier(Attributes.ARMOR, ArtificersArmory.prefix("aa_empowered_armor"), 1.0, AttributeModifier.Operation.ADD_VALUE);
    }
}
