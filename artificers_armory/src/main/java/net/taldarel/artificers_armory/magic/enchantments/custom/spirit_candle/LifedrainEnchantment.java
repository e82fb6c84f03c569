package net.taldarel.artificers_armory.magic.enchantments.custom.spirit_candle;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.item.custom.tools.SpiritCandleItem;

/**
 * SpiritCandleItem only. No m_5975_ override here, so the inherited rule decides which other
 * candle enchantments it can sit with.
 */
public class LifedrainEnchantment extends Enchantment {
    public LifedrainEnchantment(EquipmentSlot... slots) {
        super(Enchantment.Rarity.COMMON, EnchantmentCategory.BREAKABLE, slots);
    }

    @Override
    public int m_6586_() {
        // Fixed at 3, shared with Grim Harvest. It is not read from Config.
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
        // Keep identical to the item test in m_6081_ so both paths agree.
        return stack.m_41720_() instanceof SpiritCandleItem;
    }
}
