/*
 * Defines a COMMON-rarity, BREAKABLE-category enchantment limited to stacks whose m_41720_()
 * result is a SpiritCandleItem. The trade and book flags come from Config at the time of each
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
public class LifedrainEnchantment extends Enchantment {
    public LifedrainEnchantment(EquipmentSlot... slots) {
        super(Rarity.COMMON, EnchantmentCategory.BREAKABLE, slots);
    }

    @Override
    public int m_6586_() {
        // Lifedrain fixes m_6586_ at 3, the same as grim harvest. With no m_5975_ override, the
        // base class alone decides which enchantments can share a stack with it.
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
