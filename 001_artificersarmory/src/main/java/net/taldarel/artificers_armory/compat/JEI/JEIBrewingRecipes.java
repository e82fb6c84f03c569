package net.taldarel.artificers_armory.compat.JEI;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.recipe.vanilla.IJeiBrewingRecipe;
import mezz.jei.api.recipe.vanilla.IVanillaRecipeFactory;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.taldarel.artificers_armory.item.ModItems;

/**
 * JEI finds this plugin through the annotation. It only adds brewing entries for display and does
 * not change what a brewing stand accepts.
 */
@JeiPlugin
public class JEIBrewingRecipes implements IModPlugin {
    /**
     * JEI tells plugins apart by this id, so it must differ from every other plugin's id.
     */
    @Override
    public ResourceLocation getPluginUid() { return new ResourceLocation("infested:brewing_recipes"); }

    @Override
    public void registerRecipes(IRecipeRegistration iRecipeRegistration) {

        // The vanilla factory builds entries in the same form JEI uses for vanilla brewing stand
        // recipes.
        IVanillaRecipeFactory recipeFactory = iRecipeRegistration.getVanillaRecipeFactory();

        List<IJeiBrewingRecipe> brewingRecipes = new ArrayList<>();

        ItemStack NetherWart = new ItemStack(Items.f_42589_);
        ItemStack NetherWartList = new ItemStack(Items.f_42589_);
        List<ItemStack> NetherWartOutputs = new ArrayList<>();
        List<ItemStack> NetherWartInputs = new ArrayList<>();

        ItemStack AwkwardPotionInput = new ItemStack(Items.f_42589_);
        // The potion is set on the stack after it is created, so input and output differ only by
        // their potion.
        PotionUtils.m_43549_(AwkwardPotionInput, Potions.f_43599_);

        ItemStack AwkwardPotionOutput = new ItemStack(Items.f_42589_);
        PotionUtils.m_43549_(AwkwardPotionOutput, Potions.f_43602_);

        ItemStack MandrakeRootItem = (ModItems.MANDRAKE_ROOT.get()).m_7968_();
        // Each entry is an ingredient list, the stack already in the stand, and the stack it
        // becomes. Here the ingredient list holds a single stack.
        IJeiBrewingRecipe AwkwardPotion = recipeFactory.createBrewingRecipe(List.of(MandrakeRootItem), AwkwardPotionInput, AwkwardPotionOutput);
        brewingRecipes.add(AwkwardPotion);

        ItemStack MandrakePotionInput = new ItemStack(Items.f_42732_);

        ItemStack MandrakePotionOutput = new ItemStack(ModItems.MANDRAKE_ROOT.get());

        ItemStack NetherWartItem = Items.f_42588_.m_7968_();

        IJeiBrewingRecipe MandrakePotion = recipeFactory.createBrewingRecipe(List.of(NetherWartItem), MandrakePotionInput, MandrakePotionOutput);

        brewingRecipes.add(MandrakePotion);

        // All entries are added in one call under the brewing type, so they show in JEI's brewing
        // category.
        iRecipeRegistration.addRecipes(RecipeTypes.BREWING, brewingRecipes);

    }
}
