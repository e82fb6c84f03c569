package net.taldarel.artificers_armory.magic.enchantments.custom.firebrand;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.item.custom.tools.FirebrandItem;

/**
 * Firebrand-only. Unlike the other three Firebrand enchantments, it has no m_5975_ override, so it
 * uses the inherited rule against all of them.
 */
public class SoulBlazeEnchantment extends Enchantment {
    public SoulBlazeEnchantment(EquipmentSlot... slots) {
        super(Enchantment.Rarity.COMMON, EnchantmentCategory.BREAKABLE, slots);
    }

    @Override
    public int m_6586_() {
        // Fixed at 1. No Config value feeds it.
        return 1;
    }

    /** Return whether this enchantment can be traded */
    @Override public boolean m_6594_() {
        return Config.ENCHANTMENTS_TRADABLE.get();
    }
    /** Return whether this enchantment can be put onto a book via an Enchanting Table or an Anvil */
    @Override public boolean isAllowedOnBooks() {return Config.ENCHANTMENTS_ON_BOOKS.get();}

    /** Return whether this enchantment can be applied to the given item. */
    @Override
    public boolean m_6081_(ItemStack item) {
        return item.m_41720_() instanceof FirebrandItem;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        // Keep the same test as m_6081_ so both paths agree.
        return stack.m_41720_() instanceof FirebrandItem;
    }
}
