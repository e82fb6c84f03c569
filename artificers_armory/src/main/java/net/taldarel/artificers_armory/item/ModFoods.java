/*
 * Shared food profiles: a quick candy that carries an effect, and a more filling salad.
 */
package net.taldarel.artificers_armory.item;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.food.FoodProperties;
import net.taldarel.artificers_armory.magic.effects.ModMobEffects;

public class ModFoods {
    /**
     * The effect lasts 200 ticks at amplifier 0 and applies with probability 1.0, so it applies on
     * every eat.
     */
    public static final FoodProperties AMETHYST_CANDY = new FoodProperties.Builder().nutrition(2)
            .saturationModifier(0.1f).effect(new MobEffectInstance(ModMobEffects.BLESSING,200,0),1.0F)
            .fast().build();
    public static final FoodProperties ROOT_SALAD = new FoodProperties.Builder()
            .nutrition(8).saturationModifier(0.8F).build();
}
