package net.taldarel.artificers_armory.magic.enchantments.custom.firebrand;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.taldarel.artificers_armory.Config;
import net.taldarel.artificers_armory.item.custom.tools.FirebrandItem;
import net.taldarel.artificers_armory.magic.enchantments.ModEnchantments;

/**
 * Firebrand-only. One of the three Firebrand enchantments that exclude one another.
 */
public class WarmingLightEnchantment extends Enchantment {
    public WarmingLightEnchantment(EquipmentSlot... slots) {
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
        // Listing its own entry makes it reject itself too. Charge Blast and Flamethrower carry
        // the same list, and editing one without the others leaves the three disagreeing.
        if (other == ModEnchantments.CHARGE_BLAST.get()) return false;
        if (other == ModEnchantments.FLAMETHROWER.get()) return false;
        if (other == ModEnchantments.WARMING_LIGHT.get()) return false;
        else return super.m_5975_(other);
    }

    @Override
    public int m_6586_() {
        // Fixed at 3, the highest constant among the Firebrand enchantments.
        return 3;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        // Same item test as m_6081_.
        return stack.m_41720_() instanceof FirebrandItem;
    }
}
