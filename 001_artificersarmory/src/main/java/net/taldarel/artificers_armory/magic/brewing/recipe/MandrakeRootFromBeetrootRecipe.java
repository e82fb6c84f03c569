package net.taldarel.artificers_armory.magic.brewing.recipe;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.common.brewing.IBrewingRecipe;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.taldarel.artificers_armory.item.ModItems;

/**
 * Listens on the mod bus, where FMLCommonSetupEvent is fired.
 */
@Mod.EventBusSubscriber(modid = "artificers_armory", bus = Mod.EventBusSubscriber.Bus.MOD)
public class MandrakeRootFromBeetrootRecipe implements IBrewingRecipe {

    /**
     * Registration goes through enqueueWork so it runs on the main thread after setup, not on a
     * parallel loading thread.
     */
    @SubscribeEvent
    public static void init(FMLCommonSetupEvent event) {
        // Register brewing recipe to vanilla brewing stand
        event.enqueueWork(() -> BrewingRecipeRegistry.addRecipe(new MandrakeRootFromBeetrootRecipe()));
    }

    /**
     * Test if input ItemStack is the recipe's base item
     */
    @Override
    public boolean isInput(ItemStack input) {
        // Only the item is compared; count and tags are ignored.
        final Item inputItem = input.m_41720_();
        return inputItem == Items.f_42732_;
    }

    /**
     * Test if ingredient ItemStack is the recipe's ingredient
     */
    @Override
    public boolean isIngredient(ItemStack ingredient) {
        // A new single-item Ingredient is built on every call.
        return Ingredient.m_43927_(new ItemStack(Items.f_42588_)).test(ingredient);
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
        return ItemStack.f_41583_;
    }

}
