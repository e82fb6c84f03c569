/*
 * A beneficial mob effect that, while active, raises attack damage and movement speed by a share
 * of their final values, adds flat armor, and supplies the location of its own icon texture.
 */
package net.taldarel.artificers_armory.magic.effects.custom;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.taldarel.artificers_armory.ArtificersArmory;

public class GrimHarvestEffect extends MobEffect {
    /**
     * Its aa_gh modifier ids differ from those of Blessing and Empowered, so its modifiers sit
     * beside theirs rather than replacing them.
     */
    public GrimHarvestEffect() {
        // Same colour as Empowered, so their particles look alike.
        super(MobEffectCategory.BENEFICIAL, 0x3EF1D2);
        // Adds 20% to final damage (10 becomes 12), 6% to speed and a flat 2 armor.
        this.addAttributeModifier(Attributes.ATTACK_DAMAGE, ArtificersArmory.prefix("aa_gh_damage"), 0.2, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        this.addAttributeModifier(Attributes.MOVEMENT_SPEED, ArtificersArmory.prefix("aa_gh_speed"), 0.06, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        this.addAttributeModifier(Attributes.ARMOR, ArtificersArmory.prefix("aa_gh_armor"), 2.0, AttributeModifier.Operation.ADD_VALUE);
    }

    /**
     * The texture path is built with the same prefix helper that forms the modifier ids above.
     */
    public ResourceLocation getIcon() {
        return ArtificersArmory.prefix("textures/mob_effect/grim_harvest.png");
    }
}
