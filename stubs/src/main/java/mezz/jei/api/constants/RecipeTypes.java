// Stand-in for JEI 19's RecipeTypes: only what this mod calls, with plain behaviour.
package mezz.jei.api.constants;

import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.vanilla.IJeiBrewingRecipe;

public final class RecipeTypes {
    public static final RecipeType<IJeiBrewingRecipe> BREWING = RecipeType.create("minecraft", "brewing", IJeiBrewingRecipe.class);
}
