package net.taldarel.artificers_armory.magic.enchantments.custom.spirit_candle;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.item.custom.tools.SpiritCandleItem;

/**
 * SpiritCandleItem only. There is no m_5975_ override, so the inherited rule governs its pairing
 * with the other candle enchantments.
 */
public class PhylacteryEnchantment extends Enchantment {
    public PhylacteryEnchantment(EquipmentSlot... slots) {
        super(Enchantment.Rarity.COMMON, EnchantmentCategory.BREAKABLE, slots);
    }

    @Override
    public int m_6586_() {
        // Fixed at 1, the lowest among the candle enchantments, and not taken from Config.
        return 1;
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
        // Same item test as m_6081_. Change both together.
        return stack.m_41720_() instanceof SpiritCandleItem;
    }
}
