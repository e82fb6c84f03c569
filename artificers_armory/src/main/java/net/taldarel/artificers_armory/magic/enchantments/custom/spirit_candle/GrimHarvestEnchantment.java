package net.taldarel.artificers_armory.magic.enchantments.custom.spirit_candle;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.item.custom.tools.SpiritCandleItem;

/**
 * SpiritCandleItem only. It has no m_5975_ override, so it relies on the inherited rule against
 * the other candle enchantments.
 */
public class GrimHarvestEnchantment extends Enchantment {
    public GrimHarvestEnchantment(EquipmentSlot... slots) {
        super(Enchantment.Rarity.COMMON, EnchantmentCategory.BREAKABLE, slots);
    }

    @Override
    public int m_6586_() {
        // Fixed at 3 and not configurable, unlike the trade and book flags.
        return 3;
    }

    /** Return whether this enchantment can be traded */
    @Override public boolean m_6594_() {return Config.ENCHANTMENTS_TRADABLE.get();}
    /** Return whether this enchantment can be put onto a book via an Enchanting Table or an Anvil */
    @Override public boolean isAllowedOnBooks() {return Config.ENCHANTMENTS_ON_BOOKS.get();}

    /** Return whether this enchantment can be applied to the given item. */
    @Override
    public boolean m_6081_(ItemStack item) {
        return item.m_41720_() instanceof SpiritCandleItem;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        // Must match the item test in m_6081_, or the two paths accept different items.
        return stack.m_41720_() instanceof SpiritCandleItem;
    }
}
