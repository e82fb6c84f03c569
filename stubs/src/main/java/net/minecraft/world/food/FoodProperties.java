// Stand-in for Minecraft 1.21.1's FoodProperties: only what this mod calls, with plain behaviour.
package net.minecraft.world.food;

import net.minecraft.world.effect.MobEffectInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Food values and their builder; Minecraft's record also holds usingConvertsTo.
 */
public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat, float eatSeconds, List<PossibleEffect> effects) {
    public int eatDurationTicks() { return (int) (eatSeconds * 20.0F); }

    public record PossibleEffect(Supplier<MobEffectInstance> effectSupplier, float probability) {
        public MobEffectInstance effect() { return new MobEffectInstance(effectSupplier.get()); }
    }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean canAlwaysEat;
        private float eatSeconds = 1.6F;
        private final List<PossibleEffect> effects = new ArrayList<>();

        public Builder nutrition(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        public Builder saturationModifier(float saturationModifier) {
            this.saturationModifier = saturationModifier;
            return this;
        }

        public Builder fast() {
            this.eatSeconds = 0.8F;
            return this;
        }

        public Builder effect(MobEffectInstance effect, float probability) {
            return effect(() -> effect, probability);
        }

        public Builder effect(Supplier<MobEffectInstance> effect, float probability) {
            effects.add(new PossibleEffect(effect, probability));
            return this;
        }

        public FoodProperties build() {
            // Minecraft doubles this, so a cookie's 2 and 0.1 give 0.2 saturation here but 0.4 in
            // the game.
            return new FoodProperties(nutrition, nutrition * saturationModifier, canAlwaysEat, eatSeconds, List.copyOf(effects));
        }
    }
}
