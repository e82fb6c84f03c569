// Stand-in for Minecraft 1.21.1's PotionBrewing (with NeoForge 21.1's recipe list): only what this mod calls, with plain behaviour.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.flag.FeatureFlagSet;
import net.neoforged.neoforge.common.brewing.IBrewingRecipe;

public class PotionBrewing {
    private final List<IBrewingRecipe> recipes;

    PotionBrewing(List<IBrewingRecipe> recipes) {
        this.recipes = recipes;
    }

    public List<IBrewingRecipe> getRecipes() {
        return recipes;
    }

    public static class Builder {
        private final List<IBrewingRecipe> recipes = new ArrayList<>();

        public Builder(FeatureFlagSet enabledFeatures) {
        }

        public void addRecipe(IBrewingRecipe recipe) {
            recipes.add(recipe);
        }

        public PotionBrewing build() {
            return new PotionBrewing(List.copyOf(recipes));
        }
    }
}
