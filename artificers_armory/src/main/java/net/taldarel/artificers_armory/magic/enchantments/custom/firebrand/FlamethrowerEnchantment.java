package net.taldarel.artificers_armory.magic.enchantments.custom.firebrand;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.item.custom.tools.FirebrandItem;
import net.taldarel.artificers_armory.magic.enchantments.ModEnchantments;

/**
 * Firebrand-only, like the other Firebrand enchantments.
 */
public class FlamethrowerEnchantment extends Enchantment {
    public FlamethrowerEnchantment(EquipmentSlot... slots) {
        super(Enchantment.Rarity.COMMON, EnchantmentCategory.BREAKABLE, slots);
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
    protected boolean m_5975_(Enchantment other) {
        // Same three-way exclusion list as Charge Blast and Warming Light. `==` matches only the
        // registered objects. Soul Blaze is not listed, so it falls through to super.
        if (other == ModEnchantments.CHARGE_BLAST.get()) return false;
        if (other == ModEnchantments.FLAMETHROWER.get()) return false;
        if (other == ModEnchantments.WARMING_LIGHT.get()) return false;
        else return super.m_5975_(other);
    }

    @Override
    public int m_6586_() {
        // Fixed at 2. Unlike the trade and book flags, it is not read from Config.
        return 2;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        // Same item test as m_6081_. Change both together.
        return stack.m_41720_() instanceof FirebrandItem;
    }
}
