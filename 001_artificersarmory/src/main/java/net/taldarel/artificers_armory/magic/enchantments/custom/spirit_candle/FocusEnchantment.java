/*
 * Defines a COMMON-rarity, BREAKABLE-category enchantment whose m_6081_ accepts only stacks with a
 * SpiritCandleItem from m_41720_(). Trading and book use follow the Config flags, read on each
 * call.
 */
package net.taldarel.artificers_armory.magic.enchantments.custom.spirit_candle;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.item.custom.tools.SpiritCandleItem;

@SuppressWarnings("unused")
public class FocusEnchantment extends Enchantment {
    public FocusEnchantment(EquipmentSlot... slots) {
        super(Rarity.COMMON, EnchantmentCategory.BREAKABLE, slots);
    }

    @Override
    public int m_6586_() {
        // Focus fixes m_6586_ at 2 and has no m_5975_ override, so compatibility is left to the
        // base class.
        return 2;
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
        return stack.m_41720_() instanceof SpiritCandleItem;
    }
}
