/*
 * Defines a COMMON-rarity, BREAKABLE-category enchantment accepted only on stacks whose m_41720_()
 * result is a SpiritCandleItem. Trading and book use are decided by the Config flags, read on
 * every call.
 */
package net.taldarel.artificers_armory.magic.enchantments.custom.spirit_candle;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.item.custom.tools.SpiritCandleItem;

@SuppressWarnings("unused")
public class PhylacteryEnchantment extends Enchantment {
    public PhylacteryEnchantment(EquipmentSlot... slots) {
        super(Rarity.COMMON, EnchantmentCategory.BREAKABLE, slots);
    }

    @Override
    public int m_6586_() {
        // At 1, this is the lowest m_6586_ among the spirit candle enchantments shown.
        // Compatibility is left to the base class, since m_5975_ is not overridden here.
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
        return stack.m_41720_() instanceof SpiritCandleItem;
    }
}
