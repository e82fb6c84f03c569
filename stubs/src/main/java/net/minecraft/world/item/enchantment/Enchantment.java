// Stand-in for Minecraft 1.21.1's Enchantment: only what this mod calls, with plain behaviour.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.HolderSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Minecraft's record also carries a description and effect components, which this one lacks.
 */
public record Enchantment(Enchantment.EnchantmentDefinition definition, HolderSet<Enchantment> exclusiveSet) {
    public int getMaxLevel() {
        return definition.maxLevel();
    }

    public int getMinCost(int level) {
        return definition.minCost().calculate(level);
    }

    public boolean isSupportedItem(ItemStack stack) {
        return definition.supportedItems().contains(stack.getItem().builtInRegistryHolder());
    }

    public record EnchantmentDefinition(HolderSet<Item> supportedItems, int maxLevel, Cost minCost) {}

    public record Cost(int base, int perLevelAboveFirst) {
        public int calculate(int level) {
            return base + perLevelAboveFirst * (level - 1);
        }
    }
}
