// Stand-in for NeoForge 21.1's IItemExtension: only what this mod calls, with plain behaviour.
package net.neoforged.neoforge.common.extensions;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.Enchantment;

public interface IItemExtension {
    private Item self() { return (Item) this; }

    default boolean supportsEnchantment(ItemStack stack, Holder<Enchantment> enchantment) {
        return stack.is(Items.ENCHANTED_BOOK) || enchantment.value().isSupportedItem(stack);
    }

    @SuppressWarnings("deprecation")
    default int getEnchantmentValue(ItemStack stack) { return self().getEnchantmentValue(); }

    @SuppressWarnings("deprecation")
    default ItemAttributeModifiers getDefaultAttributeModifiers(ItemStack stack) { return self().getDefaultAttributeModifiers(); }

    default void onStopUsing(ItemStack stack, LivingEntity entity, int count) {}

    default boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        return !oldStack.equals(newStack);
    }
}
