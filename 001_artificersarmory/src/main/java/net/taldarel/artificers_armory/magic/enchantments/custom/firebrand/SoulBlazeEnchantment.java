/*
 * Defines a COMMON-rarity, BREAKABLE-category enchantment whose m_6081_ accepts only stacks with a
 * FirebrandItem from m_41720_(). Trading and book use are decided by the Config flags at each
 * call.
 */
package net.taldarel.artificers_armory.magic.enchantments.custom.firebrand;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.item.custom.tools.FirebrandItem;

@SuppressWarnings("unused")
public class SoulBlazeEnchantment extends Enchantment {
    public SoulBlazeEnchantment(EquipmentSlot... slots) {
        super(Rarity.COMMON, EnchantmentCategory.BREAKABLE, slots);
    }

    @Override
    public int m_6586_() {
        // SoulBlaze fixes m_6586_ at 1. With no m_5975_ override, its compatibility is left wholly
        // to the base class, so it is outside the firebrand exclusion group.
        return 1;
    }

    @Override
    public boolean m_6594_() {
        return Config.ENCHANTMENTS_TRADABLE.get();
    }

    @Override
    public boolean isAllowedOnBooks() {
        return Config.ENCHANTMENTS_ON_BOOKS.get();
    }

    @Override
    public boolean m_6081_(ItemStack stack) {
        return stack.m_41720_() instanceof FirebrandItem;
    }
}
