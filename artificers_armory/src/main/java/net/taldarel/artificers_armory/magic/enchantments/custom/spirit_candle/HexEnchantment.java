package net.taldarel.artificers_armory.magic.enchantments.custom.spirit_candle;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.item.custom.tools.SpiritCandleItem;

/**
 * SpiritCandleItem only. Without an m_5975_ override, its pairing with Focus, Grim Harvest and the
 * rest uses the inherited rule.
 */
public class HexEnchantment extends Enchantment {
    public HexEnchantment(EquipmentSlot... slots) {
        super(Enchantment.Rarity.COMMON, EnchantmentCategory.BREAKABLE, slots);
    }

    @Override
    public int m_6586_() {
        // Fixed at 2. Config supplies only the trade and book flags.
        return 2;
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
        // Same item test as m_6081_. Keep both in step so every path agrees.
        return stack.m_41720_() instanceof SpiritCandleItem;
    }
}
