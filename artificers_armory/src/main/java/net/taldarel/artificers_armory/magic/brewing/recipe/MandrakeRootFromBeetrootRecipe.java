package net.taldarel.artificers_armory.magic.brewing.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.brewing.IBrewingRecipe;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;
import net.taldarel.artificers_armory.item.ModItems;

/**
 * Listens on the game bus, where RegisterBrewingRecipesEvent is fired.
 */
@EventBusSubscriber(modid = "artificers_armory")
public class MandrakeRootFromBeetrootRecipe implements IBrewingRecipe {

    @SubscribeEvent
    public static void init(RegisterBrewingRecipesEvent event) {
        // Register brewing recipe to vanilla brewing stand
        event.getBuilder().addRecipe(new MandrakeRootFromBeetrootRecipe());
    }

    /**
     * Test if input ItemStack is the recipe's base item
     */
    @Override
    public boolean isInput(ItemStack input) {
        // Only the item is compared; count and tags are ignored.
        return input.getItem() == Items.BEETROOT;
    }

    /**
     * Test if ingredient ItemStack is the recipe's ingredient
     */
    @Override
    public boolean isIngredient(ItemStack ingredient) {
        // A new single-item Ingredient is built on every call.
        return Ingredient.of(new ItemStack(Items.NETHER_WART)).test(ingredient);
    }

    /** 
     * Return the output ItemStack of the brewing recipe
     */
    @Override
    public ItemStack getOutput(ItemStack input, ItemStack ingredient) {
        // Both stacks are checked again here, so any mismatched pair falls through to the
        // empty-stack result.
        if (this.isInput(input) && this.isIngredient(ingredient)) {
            return new ItemStack(ModItems.MANDRAKE_ROOT.get());
        }
        return ItemStack.EMPTY;
    }

}
