/*
 * Defines a COMMON-rarity, BREAKABLE-category enchantment accepted only on stacks whose m_41720_()
 * result is a SpiritCandleItem. Its trade and book flags are taken from Config each time they are
 * queried.
 */
package net.taldarel.artificers_armory.magic.enchantments.custom.spirit_candle;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.item.custom.tools.SpiritCandleItem;

@SuppressWarnings("unused")
public class GrimHarvestEnchantment extends Enchantment {
    public GrimHarvestEnchantment(EquipmentSlot... slots) {
        super(Rarity.COMMON, EnchantmentCategory.BREAKABLE, slots);
    }

    @Override
    public int m_6586_() {
        // At 3, this m_6586_ matches lifedrain's and is the highest among the spirit candle
        // enchantments shown. No m_5975_ override exists, so the base class decides compatibility.
        return 3;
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
