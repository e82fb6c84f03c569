/*
 * Gives JEI two brewing recipes to show in its vanilla brewing category. registerRecipes builds
 * every stack first. It then wraps each ingredient, input and output set through JEI's vanilla
 * recipe factory, gathers the results in one list and hands that list over in a single addRecipes
 * call.
 */
package net.taldarel.artificers_armory.compat.JEI;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.vanilla.IJeiBrewingRecipe;
import mezz.jei.api.recipe.vanilla.IVanillaRecipeFactory;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.taldarel.artificers_armory.item.ModItems;

@JeiPlugin
public class JEIBrewingRecipes implements IModPlugin {
    @Override
    public ResourceLocation getPluginUid() { return ResourceLocation.parse("infested:brewing_recipes"); }

    @Override
    public void registerRecipes(IRecipeRegistration iRecipeRegistration) {

        IVanillaRecipeFactory recipeFactory = iRecipeRegistration.getVanillaRecipeFactory();

        List<IJeiBrewingRecipe> brewingRecipes = new ArrayList<>();

        // A bare potion stack carries no potion contents, so the POTION_CONTENTS component is set
        // to make it show as a water bottle. The output stack gets the awkward potion the same
        // way.
        ItemStack AwkwardPotionInput = new ItemStack(Items.POTION);
        AwkwardPotionInput.set(DataComponents.POTION_CONTENTS, new PotionContents(Potions.WATER));

        ItemStack AwkwardPotionOutput = new ItemStack(Items.POTION);
        AwkwardPotionOutput.set(DataComponents.POTION_CONTENTS, new PotionContents(Potions.AWKWARD));

        ItemStack MandrakeRootItem = (ModItems.MANDRAKE_ROOT.get()).getDefaultInstance();
        // The ingredient list holds only the mandrake root, so JEI shows it turning a water bottle
        // into an awkward potion. The id names this recipe and differs from the second recipe's
        // id.
        IJeiBrewingRecipe AwkwardPotion = recipeFactory.createBrewingRecipe(List.of(MandrakeRootItem), AwkwardPotionInput, AwkwardPotionOutput, ResourceLocation.fromNamespaceAndPath("artificers_armory", "awkward_potion"));
        brewingRecipes.add(AwkwardPotion);

        ItemStack MandrakePotionInput = new ItemStack(Items.BEETROOT);

        ItemStack MandrakePotionOutput = new ItemStack(ModItems.MANDRAKE_ROOT.get());

        ItemStack NetherWartItem = Items.NETHER_WART.getDefaultInstance();

        // Nether wart is the sole ingredient here and turns a beetroot into a mandrake root.
        // Neither stack is given components.
        IJeiBrewingRecipe MandrakePotion = recipeFactory.createBrewingRecipe(List.of(NetherWartItem), MandrakePotionInput, MandrakePotionOutput, ResourceLocation.fromNamespaceAndPath("artificers_armory", "mandrake_root"));

        brewingRecipes.add(MandrakePotion);

        iRecipeRegistration.addRecipes(RecipeTypes.BREWING, brewingRecipes);

    }
}
